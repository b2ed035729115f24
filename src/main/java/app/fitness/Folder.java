/*
 * Holds a folder's name, colour index, sort position and optional parent id, read from and written
 * to JSON.
 */
package app.fitness;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;
import app.workout.WorkoutStyles;

public class Folder {
    public long id;
    public long lastModified;
    public String name;
    /**
     * fromJson and toJson neither fill nor write this list.
     */
    public List<Object> items = new ArrayList<>();
    public int sortId;
    public int color;
    public Long parentFolderId;

    public Folder() {

    }

    /**
     * Leaves id, sortId and color at 0.
     */
    public Folder(String name, Long parentId) {
        this.name = name;
        this.parentFolderId = parentId;
    }

    public void fromJson(JSONObject obj) {
        try {
            id = JsonUtils.getLong(obj, "id");
            name = JsonUtils.getString(obj, "name");
            color = JsonUtils.getInt(obj, "color");
            sortId = JsonUtils.getInt(obj, "sort_id");
            parentFolderId = JsonUtils.getNullableLong(obj, "parent_folder_id");
        } catch (JSONException e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * color is an index into WorkoutStyles.folderColors and must fall inside that array, or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    public int getColor(Context ctx) {
        return ContextCompat.getColor(ctx, WorkoutStyles.folderColors[this.color]);
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("name", name);
            obj.put("color", color);
            obj.put("sort_id", sortId);
            // org.json drops null values, so a folder without a parent is written without
            // parent_folder_id.
            obj.put("parent_folder_id", parentFolderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
