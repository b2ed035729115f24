/*
 * Builds a GET URL by appending URL-encoded query parameters to a base URL, sends it over HTTPS
 * with any headers added beforehand, and returns the status code and UTF-8 body as an
 * HttpResponse. The constructor stores the base URL and parameter map, and addHeader fills a
 * header map that execute reads. execute first calls CrashlyticsWorkers.checkBlockingThread, then
 * runs buildUrl (which uses encodeParams), opens and configures the connection, and reads the body
 * with readStream.
 */
package app.http;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.crashlytics.internal.network.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
    private final String url;
    private final Map params;
    private final Map headers;

    public HttpGetRequest(final String url, final Map params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Only values are URL-encoded; keys are appended as given, and a null value yields "key=".
     * Pairs follow the map's iteration order, and non-String keys or values fail the casts with
     * ClassCastException. Example: {a:"x y", b:null} gives "a=x+y&b=", since URLEncoder turns a
     * space into "+".
     */
    private String encodeParams(final Map params) throws UnsupportedEncodingException {
        final StringBuilder result = new StringBuilder();
        final Set<Map.Entry> entries = params.entrySet();
        final Iterator<Map.Entry> iterator = entries.iterator();
        // no params give an empty query
        if (!iterator.hasNext()) {
            return "";
        }
        // The first pair is written outside the loop so that "&" goes only between pairs and never
        // leads the query.
        Map.Entry entry = iterator.next();
        result.append((String) entry.getKey());
        result.append("=");
        result.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
        while (iterator.hasNext()) {
            entry = iterator.next();
            result.append("&");
            result.append((String) entry.getKey());
            result.append("=");
            result.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
        }
        return result.toString();
    }

    private String buildUrl(String baseUrl, final Map params) throws UnsupportedEncodingException {
        final String query = encodeParams(params);
        if (query.isEmpty()) {
            return baseUrl;
        }
        if (baseUrl.contains("?")) {
            if (baseUrl.endsWith("&")) {
                return baseUrl + query;
            } else {
                return baseUrl + "&" + query;//not closing with &
            }
        } else {//contains no params
            return baseUrl + "?" + query;
        }
    }

    private String readStream(final InputStream stream) throws IOException {
        final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        final StringBuilder builder = new StringBuilder();
        final char[] buffer = new char[8192];
        int read;
        // Reads up to 8192 chars at a time until read returns -1 at end of stream, appending only
        // the count actually read.
        while ((read = reader.read(buffer, 0, buffer.length)) != -1) {
            builder.append(buffer, 0, read);
        }
        return builder.toString();
    }

    public HttpResponse execute() throws IOException {
        CrashlyticsWorkers.checkBlockingThread();
        HttpsURLConnection con = null;
        InputStream is = null;
        try {
            final String urlWithParams = buildUrl(url, params);
            Logger.getLogger().i("GET Request URL: " + urlWithParams);
            // The cast requires an https URL; any other scheme gives a connection that is not an
            // HttpsURLConnection and fails here.
            con = (HttpsURLConnection) new URL(urlWithParams)
                    .openConnection();
            con.setReadTimeout(10000 /* milliseconds */);
            con.setConnectTimeout(10000 /* milliseconds */);
            con.setRequestMethod("GET");
            // Headers are applied before connect, so a header added after execute starts is not
            // sent with this request.
            for (Map.Entry<String,String> header : (Set<Map.Entry<String,String>>)headers.entrySet()) {
                con.addRequestProperty(header.getKey(),header.getValue());
            }
            con.connect();
            // For error statuses HttpURLConnection.getInputStream throws IOException, so such
            // responses leave execute as an exception rather than as an HttpResponse.
            final int responseCode = con.getResponseCode();
            is = con.getInputStream();
            String response = null;
            if (is != null) {
                response = readStream(is);
            }
            return new HttpResponse(responseCode, response);
        } finally {
            // Runs on success and on exception alike, closing the stream and then releasing the
            // connection.
            if (is != null) {
                is.close();
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * A repeated key replaces the earlier value. Returning this lets calls be chained before
     * execute.
     */
    public HttpGetRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }
}
