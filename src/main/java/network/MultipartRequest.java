/*
 * Sends a Volley request with a multipart form body. getBody first writes each text field from
 * getParams, then each file part from getByteData, and ends with the closing delimiter. Subclasses
 * supply the content by overriding those two methods. Either may return null, and that section is
 * then left out. One boundary string per instance is used by both getBodyContentType and getBody,
 * so the header always names the separator the body uses. The response reaches the listener
 * unparsed.
 */
package network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: the text fields of getParams() and the
 * files of getByteData(). The listener receives the raw NetworkResponse.
 */
public class MultipartRequest extends Request<NetworkResponse> {

    /**
     * Made from the creation time in milliseconds and fixed for the life of the request.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The file parts, by field name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null by default, so a request that does not override this sends text fields only.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // For example, a field "title" with value "Run" becomes the boundary line,
                    // then Content-Disposition: form-data; name="title", then a blank line, then
                    // Run, each line ending in CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    write(out, entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.fileName + "\"\r\n");
                    // The Content-Type line is written only when the part has a type.
                    if (part.type != null) {
                        write(out, "Content-Type: " + part.type + "\r\n");
                    }
                    // This blank line ends the part's headers, and the content starts right after
                    // it.
                    write(out, "\r\n");
                    // File bytes go in as they are, without the UTF-8 conversion the write helper
                    // applies to text.
                    out.write(part.content);
                    write(out, "\r\n");
                }
            }
            // The closing delimiter is the boundary followed by "--", which ends the body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The raw response is the result, together with a cache entry built from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its file name, bytes and content type.
     */
    public static class DataPart {
        String fileName;
        byte[] content;
        String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
