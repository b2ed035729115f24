/*
 * Holds the identity and sync state shared by the workout model types: a numeric id, a uuid
 * string, an update time in epoch milliseconds, and synced, deleted and fetchedAt values.
 * TrainingPlan, Workout and WorkoutSession override fromJson, toJson and getImageUuids, whose base
 * versions do nothing or return null.
 */
package app.model.workout;

import app.alerts.JsonUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity {

    public long id;
    public long dateUpdated;
    public String uuid;

    public long startTime;
    public boolean synced = false;
    public boolean deleted = false;

    public static String generateUuid(){
        return UUID.randomUUID().toString();
    }

    public long fetchedAt;

    public BaseEntity(){}
    /**
     * Any exception stops the parse and is only printed, so fields read before it keep their
     * values and the rest stay at defaults; a null date leaves dateUpdated at 0.
     */
    public BaseEntity(JSONObject json) {
        try{
            this.setId( JsonUtils.getInt(json,"id"));
            uuid=JsonUtils.getString(json,"uuid");
            Date updatedDate=JsonUtils.getDate(json,"date_updated");
            if (updatedDate!=null) {
                this.dateUpdated = updatedDate.getTime();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Each element becomes a plain BaseEntity, never a subclass; a non-object element throws
     * JSONException out of the method.
     */
    public static BaseEntity[] fromJsonArray(JSONArray jsonArray) throws JSONException {
        BaseEntity[] items = new BaseEntity[jsonArray.length()];

        for (int i = 0; i < items.length; i++) {
            JSONObject itemJson = jsonArray.getJSONObject(i);
            items[i] = new BaseEntity(itemJson);
        }
        return items;
    }

    public void regenerateUuid(){
        uuid = UUID.randomUUID().toString();
    }
    public List<String> getImageUuids(){
        return null;
    }

    public JSONObject toJson() {
        return null;
    }
    public void fromJson(JSONObject json) {
    }

    public long getId() {
        return id;
    }

    public boolean isSynced() {
        return synced;
    }
    /**
     * Setters
     */

    public void setId(long id) {
        this.id = id;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getDateUpdated() {
        return new Date(dateUpdated);
    }
}
