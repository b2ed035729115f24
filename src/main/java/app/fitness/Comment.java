/*
 * Serializes a post comment to JSON; userId is always written, while a null postId leaves
 * "post_id" out of the object.
 */
package app.fitness;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    public long userId;
    public Long postId;
    public String message;

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("post_id", this.postId);
            obj.put("user_id", this.userId);
            obj.put("message", this.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
