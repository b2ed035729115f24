/*
 * Builds a feed from JSON: posts that carry a workout or a plan, and the followed users. Neither
 * list is cleared first, so a second fromJson call on one instance appends the items again.
 */
package app.fitness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachingFeed {
    public List<Post> posts = new ArrayList<>();
    public List<User> following = new ArrayList<>();

    public CoachingFeed() {

    }

    public void fromJson(JSONObject obj) {
        try {

            if (obj.has("posts") && !obj.isNull("posts")) {
                JSONArray obs = obj.optJSONArray("posts");
                if (obs != null) {
                    for (int i = 0; i < obs.length(); i++) {

                        Post p = new Post();
                        p.fillFromJson(obs.getJSONObject(i));
                        // Posts with neither a workout nor a plan are dropped.
                        if (p.hasWorkout() || p.hasPlan()) {
                            posts.add(p);
                        }
                    }
                }
            }

            if (obj.has("following") && !obj.isNull("following")) {
                JSONArray obs = obj.optJSONArray("following");
                if (obs != null) {
                    for (int i = 0; i < obs.length(); i++) {
                        User p = new User();
                        p.fillFromJson(obs.getJSONObject(i));
                        following.add(p);
                    }
                }
            }
        } catch (JSONException e) {
            // Items added before the failure stay in the lists, and the error is only printed.
            e.printStackTrace();
        }
    }
}
