/*
 * Base for the messages sent over the Wearable data layer: the concrete subclasses set path in
 * their constructors and map their fields to and from a DataMap. toRequest creates a put request
 * at that path and has writeTo fill its map, while readEvent unwraps an incoming data item and
 * hands its map to readFrom.
 */
package app.wear.sync;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

abstract public class WearMessage {

    public String path;

    public abstract void readFrom(DataMap x);

    public abstract void writeTo(DataMap x);

    public void readEvent(DataItem event) {
        DataMapItem dataItem = DataMapItem.fromDataItem(event);
        DataMap dataMap = dataItem.getDataMap();
        readFrom(dataMap);
    }

    public PutDataMapRequest toRequest() {
        // path must already be set, which the subclass constructors do.
        PutDataMapRequest request = PutDataMapRequest.create(path);
        DataMap x = request.getDataMap();
        writeTo(x);
        return request;
    }

    /**
     * Reads an asset's stream to its end, as UTF-8 text, and closes it.
     */
    static String readAsset(InputStream assetInputStream) throws IOException {
        try (InputStream input = assetInputStream) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            // Decoding happens once, after all bytes are read, so a multi-byte UTF-8 character
            // split across two 8192-byte reads stays intact.
            return new String(output.toByteArray(), "UTF-8");
        }
    }

}
