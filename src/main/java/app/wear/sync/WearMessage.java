package app.wear.sync;

import f4.j_2;
import f4.l_2;
import f4.m_2;
import f4.q_2;

abstract public class WearMessage {

    public static String path;

    public abstract void readFrom(l_2 x);

    public abstract void writeTo(l_2 x);

    /**
     * Reads the map of the changed data item into this message's fields.
     */
    public void readEvent(j_2 event) {
        m_2 dataItem = m_2.a(event);
        l_2 dataMap = dataItem.b();
        readFrom(dataMap);
    }

    /**
     * The request is created for path, then the subclass fills its map.
     */
    public q_2 toRequest() {
        q_2 request = q_2.b(path);
        l_2 x = request.c();
        writeTo(x);
        return request;
    }

}
