package network;

import android.content.Context;

import com.android.volley.Request;

/**
 * Static shortcut that queues a request on the app's Volley queue.
 */
public class RequestQueueHelper {

    public static void add(Request request, Context context) {
        RequestQueueSingleton.getInstance(context).addToRequestQueue(request);
    }
}
