/*
 * Immutable options for the credentials API, copied from a CredentialsOptionsBuilder and written
 * to a Bundle for the client. The consumer package is set to null in the constructor and written
 * as null to the Bundle. Equality and hashing use only the force-save flag and the log session id.
 */
package auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.q_2;

public final class CredentialsOptions implements Api.ApiOptions {
    /**
     * Built once when the class loads, from a builder left in its default state.
     */
    public static final CredentialsOptions DEFAULT;
    private final boolean forceSaveDialog;
    private final String logSessionId;
    private final String consumerPackage;

    static {
        DEFAULT = new CredentialsOptions(new CredentialsOptionsBuilder());
    }

    /**
     * Only forceSaveDialog and logSessionId are taken from the builder.
     */
    public CredentialsOptions(CredentialsOptionsBuilder builder) {
        consumerPackage = null;
        forceSaveDialog = builder.forceSaveDialog;
        logSessionId = builder.logSessionId;
    }

    static String getConsumerPackage(CredentialsOptions options) {
        String consumerPackage = options.consumerPackage;
        return null;
    }

    static String getLogSessionId(CredentialsOptions options) {
        return options.logSessionId;
    }

    static boolean isForceSaveDialog(CredentialsOptions options) {
        return options.forceSaveDialog;
    }

    /**
     * Writes three keys on each call; a reader of consumer_package gets null.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("consumer_package", null);
        bundle.putBoolean("force_save_dialog", forceSaveDialog);
        bundle.putString("log_session_id", logSessionId);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        if(!(obj instanceof CredentialsOptions)) {
            return false;
        }
        CredentialsOptions credentialsOptions = (CredentialsOptions) obj;
        String consumerPackage = credentialsOptions.consumerPackage;
        // The first check compares two nulls, so the result rests on the flag and the session id.
        return q_2.b(null, null)
                && forceSaveDialog == credentialsOptions.forceSaveDialog
                && q_2.b(logSessionId, credentialsOptions.logSessionId);
    }

    @Override
    public final int hashCode() {
        // Uses the same values that equals compares, so equal instances hash alike.
        return q_2.c(null, forceSaveDialog, logSessionId);
    }
}
