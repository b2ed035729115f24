/*
 * Holds a user's post feed. fillFromJson turns the "posts" array into Post objects and stores the
 * feed owner and the following flag, and the two getters split the posts by what they carry.
 */
package app.fitness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class PostFeed {
    public List posts = new ArrayList<Post>();
    public User user;
    public boolean following;

    public void fillFromJson(JSONObject json) {
        try {
            if (json.has("posts") && !json.isNull("posts")) {
                JSONArray pobj = json.optJSONArray("posts");
                if (pobj != null) {
                    // Posts are appended to the existing list; an element that is not a JSON
                    // object throws here and skips the user and following fields.
                    for (int i = 0; i < pobj.length(); i++) {
                        Post p = new Post();
                        p.fillFromJson(pobj.getJSONObject(i));
                        posts.add(p);
                    }
                }
            }
            if (json.has("user") && !json.isNull("user")) {
                this.user = new User();
                JSONObject userJson = json.getJSONObject("user");
                this.user.fillFromJson(userJson);
            }
            // Read last, so it is set only when everything before it parsed.
            following = JsonUtils.getBoolean(json, "isFollowing");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List getPlanPosts() {
        List list = new ArrayList<Post>();
        // Builds a new list on each call; a post holding both a plan and a workout appears in both
        // filtered lists.
        for (int i = 0; i < posts.size(); i++)
            if (((Post) posts.get(i)).hasPlan())
                list.add((Post) posts.get(i));
        return list;
    }

    public List getWorkoutPosts() {
        List list = new ArrayList<Post>();
        for (int i = 0; i < posts.size(); i++)
            if (((Post) posts.get(i)).hasWorkout())
                list.add((Post) posts.get(i));
        return list;
    }
}
