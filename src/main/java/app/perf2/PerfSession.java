package app.perf2;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.util.Clock;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.SessionVerbosity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PerfSession implements Parcelable {
    private final String sessionId;
    private final Timer gaugeMetadata;
    private boolean verbose;

    /**
     * Static factory method to create a PerfSession based on the given session id.
     * @param id Session id for the PerfSession
     * @return PerfSession for the given session id.
     */
    public static PerfSession createSession(String id) {
        // Dashes are removed, e.g. "ab-cd-ef" becomes "abcdef".
        final String sessionId = id.replace("-", "");
        PerfSession session = new PerfSession(sessionId, new Clock());
        // Verbosity is decided once, at creation, by sampling.
        session.setVerbose(shouldSample());
        return session;
    }

    /**
     * Helper method to convert a list of PerfSession objects to a proto array.
     * @param perfSessions The list of PerfSession to be converted.
     * @return An array of SessionInfo for the given PerfSession objects.
     */
    public static com.google.firebase.perf.v1.PerfSession[] toProtoArray(List<PerfSession> perfSessions) {
        // An empty list yields null, not an empty array.
        if (perfSessions.isEmpty()) {
            return null;
        }

        com.google.firebase.perf.v1.PerfSession[] protoArray = new com.google.firebase.perf.v1.PerfSession[perfSessions.size()];
        com.google.firebase.perf.v1.PerfSession nonGaugeProto = perfSessions.get(0).toProto();

        boolean isFirstGaugeSession = false;

        // The first verbose session found at index 1 or later swaps places with the session at
        // index 0; later sessions keep their places. For example, [A, B, C] with only C verbose
        // becomes [C, B, A]. If none of them is verbose, the order is unchanged.
        for (int i = 1; i < perfSessions.size(); i++) {
            com.google.firebase.perf.v1.PerfSession proto = perfSessions.get(i).toProto();

            if (!isFirstGaugeSession && perfSessions.get(i).isGaugeAndSystemEvents()) {
                protoArray[0] = proto;
                protoArray[i] = nonGaugeProto;
                isFirstGaugeSession = true;
            } else {
                protoArray[i] = proto;
            }
        }

        if (!isFirstGaugeSession) {
            protoArray[0] = nonGaugeProto;
        }

        return protoArray;
    }

    public com.google.firebase.perf.v1.PerfSession toProto() {
        com.google.firebase.perf.v1.PerfSession.Builder builder = com.google.firebase.perf.v1.PerfSession.newBuilder().setSessionId(sessionId);
        if (verbose) {
            builder.addSessionVerbosity(SessionVerbosity.GAUGES_AND_SYSTEM_EVENTS);
        }

        return builder.build();
    }

    // Internal util method to determine if this session should be sampled or not.
    public static boolean shouldSample() {
        ConfigResolver config = ConfigResolver.getInstance();
        // Both conditions must hold. When monitoring is enabled, Math.random() in [0, 1) makes the
        // chance the sampling rate, e.g. 0.01 gives about 1 in 100 sessions.
        return config.isPerformanceMonitoringEnabled() && Math.random() < config.getSessionsSamplingRate();
    }

    /**
     * Constructor for PerfSession.
     * @param sessionId The session id.
     * @param clockProvider Clock that starts the session's Timer.
     */
    public PerfSession(String sessionId, Clock clockProvider) {
        // Starts non-verbose; createSession sets the real value after construction.
        this.verbose = false;
        this.sessionId = sessionId;
        this.gaugeMetadata = clockProvider.getTime();
    }

    private PerfSession(Parcel parcel) {
        this.verbose = false;
        // The read order must match writeToParcel: id, verbose byte, then clock.
        this.sessionId = parcel.readString();
        this.verbose = parcel.readByte() != 0;
        this.gaugeMetadata = (Timer) parcel.readParcelable(Timer.class.getClassLoader());
    }

    public Timer getGaugeMetadata() {
        return this.gaugeMetadata;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns whether this session is verbose.
     */
    public boolean isVerbose() {
        return this.verbose;
    }

    /**
     * Is this session older than max session duration.
     * @return True if this session is older than max session duration.
     */
    public boolean isOlderThanMax() {
        long sessionDurationMicros = this.gaugeMetadata.getDurationMicros(); // Session duration in microseconds
        // toMinutes truncates, e.g. 119,999,999 µs is 1 minute. With a max of 240, a session
        // lasting 240 min 59 s is therefore not yet older.
        long sessionDurationMinutes = TimeUnit.MICROSECONDS.toMinutes(sessionDurationMicros); // In minutes

        ConfigResolver configResolver = ConfigResolver.getInstance();
        long maxDurationMinutes = configResolver.getSessionsMaxDurationMinutes();

        return sessionDurationMinutes > maxDurationMinutes;
    }

    public boolean isGaugeAndSystemEvents() {
        return verbose;
    }

    /**
     * Getter for sessionId field.
     * @return Session id of this PerfSession.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sessionId);
        // Stored as a single byte, 1 or 0.
        parcel.writeByte((byte) (this.verbose ? 1 : 0));
        parcel.writeParcelable(this.gaugeMetadata, 0);
    }

    public static final Creator<PerfSession> CREATOR = new Creator<PerfSession>() {
        public PerfSession createFromParcel(Parcel parcel) {
            return new PerfSession(parcel);
        }

        public PerfSession[] newArray(int size) {
            return new PerfSession[size];
        }
    };
}
