/*
 * Records heartbeats into a HeartbeatStore and later drains them into a compressed payload string.
 * flushHeartbeats adds one record per call, stamped with the current wall-clock time and the
 * publisher's user agent, while getHeartbeatsTask reads and clears every stored record and encodes
 * them on the background executor. getHeartbeatCode separately decides whether a send is due and
 * marks it sent. All three paths reach the same store through storeProvider and hold the instance
 * lock while they touch it, so a record, a drain and a send check never interleave.
 */
package app.heartbeat;

import components.Component;
import components.ComponentContainer;
import components.Dependency;
import components.Qualifier;
import annotations.BackgroundExecutor;
import platform.UserAgentPublisher;
import inject.Provider;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatController implements HeartbeatSource, HeartbeatInfo {
    private final Provider storeProvider;
    /**
     * Set of UserAgentProvider instances; flushHeartbeats records nothing while this set is empty.
     */
    private final Set providers;
    private final Executor executor;
    private final Provider userAgentProvider;
    private final Context context;

    /**
     * Defers store creation to a lambda, so the store is only built when the provider is first
     * asked for it; the string comes from q() of the required f_2 dependency.
     */
    private HeartbeatController(Context context, String str, Set set, Provider provider, Executor executor) {
        this(
                () -> createStore(context, str),
                set,
                executor,
                provider,
                context
        );
    }

    HeartbeatController(Provider provider, Set set, Executor executor, Provider provider2, Context context) {
        this.storeProvider = provider;
        this.providers = set;
        this.executor = executor;
        this.userAgentProvider = provider2;
        this.context = context;
    }

    public static Component getComponent() {
        // The executor is resolved by this qualifier, so heartbeat work runs on the executor
        // registered under BackgroundExecutor.
        final Qualifier qualifierOf = Qualifier.of(BackgroundExecutor.class, Executor.class);
        return Component.builder(HeartbeatController.class, HeartbeatSource.class, HeartbeatInfo.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.required(com.google.firebase.f_2.class))
                .add(Dependency.requiredSet(UserAgentProvider.class))
                .add(Dependency.optional(UserAgentPublisher.class))
                .add(Dependency.requiredQualified(qualifierOf))
                .factory(componentContainer -> {
                    return create(qualifierOf, componentContainer);
                })
                .build();
    }

    private static HeartbeatController create(Qualifier alternate, ComponentContainer componentContainer) {
        return new HeartbeatController(
                (Context) componentContainer.get(Context.class),
                ((com.google.firebase.f_2) componentContainer.get(com.google.firebase.f_2.class)).q(),
                componentContainer.getSet(UserAgentProvider.class),
                componentContainer.getProvider(UserAgentPublisher.class),
                (Executor) componentContainer.getQualified(alternate)
        );
    }

    /**
     * Produces URL-safe Base64 of the gzipped JSON
     * {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}, one array entry per stored
     * record; with no records the array is simply empty.
     */
    private String buildHeartbeatPayload() throws IOException, JSONException {
        synchronized (this) {
            HeartbeatStore heartbeatStore = (HeartbeatStore) this.storeProvider.get();
            List<HeartbeatRecord> heartbeats = heartbeatStore.getHeartbeats();
            // Clearing inside the same lock as the read means a record added by recordHeartbeat
            // lands either in this payload or in the next one, never in both.
            heartbeatStore.clear();
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < heartbeats.size(); i++) {
                JSONObject jSONObject = new JSONObject();
                HeartbeatRecord heartbeatResult = heartbeats.get(i);
                jSONObject.put("agent", heartbeatResult.getAgent());
                jSONObject.put("dates", new JSONArray(heartbeatResult.getDates()));
                jSONArray.put(jSONObject);
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("heartbeats", jSONArray);
            jSONObject2.put("version", "2");

            // Resources close in reverse order: the gzip stream first, then the Base64 stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Stream chain is gzip into Base64 into the byte buffer, so the bytes are compressed
            // first and then encoded.
            try (Base64OutputStream b64 = new Base64OutputStream(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                 GZIPOutputStream gz = new GZIPOutputStream(b64)) {
                gz.write(jSONObject2.toString().getBytes("UTF-8"));
            }
            // The buffer is read only after the try block has closed both streams; reading earlier
            // would miss the gzip trailer and the final Base64 characters.
            return out.toString("UTF-8");
        }
    }

    private static HeartbeatStore createStore(Context context, String str) {
        return new HeartbeatStore(context, str);
    }

    private Void recordHeartbeat() {
        synchronized (this) {
            HeartbeatStore heartbeatStore = (HeartbeatStore) this.storeProvider.get();
            long currentTimeMillis = System.currentTimeMillis();
            // The user agent is fetched at record time, so each record carries the agent current
            // when it was flushed.
            String userAgent = ((UserAgentPublisher) this.userAgentProvider.get()).getUserAgent();
            heartbeatStore.addRecord(currentTimeMillis, userAgent);
        }
        return null;
    }

    @Override
    public Task getHeartbeatsTask() {
        // Before the user unlocks the device the store is left untouched and the task completes at
        // once with an empty string.
        if (!UserManagerCompat.isUserUnlocked(context)) {
            return Tasks.forResult("");
        }
        return Tasks.call(executor, () -> {
            return buildHeartbeatPayload();
        });
    }

    @Override
    public synchronized HeartbeatInfo.HeartbeatCode getHeartbeatCode(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        HeartbeatStore store = (HeartbeatStore) this.storeProvider.get();
        boolean shouldSend = store.shouldSend(currentTimeMillis);
        if (shouldSend) {
            store.markSent();
            return HeartbeatInfo.HeartbeatCode.GLOBAL;
        }
        return HeartbeatInfo.HeartbeatCode.NONE;
    }

    public Task flushHeartbeats() {
        // With no user agent providers registered, nothing is recorded and a completed null task
        // is returned.
        if (this.providers.size() <= 0) {
            return Tasks.forResult((Object) null);
        }
        if (!UserManagerCompat.isUserUnlocked(context)) {
            return Tasks.forResult((Object) null);
        }
        return Tasks.call(executor, () -> {
            return recordHeartbeat();
        });
    }
}
