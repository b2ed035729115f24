package network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the query string of GET requests.
 */
public class QueryUtils {

    /**
     * Joins the entries as key=value pairs with "&", both parts URL-encoded as UTF-8.
     */
    public static String buildQuery(Map params) {
        StringBuilder query = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(String.valueOf(entry.getKey()))).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return query.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
