package wearable;

import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.data.DataHolder;

import api.DataAccess;
import api.DataHolderBuffer;

/**
 * Hands a DataHolder to a DataAccess.Listener. The holder is closed on both paths: after delivery
 * in a(), or in b() when delivery is skipped.
 */
final class DataHolderNotifier implements k_2.b_2 {
    final DataHolder holder;

    DataHolderNotifier(DataHolder dataHolder) {
        this.holder = dataHolder;
    }

    @Override // com.google.android.gms.common.api.internal.k_2.b_2
    public final void a(Object obj) {
        DataAccess.Listener listener = (DataAccess.Listener) obj;
        try {
            listener.onDataChanged(new DataHolderBuffer(this.holder));
        } finally {
            this.holder.close();
        }
    }

    @Override // com.google.android.gms.common.api.internal.k_2.b_2
    public final void b() {
        this.holder.close();
    }
}
