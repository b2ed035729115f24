/*
 * Stateless singleton converter: a(result) casts the result to DataAccess.StreamResult and wraps
 * it in a new ChannelClient, so a result of any other type throws ClassCastException.
 */
package wearable;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.internal.r_2;

import api.DataAccess;

public final class ChannelClientFactory implements r_2.a_2 {
    public static final ChannelClientFactory INSTANCE = new ChannelClientFactory();

    private ChannelClientFactory() {
    }

    @Override // com.google.android.gms.common.internal.r_2.a_2
    public final Object a(i_2 result) {
        return new ChannelClient((DataAccess.StreamResult) result);
    }
}
