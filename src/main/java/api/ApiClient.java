/*
 * Sends the app's REST calls and turns their replies into listener callbacks. Each Volley-based
 * call builds its URL from baseUrl() plus a path, adds a bearer header from UserService, and
 * queues a StringRequest or MultipartRequest. Successful bodies go through parseArrayResponse or
 * parseObjectResponse, which unwrap a JSON envelope of status, data and message; transport
 * failures go through handleVolleyError. Errors reach the caller through ErrorListener.onError,
 * whose boolean result decides whether ApiClient shows the message as a toast itself.
 * sendMultipart instead runs an OkHttp call on a background thread and posts every callback back
 * to the main thread.
 */
package api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixvofen.exercisetimer.R;
import app.alerts.ThreadUtils;
import app.config.AppConstants;
import network.MultipartRequest;
import network.QueryUtils;
import network.RequestQueueHelper;
import network.RequestQueueSingleton;

public class ApiClient {

    /**
     * Log tag for request, response and error logging; every log written under this tag is gated
     * by AppConstants.debugEnabled.
     */
    private static String TAG = "SERVER";

    /**
     * Used for string resources, toasts, connectivity checks, the API key lookup and request
     * queues, and also read inside response callbacks after the queuing call has returned.
     */
    Context context;
    /**
     * Indexed by the Volley method constant passed to request, so each position must match
     * Request.Method: 0 is GET, 1 is POST, and so on up to 7 for PATCH. It is only used to label
     * log lines.
     */
    public static String METHODS[] = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};


    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * The backend's base URL: the system property "api.base.url" when set (for instance the
     * replacement backend in stubs/server on 127.0.0.1), else the app's own server.
     */
    public static String baseUrl() {
        // The property is read on every call, so changing it at runtime redirects all later
        // requests.
        return System.getProperty("api.base.url", "https://server.example/api/v1");
    }


    /**
     * Status 200 with a data key returns that array. Status 200 without one returns null and calls
     * no listener. Any other status passes message to onError and, if the listener returns false,
     * shows it as a toast. Some replies land in the catch and report the error_server string with
     * code 0: a body that is not JSON, lacks status or message, or has a data value that is not an
     * array, JSON null included.
     */
    private JSONArray parseArrayResponse(String response, ErrorListener listener) {
        try {

            if (AppConstants.debugEnabled) {
                Log.v(TAG,  "RESPONSE: " +response);
            }

            // The envelope is checked separately from the HTTP code, which Volley has already
            // treated as a success by the time this runs.
            JSONObject res = new JSONObject(response);
            int status = res.getInt("status");
            if (status == 200  ) {
                if (res.has("data")) {
                    JSONArray data = res.getJSONArray("data");
                    return data;
                } else {
                    return null;
                }

            } else {
                String msg = res.getString("message");
                // A false answer means the listener did not display the message, so it is toasted
                // here when non-null.
                boolean b = listener.onError(msg, status, false);

                if (!b) {
                    if (msg != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (JSONException e) {
            // The listener's return value is ignored here, so a parse failure is never toasted by
            // ApiClient.
            listener.onError(context.getString(R.string.error_server), 0, false);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same envelope handling as parseArrayResponse, except that a data key holding JSON
     * null counts as absent and returns null without an error. For example,
     * {"status":200,"data":{"id":5}} returns {"id":5}, while {"status":404,"message":"Not found"}
     * calls onError("Not found", 404, false) and returns null.
     */
    private JSONObject parseObjectResponse(String response, ErrorListener listener) {
        try {

            if (AppConstants.debugEnabled) {
                Log.v(TAG,  "RESPONSE: " +response);
            }

            JSONObject res = new JSONObject(response);
            int status = res.getInt("status");
            if (status == 200  ) {
                if (res.has("data") && !res.isNull("data")) {
                    JSONObject data = res.getJSONObject("data");
                    return data;
                } else {
                    return null;
                }

            } else {
                String msg = res.getString("message");

                boolean b = listener.onError(msg, status, false);
                if (!b) {
                    if (msg != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (JSONException e) {
            listener.onError(context.getString(R.string.error_server), 0, false);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every request carries the header Authorization: Bearer followed by the stored API key. The
     * JSON Content-Type is added only by the GET helpers; request and uploadAvatar pass false and
     * send no Content-Type header of their own.
     */
    private Map buildHeaders(boolean includeJson) {
        Map headers = new HashMap();
        headers.put("Authorization", "Bearer " + UserService.getApiKey(context));

        if (includeJson) {
            headers.put("Content-Type", "application/json");
        }
        return headers;
    }

    /**
     * Reads the server's message from an HTTP error body. Precondition: error.networkResponse is
     * non-null, which handleVolleyError checks before calling. The message may be an array, where
     * the first element wins, or a plain string. {"message":["Email taken","x"]} gives "Email
     * taken"; {"message":"Bad request"} makes getJSONArray throw and falls back to getString.
     * Returns null when the body is absent, is not JSON or has no message key.
     */
    private String extractErrorMessage(VolleyError error) {
        if (error.networkResponse.data != null)
        {
            try {
                // The body is decoded as UTF-8 whatever charset the response declares.
                String body = new String(error.networkResponse.data, "UTF-8");
                if (AppConstants.debugEnabled) {
                    Log.e(TAG, "Error Body: " + body);
                }
                JSONObject obj = new JSONObject(body);
                if (AppConstants.debugEnabled) {
                    Log.e(TAG, "Error Body: " + obj.toString(2));
                }
                if (obj.has("message")) {
                    String msg = null;
                    try {
                        JSONArray arr = obj.getJSONArray("message");
                        msg = arr.getString(0);
                    } catch (JSONException e) {
                         msg = obj.getString("message");
                    }

                    return msg;
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Returns true when the active network is connected or still connecting. A missing
     * ConnectivityManager or no active network counts as offline. handleVolleyError uses this to
     * tell "no internet" apart from "server unreachable".
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }

    /**
     * Logs the URL and each parameter in debug builds only. Values are cast to String, so with
     * debugging on, a non-String value in params throws ClassCastException before the request is
     * queued.
     */
    private void logRequest(String method, String url, Map params) {
        if (AppConstants.debugEnabled) {
            Log.v(TAG, method + " URL: " + url);
            if (params == null) {
                Log.v(TAG, method + " PARAMS: NULL");
            } else {
                Set keys = params.keySet();
                Log.v(TAG, method + " PARAMS: ");
                for (Object key : keys) {
                    Log.v(TAG, key + " : " + (String)params.get(key));
                }
            }
        }
    }

    /**
     * Runs on HTTP 401 and clears the stored user through UserService.
     */
    private void handleUnauthorized() {
        UserService userService = new UserService(context);
        userService.clearUser();
    }


    /**
     * Sorts a failure into one of three cases: an HTTP reply, no connectivity, or no reply while
     * the device still reports a network. For an HTTP reply, every status except 401 follows the
     * same path: the server message is extracted, handed to onError, then toasted if the listener
     * returns false and the message is non-null. Both no-reply cases report the error_no_internet
     * string with code 0, but only the offline case sets noInternet. For example, a timeout while
     * connected gives onError(error_no_internet, 0, false).
     */
    private void handleVolleyError(VolleyError error, ErrorListener listener) {
        if (error != null && error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            if (statusCode == 400) {
                String serverMsg = extractErrorMessage(error);
                boolean b = listener.onError(serverMsg, statusCode, false);
                if (!b) {
                    if (serverMsg != null) {
                        Toast.makeText(context, serverMsg, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (statusCode == 401) {
                //Api Key is invalid
                handleUnauthorized();
            } else if (statusCode == 403) {
                String serverMsg = extractErrorMessage(error);
                boolean b = listener.onError(serverMsg, statusCode, false);
                if (!b) {
                    if (serverMsg != null) {
                        Toast.makeText(context, serverMsg, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (statusCode == 500) {
                String serverMsg = extractErrorMessage(error);
                boolean b = listener.onError(serverMsg, statusCode, false);
                if (!b) {
                    if (serverMsg != null) {
                        Toast.makeText(context, serverMsg, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String serverMsg = extractErrorMessage(error);
                boolean b = listener.onError(serverMsg, statusCode, false);
                if (!b) {
                    if (serverMsg != null) {
                        Toast.makeText(context, serverMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (!ApiClient.isNetworkAvailable(context)){
            boolean b = listener.onError(context.getString(R.string.error_no_internet), 0, true);

            if (!b) {
                Toast.makeText(context, context.getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
            }
            if (AppConstants.debugEnabled) {
                Log.e(TAG, "Error: No internet");
            }
        } else {
            boolean b = listener.onError(context.getString(R.string.error_no_internet), 0, false);
            if (!b) {
                Toast.makeText(context, context.getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
            }
            if (AppConstants.debugEnabled) {
                Log.e(TAG, "Error: Could not reach server");
            }
        }
    }



    /**
     * onError returns true when it has already shown the failure. A false return asks ApiClient to
     * toast the message, which happens only for non-null messages and only on the Volley paths.
     * statusCode is the HTTP or envelope status, or 0 for parse and connectivity failures.
     */
    public static interface ErrorListener {
        public boolean onError(String message, int statusCode, boolean noInternet);
    }

    /**
     * Receives the envelope's data object. getObject and uploadAvatar call onObject only when that
     * object is non-null; request calls it even with null.
     */
    public static interface ObjectListener extends ErrorListener {
        public void onObject(JSONObject response);
    }

    /**
     * Receives the envelope's data array, only when it is present.
     */
    public static interface ArrayListener extends ErrorListener {
        public void onArray(JSONArray response);
    }

    /**
     * Shorthand GET: params defaults to null, meaning no query string, and the timeout defaults to
     * 0, which keeps Volley's default retry policy.
     */
    public void getArray(String ownedUrl, final ArrayListener arrayListener) {
        this.getArray(ownedUrl, null, arrayListener);
    }

    public void getArray(final String ownedUrl, final ArrayListener listener, final int timeout) {
        this.getArray(ownedUrl,null, listener, timeout);

    }

    public void getObject(final String ownedUrl, final ObjectListener listener) {
        this.getObject(ownedUrl, null, listener);

    }

    public void getArray(final String ownedUrl, Map params, final ArrayListener listener) {
        this.getArray(ownedUrl, params, listener, 0);
    }

    /**
     * The URL is baseUrl() + ownedUrl, with "?" and the encoded params appended when params is
     * non-null. Callers therefore pass a path with a leading slash, because the default base URL
     * has no trailing slash. The path must also carry no query string of its own.
     */
    public void getArray(final String ownedUrl, Map params, final ArrayListener listener, final int timeout) {
        String url = baseUrl() + ownedUrl;
        if (params != null) {
            url = url + "?" + QueryUtils.buildQuery(params);
        }
        logRequest("GET", url, params);


        // Method 0 is Volley's GET.
        StringRequest jsObjRequest = new StringRequest
                (0, url, new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        handleArrayResponse(response);
                    }

                    public void handleArrayResponse(String response) {
                        JSONArray data = parseArrayResponse(response, listener);
                        // A 200 reply without data, and every error, end here without an onArray
                        // call.
                        if (data != null) {
                            listener.onArray(data);
                        }
                    }
                },  new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error, listener);

                    }
                })  {

            @Override
            public Map getHeaders() {
                return buildHeaders(true);
            }

        };

        // A positive timeout is the first attempt's limit in milliseconds, with one retry. With
        // backoff multiplier 1 the retry gets twice the time, for example 5000 ms and then 10000
        // ms.
        if (timeout > 0) {
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1));
        }
        // Queued through RequestQueueHelper, whereas uploadAvatar adds directly to
        // RequestQueueSingleton.
        RequestQueueHelper.add(jsObjRequest, ApiClient.this.context);
    }

    /**
     * Builds the URL, headers and error handling the same way as getArray, but expects data to be
     * an object. There is no timeout parameter, so Volley's default retry policy always applies.
     */
    public void getObject(final String ownedUrl, Map params, final ObjectListener listener) {
        String url = baseUrl() + ownedUrl;
        if (params != null) {
            url = url + "?" + QueryUtils.buildQuery(params);
        }
        logRequest("GET", url, params);
        StringRequest jsObjRequest;
        jsObjRequest = new StringRequest
                (0, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleObjectResponse(response);
                    }
                    public void handleObjectResponse(String response) {
                        JSONObject data = parseObjectResponse(response, listener);
                        if (data != null) {
                            listener.onObject(data);
                        }
                    }
                },  new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       handleVolleyError(error, listener);
                    }
                })  {

            @Override
            public Map getHeaders() {
                return buildHeaders(true);
            }
        };

        RequestQueueHelper.add(jsObjRequest, ApiClient.this.context);
    }




    /**
     * A POST (Volley method 1) whose params become the form body, sent through request. The
     * optional timeout is in milliseconds.
     */
    public void postObject(String ownedUrl, Map params, ObjectListener listener) {
        request(ownedUrl, 1, params, listener);
    }

    public void postObject(String ownedUrl, Map params, ObjectListener listener, int timeout) {
        request(ownedUrl, 1, params, listener, timeout);
    }

    /**
     * Sends a multipart POST. entityMap supplies the text fields, and the bitmap, when non-null,
     * becomes a JPEG file part named avatar; a null bitmap sends only the fields. The reply bytes
     * go through parseObjectResponse, so the same envelope rules and listener contract apply.
     */
    public void uploadAvatar(String ownedUrl, Bitmap bitmap, Map entityMap, final ObjectListener listener) {
        String url = baseUrl() + ownedUrl;

        logRequest("POST_MULTIPART", url, entityMap);
        MultipartRequest multipartRequest = new MultipartRequest(1, url,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        handleUploadResponse(response);
                    }

                    public void handleUploadResponse(NetworkResponse response) {
                        // Decoded with the platform default charset rather than an explicit one.
                        String resString = new String(response.data);
                        JSONObject data = parseObjectResponse(resString, listener);
                        if (data != null) {
                            listener.onObject(data);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error, listener);
            }
        }) {

            @Override
            protected Map getByteData() {
                // Each key becomes a part name, and the map is rebuilt every time this method is
                // called.
                Map params = new HashMap<>();

                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting, so the upload size grows with the
                    // bitmap's pixel count.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream .toByteArray();

                    params.put("avatar", new MultipartRequest.DataPart("image.jpg", byteArray, "image/jpg"));
                }

                return params;
            }

            @Override
            public Map getHeaders() {
                // No JSON Content-Type is added because the body is multipart.
                return buildHeaders(false);
            }
            @Override
            protected Map getParams() {
                return entityMap;
            }
        };
        RequestQueueSingleton.getInstance(ApiClient.this.context).addToRequestQueue(multipartRequest);
    }

    /**
     * Posts a prebuilt OkHttp multipart body outside Volley. The connect timeout is 10 seconds,
     * and the read and write timeouts are given in seconds, not milliseconds as in the Volley
     * methods. Every listener call is posted to the main thread, and onError's return value is
     * ignored, so this path never toasts.
     */
    public void sendMultipart(final String ownedUrl, final MultipartBody body, final int readTimeout, final int writeTimeout, final ObjectListener listener) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The API key is read when the background task runs, not when sendMultipart is
                // called.
                Request request = new Request.Builder()
                        .header("Authorization", "Bearer " + UserService.getApiKey(context))
                        .url(baseUrl() + ownedUrl)
                        .post(body)
                        .build();

                // A new client is built for each call, so connection pools are not shared between
                // uploads.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(readTimeout, TimeUnit.SECONDS)
                        .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                        .build();

                // FirebasePerfOkHttpClient.execute runs the call synchronously while recording it
                // for Firebase Performance Monitoring. Try-with-resources closes the response and
                // its body.
                try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(request))) {
                    // Non-2xx replies report the HTTP reason phrase and code; their body is not
                    // parsed for a server message.
                    if (!response.isSuccessful()) {
                        Log.v("save", "msg: " + response.message());
                        Log.v("save", "code: " + response.code());
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(response.message(), response.code(), false);
                            }
                        });

                    } else {
                        // string() consumes the body, so it cannot be read a second time from this
                        // response.
                        String str = response.body().string();
                        Log.v("save", "body: " + str);

                        JSONObject res = new JSONObject(str);

                        // Inside a 2xx reply, the envelope status decides the outcome. 200 with
                        // data delivers the object, 200 without data calls nothing, and any other
                        // status goes to onError with its message and status.
                        if (res.getInt("status") == 200) {
                            if (res.has("data") && !res.isNull("data")) {
                                final JSONObject data = res.getJSONObject("data");
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onObject(data);
                                    }
                                });
                            }
                        } else {
                            final String msg = res.getString("message");
                            final int status = res.getInt("status");
                            Log.v("save", "error: " + msg);
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(msg, status, false);
                                }
                            });
                        }
                    }
                } catch (JSONException | IOException e) {
                    // Any unreadable reply or I/O failure reports the literal "Error" with code 0.
                    e.printStackTrace();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError("Error", 0, false);
                        }
                    });
                }
            }
        });

    }


    /**
     * Timeout 0 keeps Volley's default retry policy.
     */
    public void request(String ownedUrl, final int method, final Map params, final ObjectListener listener) {
        this.request(ownedUrl, method, params, listener, 0);
    }

    /**
     * method is a Volley Request.Method value and must be 0 to 7, because it also indexes METHODS
     * for logging. Any other value throws ArrayIndexOutOfBoundsException before anything is
     * queued. params become the form body through getParams.
     */
    public void request(String ownedUrl, final int method, final Map params, final ObjectListener listener, final int timeout) {

        String url = baseUrl() + ownedUrl;
        logRequest(METHODS[method], url, params);
        StringRequest jsObjRequest;
        jsObjRequest = new StringRequest
                (method, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleObjectResponse(response);
                    }

                    public void handleObjectResponse(String response) {
                        JSONObject data = parseObjectResponse(response, listener);
                        // onObject receives whatever parseObjectResponse returned. That is null
                        // when data is absent or JSON null, and also when the status was not 200
                        // or the body was unreadable, cases that have already called onError.
                        // Listeners on this path must handle a null response.
                        listener.onObject(data);
                    }
                },  new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error, listener);

                    }
                })  {


            @Override
            public Map getHeaders() {
                return buildHeaders(false);
            }

            @Override
            protected Map getParams() {
                return params;
            }
        };



        // Uses the same retry rule as getArray: the timeout in milliseconds with one retry at
        // double the time.
        if (timeout > 0) {
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1));
        }
        RequestQueueHelper.add(jsObjRequest, ApiClient.this.context);
    }
}
