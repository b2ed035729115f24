package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue, created and started on first use with the application
 * context.
 */
public class RequestQueueSingleton {

    private static RequestQueueSingleton instance;

    private final RequestQueue requestQueue;

    private RequestQueueSingleton(Context context) {
        // The queue Volley.newRequestQueue builds from API 9 on (HttpURLConnection); that method
        // also holds the Apache HttpClient branch for older devices, which fails to load where
        // org.apache.http is absent.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueSingleton(context);
        }
        return instance;
    }

    public void addToRequestQueue(Request request) {
        requestQueue.add(request);
    }
}
