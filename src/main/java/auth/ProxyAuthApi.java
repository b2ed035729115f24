/*
 * Declares the proxy Api descriptor with its own client key and factory, plus a shared
 * implementation instance; AuthApi re-exports both public values.
 */
package auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.auth.zzbt;

public abstract class ProxyAuthApi {
    public static final Api.ClientKey noProxyOptions = new Api.ClientKey();
    private final static Api.AbstractClientBuilder proxyClientFactory = new ProxyClientFactory();
    public static final Api proxyApi = new Api("Auth.PROXY_API", proxyClientFactory, noProxyOptions);

    public static final I3.a_2 proxyApiImpl = new zzbt();
}
