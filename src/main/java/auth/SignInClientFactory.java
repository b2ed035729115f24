/*
 * Builds the sign-in client from GoogleSignInOptions and reports the scopes those options imply,
 * for the sign-in Api descriptor in AuthApi.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

final class SignInClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
            Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Cast without a check, so the options must be GoogleSignInOptions or null.
        return new K3.i_2(context, looper, settings, (GoogleSignInOptions) obj, connectionCallbacks,
                connectionFailedListener);
    }

    @Override
    public final List getImpliedScopes(Object obj) {
        GoogleSignInOptions options = (GoogleSignInOptions) obj;
        // Null options give an empty list instead of a NullPointerException; otherwise the list
        // comes from the options.
        return options == null ? Collections.emptyList() : options.s1();
    }
}
