/*
 * Holds the static client keys, client factories and Api descriptors for sign-in and credentials,
 * and re-exports the proxy descriptor and its implementation from ProxyAuthApi. The static
 * initializer builds the descriptors when the class loads, and signInApiClient is assigned there
 * because it is final with no initializer.
 */
package auth;

import com.google.android.gms.common.api.Api;

public abstract class AuthApi {
    public static final Api.ClientKey credentialsNoOptions = new Api.ClientKey();
    public static final Api.ClientKey signInNoOptions = new Api.ClientKey();
    private final static Api.AbstractClientBuilder credentialsClientFactory = new CredentialsClientFactory();

    private final static Api.AbstractClientBuilder signInClientFactory = new SignInClientFactory();

    public static final Api signInApiClient;

    /**
     * Reading these fields makes ProxyAuthApi initialize first, so its values are already set when
     * they are copied here.
     */
    public static final Api proxyApi = ProxyAuthApi.proxyApi;
    public static final I3.a_2 proxyApiImpl = ProxyAuthApi.proxyApiImpl;

    static {
        // The credentials API is built but not kept.
        new Api("Auth.CREDENTIALS_API", credentialsClientFactory, credentialsNoOptions);
        Api GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API", signInClientFactory,
                signInNoOptions);
        signInApiClient = GOOGLE_SIGN_IN_API;
    }

    public static final J3.a_2 signInApiInstance = new K3.h_2();
}
