package app.wear.sync;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;

abstract public class WearMessage {

    public String path;

    public abstract void readFrom(DataMap x);

    public abstract void writeTo(DataMap x);

    /**
     * Reads the map of the changed data item into this message's fields.
     */
    public void readEvent(DataItem event) {
        DataMapItem dataItem = DataMapItem.fromDataItem(event);
        DataMap dataMap = dataItem.getDataMap();
        readFrom(dataMap);
    }

    /**
     * The request is created for path, then the subclass fills its map.
     */
    public PutDataMapRequest toRequest() {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        DataMap x = request.getDataMap();
        writeTo(x);
        return request;
    }

}
