package wearable;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;

/**
 * Hands a DataHolder to a DataApi.DataListener. The holder is closed on both paths: after delivery
 * in notifyListener(), or in onNotifyListenerFailed() when delivery is skipped.
 */
final class DataHolderNotifier implements ListenerHolder.Notifier {
    final DataHolder holder;

    DataHolderNotifier(DataHolder dataHolder) {
        this.holder = dataHolder;
    }

    @Override // com.google.android.gms.common.api.internal.ListenerHolder.Notifier
    public final void notifyListener(Object obj) {
        DataApi.DataListener listener = (DataApi.DataListener) obj;
        try {
            listener.onDataChanged(new DataEventBuffer(this.holder));
        } finally {
            this.holder.close();
        }
    }

    @Override // com.google.android.gms.common.api.internal.ListenerHolder.Notifier
    public final void onNotifyListenerFailed() {
        this.holder.close();
    }
}
