/*
 * Stateless singleton converter: a(result) casts the result to DataAccess.ValueResult and returns
 * its getValue(), so a result of any other type throws ClassCastException.
 */
package wearable;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.internal.r_2;

import api.DataAccess;

public final class ClientResultExtractor implements r_2.a_2 {
    public static final ClientResultExtractor INSTANCE = new ClientResultExtractor();

    private ClientResultExtractor() {
    }

    @Override // com.google.android.gms.common.internal.r_2.a_2
    public final Object a(i_2 result) {
        return ((DataAccess.ValueResult) result).getValue();
    }
}
