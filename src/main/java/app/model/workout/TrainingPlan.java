/*
 * Models a training plan, a named and scheduled set of workouts plus its equipment, read from and
 * written to JSON and formatted for display. fromJson fills the plan and builds each nested
 * Workout and Equipment through their own fromJson, while toJson writes the plan and its workouts
 * but not its equipment. averageDuration and workoutCount are derived values that change only when
 * updateAverageDuration runs. Several label getters use stored integers as indexes into Android
 * string arrays or to choose a string resource.
 */
package app.model.workout;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import app.alerts.JsonUtils;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingPlan extends BaseEntity{

    /**
     * True for a plan built locally; fromJson switches it to false.
     */
    public boolean isLocal=true;


    private String name;
    public String slug;
    private String description;
    public int sortingId;
    public int workoutCount;
    public int days;
    public long dateCreated;
    public int difficulty;
    public String equipmentUsed;
    public String imageUrl;
    public String imageUuid;
    private String instructions;
    public boolean isElite=true;
    public String featuredShareUrl;

    /**
     * Index into the string array passed to getScheduleLabel, so it must stay within that array's
     * bounds.
     */
    public int scheduleDay=0;
    /**
     * Code from 0 to 7 interpreted by getFrequencyLabel; any other value yields an empty label.
     */
    public int frequency=0;
    public int averageDuration=0;
    public List<Workout> workouts =new ArrayList<>();
    public List<Equipment> equipment =new ArrayList<>();

    //Extra
    public boolean isFavourite=false;

    public TrainingPlan(){
        workoutCount=0;
    }


    @Override
    public void fromJson(JSONObject json) {
        // The plan is marked remote and unsynced before parsing. The id is read with getInt, which
        // throws if the key is missing, and the catch then leaves every later field unchanged.
        this.isLocal=false;
        synced=false;
        try{
            this.setId( json.getInt("id"));

            if (json.has("uuid")) {
                String uuid= JsonUtils.getString(json,"uuid");
                if (uuid!=null) {
                    this.setUuid(uuid);
                }
            }
            // Read without a has() check, unlike the optional keys that follow, which keep their
            // current values when absent.
            name=JsonUtils.getString(json,"name");
            if (json.has("description")) {
                description = JsonUtils.getString(json, "description");
            }
           if (json.has("difficulty")) {
                difficulty=JsonUtils.getInt(json,"difficulty");
            }
            if (json.has("days")) {
                days=JsonUtils.getInt(json,"days");
            }
            if (json.has("date_created")) {
                dateCreated=JsonUtils.getTimestamp(json,"date_created");
            }
            if (json.has("date_updated")) {
                dateUpdated=JsonUtils.getTimestamp(json,"date_updated");
            }
            if (json.has("sorting_id")) {
                sortingId=JsonUtils.getInt(json,"sorting_id");
            }
            if (json.has("image_url")) {
                imageUrl = JsonUtils.getString(json, "image_url");
            }
            if (json.has("image_uuid")) {
                imageUuid = JsonUtils.getString(json, "image_uuid");
            }
            if (json.has("elite")) {
                JsonUtils.getBoolean(json, "elite");
                this.isElite = true; // the parsed value is ignored
            }
            if (json.has("featured_share_url")) {
                String share = JsonUtils.getString(json, "featured_share_url");
                featuredShareUrl = share;
            }
            if (json.has("slug")) {
               slug = JsonUtils.getString(json, "slug");
            }
            if (json.has("equipment_used")) {
               equipmentUsed = JsonUtils.getString(json, "equipment_used");
            }
            if (json.has("frequency")) {
                frequency=JsonUtils.getInt(json,"frequency");
            }
            if (json.has("dayWeekMonth")) {
                scheduleDay=JsonUtils.getInt(json,"dayWeekMonth");
            }
            // Parsed workouts and equipment are appended to the existing lists, so calling
            // fromJson twice on one plan duplicates them; a null or non-array value is skipped.
            if (json.has("workouts")){
                if (!json.isNull("workouts")){
                    JSONArray array= json.optJSONArray("workouts");
                    if (array!=null) {
                        for (int j = 0; j < array.length(); j++) {
                            Workout workout = new Workout();
                            workout.fromJson(array.getJSONObject(j));
                            workouts.add(workout);
                        }
                    }
                }
            }

            if (json.has("equipment")){
                if (!json.isNull("equipment")){
                    JSONArray array= json.optJSONArray("equipment");
                    if (array!=null) {
                        for (int j = 0; j < array.length(); j++) {
                            Equipment equipment_item = new Equipment();
                            equipment_item.fromJson(array.getJSONObject(j));
                            equipment.add(equipment_item);
                        }
                    }
                }
            }
        }catch(JSONException ex){
            ex.printStackTrace();
        }
    }


    @Override
    public List<String> getImageUuids() {
        if (imageUuid!=null){
            List<String> imgs= new ArrayList<>();
            imgs.add(imageUuid);
            return imgs;
        }
        return null;
    }

    @Override
    public JSONObject toJson() {
        // Equipment, slug, featuredShareUrl, instructions, dateCreated and dateUpdated are not
        // written, so a plan rebuilt from this output loses them; org.json drops keys put with a
        // null value, such as a null name or description.
        JSONObject object = new JSONObject();

        try {
            object.put("id", getId());
            if (uuid!=null) {
                object.put("uuid", this.uuid);
            }
            object.put("name", name);
            object.put("image_uuid", imageUuid);
            object.put("description", this.description);
            object.put("difficulty", this.difficulty);
            object.put("days", this.days);
            object.put("sorting_id", this.sortingId);
            object.put("equipment_used", this.equipmentUsed);
            // Written only when non-empty, so an empty imageUrl comes back from a round trip as an
            // absent key.
            if (imageUrl !=null && imageUrl.length()>0) {
                object.put("image_url", this.imageUrl);
            }
            object.put("elite", isElite);
            object.put("frequency", this.frequency);
            object.put("dayWeekMonth",scheduleDay);
            JSONArray array = new JSONArray();
            for (int i=0;i<workouts.size();i++){
                array.put(workouts.get(i).toJson());
            }
            object.put("workouts",array);


        }
        catch(JSONException ex){
            ex.printStackTrace();
        }
        return object;
    }

    /**
     * Sums getTotalDurationSeconds, which already multiplies by laps, and divides by the count
     * with integer division: workouts of 600 and 1500 seconds give 2100 / 2 = 1050. An empty list
     * sets 0 and returns before any division.
     */
    public void updateAverageDuration(){
        averageDuration=0;
        // workoutCount is refreshed only here; fromJson appends workouts without touching it.
        workoutCount=workouts.size();
        if (workouts.size()==0){
            averageDuration=0;
            return;
        }
        for (int i=0;i<workouts.size();i++){
            averageDuration+=workouts.get(i).getTotalDurationSeconds();
            Log.v("avg","avg: "+workouts.get(i).getTotalDurationSeconds());
        }
        averageDuration/=workouts.size();
    }
    /**
     * Looks up scheduleDay in the caller's array resource; a value outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getScheduleLabel(Context context, int list_resource) {
        String[] frequencies = context.getResources().getStringArray(list_resource);
        return frequencies[this.scheduleDay];
    }


    /************
     * Getters
     */

    public String getDescription() {
        if (description==null){
            return "";
        }
        return description;
    }

    /**
     * Descriptions under 150 characters are returned unchanged, markup included. Longer ones are
     * converted from HTML to plain text and cut to at most 150 characters, so a 400-character HTML
     * string whose text is 90 characters returns all 90.
     */
    public String getShortDescription() {
        if (description==null){
            return "";
        }
        if (description.length()<150){
            return description;
        }
        String text = Html.fromHtml(description).toString();
        return text.substring(0, Math.min(150, text.length()));
    }
    /**
     * difficulty must be a valid index into R.array.difficulty.
     */
    public String getDifficultyLabel(Context context) {
        String[] difficulties = context.getResources().getStringArray(R.array.difficulty);
        return difficulties[this.difficulty];
    }

    public String getEquipmentUsed() {
        if (equipmentUsed == null) {
            return "";
        }
        return equipmentUsed;
    }
    /**
     * Codes 0 and 1 pick the daily and alternate-days strings. Codes 2 to 7 format the plurals
     * resource with 8 minus the code, so frequency 3 passes 5 and frequency 7 passes 1; any other
     * code gives an empty string.
     */
    public String getFrequencyLabel(Context context, int daily_resource, int alternate_days_resource, int plurals_resource) {
        if (this.frequency==0){
            return context.getString(daily_resource);
        }
        else if (this.frequency==1){
            return context.getString(alternate_days_resource);
        }
        else if (this.frequency==2){
            return context.getString(plurals_resource,6);
        }
        else if (this.frequency==3){
            return context.getString(plurals_resource,5);
        }
        else if (this.frequency==4){
            return context.getString(plurals_resource,4);
        }
        else if (this.frequency==5){
            return context.getString(plurals_resource,3);
        }
        else if (this.frequency==6){
            return context.getString(plurals_resource,2);
        }
        else if (this.frequency==7){
            return context.getString(plurals_resource,1);
        }
        else {
            return "";
        }
    }

    public String getName() {
        if (name == null || name.length()==0) {
            return "";
        }else {
            return name;
        }

    }

    /**
     * Returns exactly what getName returns.
     */
    public String getDisplayName() {
        if (name == null || name.length()==0) {
            return "";
        }else {
            return name;
        }

    }
    public void setName(String name){
        this.name=name;
    }
    public void setDescription(String description){
        this.description=description;
    }
    public String getInstructions() {
        if (instructions == null) {
            return "";
        }
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * Goes through toJson, so the same fields are left out.
     */
    public String toJsonString() {
        return toJson().toString();
    }
}
