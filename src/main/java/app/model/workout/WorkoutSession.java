/*
 * Records one performed workout: when it was done, its durations and pauses, calories, effort and
 * enjoyment ratings, optional heart-rate data and the exercises done as HistoryExercise objects.
 * fromJson and toJson convert it to and from JSON, delegating heart-rate and history entries to
 * their own classes, and the static helpers apply them to lists. getMergedExercises folds repeated
 * history entries into one per exercise, and isStale compares fetchedAt against a fixed timeout.
 */
package app.model.workout;

import android.util.Log;

import app.alerts.JsonUtils;
import app.workout.WorkoutStyles;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutSession extends BaseEntity{
    /**
     * Twenty seconds, in milliseconds, used by isStale.
     */
    private static int STALE_TIMEOUT_MS=20000;

    public long dateCreated;
    public long dateDone;
    public int iconNumber;
    public  long planId;
    public long workoutId;
    private String name;
    public String note;
    public int laps;
    public int caloriesBurnt=0;
    public int effort=0;
    public int enjoyment=0;
    public long duration;
    public long durationDone;
    public long elapsedTime;
    public long pauseDuration=0;
    public int breakDuration=0;
    public boolean isDoneOnWatch=false;
    public String eventUuid=null;

    /**
     * Untyped list whose elements are cast to HistoryExercise when read.
     */
    public List historyExercises;
    /**
     * Stays null when the JSON has no heart_rate or it is null; toJson then omits the key.
     */
    public HeartRateData heartRate =null;

    public WorkoutSession(){
        laps=1;
        historyExercises=new ArrayList<>();
    }

    public static String toJsonArray(List<WorkoutSession> workouts){
        JSONArray array =new JSONArray();

        for (int i=0;i<workouts.size();i++){
            array.put(workouts.get(i).toJson());
        }
        return  array.toString();
    }
    /**
     * Throws JSONException if the string is not an array of objects; errors inside each session's
     * fromJson are caught there.
     */
    public static List<WorkoutSession> fromJsonString(String jsonString) throws JSONException {
        List<WorkoutSession> workouts=new ArrayList<>();

        JSONArray array=new JSONArray(jsonString);
        for (int i=0;i<array.length();i++){
            WorkoutSession workout=new WorkoutSession();
            workout.fromJson(array.getJSONObject(i));
            workouts.add(workout);
        }
        return workouts;
    }


    @Override
    public void fromJson(JSONObject json) {
        this.laps=1;
        synced=false;
        try{
            // The id is read first with getInt, so a missing id throws and the catch skips the
            // rest of the parse; laps stays 1 unless the JSON sets it.
            this.setId( json.getInt("id"));

            if (json.has("uuid")) {
                String uuid= JsonUtils.getString(json,"uuid");
                if (uuid!=null) {
                    this.setUuid(uuid);
                }
            }
            name=JsonUtils.getString(json,"name");
            if (json.has("note")) {
                note = JsonUtils.getString(json, "note");
            }
            if (json.has("icon_number")) {
                iconNumber=JsonUtils.getInt(json,"icon_number");
            }
            if (json.has("laps")) {
                laps=JsonUtils.getInt(json,"laps");
            }
            if (json.has("date_created")) {
                dateCreated=JsonUtils.getTimestamp(json,"date_created");
            }
            if (json.has("date_updated")) {
                dateUpdated=JsonUtils.getTimestamp(json,"date_updated");
            }
            if (json.has("calories_burnt")) {
                caloriesBurnt=JsonUtils.getInt(json,"calories_burnt");
            }
            if (json.has("effort")) {
                effort=JsonUtils.getInt(json,"effort");
            }
            if (json.has("enjoyment")) {
                enjoyment=JsonUtils.getInt(json,"enjoyment");
            }
            if (json.has("duration")) {
                // Durations arrive as ints and widen to the long fields; pause_duration alone is
                // read as a long.
                duration=JsonUtils.getInt(json,"duration");
            }
            if (json.has("duration_done")) {
                durationDone=JsonUtils.getInt(json,"duration_done");
            }
            if (json.has("break_duration")) {
                breakDuration=JsonUtils.getInt(json,"break_duration");
            }
            if (json.has("pause_duration")) {
                pauseDuration=JsonUtils.getLong(json,"pause_duration");
            }
            if (json.has("date_done")) {
                dateDone=JsonUtils.getTimestamp(json,"date_done");
            }
            if (json.has("plan_id")) {
                // plan_id is read as an int and stored in the long field.
                planId=JsonUtils.getInt(json,"plan_id");
            }
            if (json.has("heart_rate")){
                if (!json.isNull("heart_rate")) {
                    heartRate = new HeartRateData();
                    heartRate.loadFromJson(json.getJSONObject("heart_rate"));
                }
            }
            if (json.has("event_uuid")){
                eventUuid = JsonUtils.getString(json, "event_uuid");
            }
            if (json.has("is_done_on_watch")){
                // Accepts a JSON boolean or a number, where only 1 means true, so 0 and 2 both
                // read as false.
                if(json.get("is_done_on_watch") instanceof Boolean){
                    isDoneOnWatch=JsonUtils.getBoolean(json,"is_done_on_watch");
                }
                else{
                    int is_done_on_watch = JsonUtils.getInt(json, "is_done_on_watch");
                    isDoneOnWatch=is_done_on_watch == 1;
                }
            }
            // History entries are appended to any already held; a non-array value ends the method
            // with an uncaught ClassCastException.
            if (json.has("history_exercises")){
                JSONArray array = (JSONArray) json.get("history_exercises");
                for (int j=0;j<array.length();j++){
                    HistoryExercise exercise=new HistoryExercise();
                    exercise.loadFromJson(array.getJSONObject(j));
                    historyExercises.add(exercise);
                }
            }
        }catch(JSONException ex){
            ex.printStackTrace();
        }
    }


    @Override
    public JSONObject toJson() {
        // dateCreated, dateUpdated, workoutId and elapsedTime are not written, so a session
        // rebuilt from this JSON keeps its defaults for them.
        JSONObject jsonnObject = new JSONObject();

        try {
            jsonnObject.put("id", this.getId());
            if (uuid!=null) {
                jsonnObject.put("uuid", this.uuid);
            }
            jsonnObject.put("name", this.name);
            jsonnObject.put("note", this.note);
            jsonnObject.put("icon_number", this.iconNumber);
            jsonnObject.put("laps", this.laps);
            jsonnObject.put("calories_burnt", this.caloriesBurnt);
            jsonnObject.put("effort", this.effort);
            jsonnObject.put("enjoyment", this.enjoyment);
            jsonnObject.put("duration", this.duration);
            jsonnObject.put("duration_done",this.durationDone);
            jsonnObject.put("pause_duration", this.pauseDuration);
            jsonnObject.put("break_duration", this.breakDuration);
            // A dateDone of 0 is written as the epoch date rather than left out.
            jsonnObject.put("date_done", JsonUtils.formatDate(new Date(this.dateDone)));
            jsonnObject.put("plan_id", this.planId);
            jsonnObject.put("event_uuid", this.eventUuid);
            if (heartRate!=null) {
                jsonnObject.put("heart_rate", heartRate.toJsonObject());
            }
            // Always written as a boolean, which fromJson reads back through its boolean branch.
            jsonnObject.put("is_done_on_watch", this.isDoneOnWatch);
            JSONArray historyArray = new JSONArray();
            for (int i = 0; i < this.historyExercises.size(); i++) {
                historyArray.put(((HistoryExercise)historyExercises.get(i)).toJsonObject());
            }
            jsonnObject.put("history_exercises", historyArray);
        }
        catch(JSONException ex){
            ex.printStackTrace();
        }
        return jsonnObject;
    }



    /***********
     * Getters
     */

    public Date getDateDone(){
        return new Date(dateDone);
    }
    /**
     * A null date throws NullPointerException.
     */
    public void setDateDone(Date dateDone){
        this.dateDone = dateDone.getTime();
    }
    

    public int getIconColor() {
        return WorkoutStyles.iconResources[iconNumber];
    }
    public String getName() {
        if (name==null){
            return "";
        }
        return name;
    }
    public void setName(String name){
        this.name=name;
    }
    /**
     * A null list counts as 0 entries.
     */
    public long getHistoryCount() {
        if (historyExercises==null){
            return 0;
        }
        return historyExercises.size();
    }
    /**
     * Collapses entries that share an exerciseId, or a name where the exerciseId is 0 (the local
     * history keeps no exerciseId), and sums durationDone, setsDone, caloriesBurned and
     * repsDone. For example, two entries for id 5 with 10 and 8 reps become one entry with 18. The
     * other fields come from the first occurrence. Result order follows HashMap iteration, not
     * history order.
     */
    public List<HistoryExercise> getMergedExercises(){
        Log.v("historyload", "  -------");
        List<HistoryExercise> list = new ArrayList<>();
        Map<Object, HistoryExercise> mergedMap = new HashMap<Object, HistoryExercise>();
        for (int i=0;i<historyExercises.size();i++){
            HistoryExercise exercise = (HistoryExercise) historyExercises.get(i);
            Log.v("historyload", "  exercise: "+exercise.getExerciseId() + "  repsDone: "+exercise.repsDone);
            // Entries with a non-zero id merge by id and entries with id 0 by name; a boxed number
            // never equals a String, so the two kinds of key never collide.
            Object key = exercise.getExerciseId() != 0 ? (Object) exercise.getExerciseId() : exercise.getName();
            // The stored entry is changed in place, so each later duplicate adds onto the sums
            // gathered so far.
            if (mergedMap.containsKey(key)){
                HistoryExercise ex= mergedMap.get(key);
                if (ex!=null) {
                    ex.durationDone += exercise.durationDone;
                    ex.setsDone += exercise.setsDone;
                    ex.caloriesBurned += exercise.caloriesBurned;
                    ex.repsDone += exercise.repsDone;
                    mergedMap.put(key, ex);
                }
            }
            else {
                // The first occurrence goes into the map through clone(), and later sums are added
                // to that stored object.
                mergedMap.put(key, (HistoryExercise) exercise.clone());
            }
        }

        for ( Map.Entry<Object, HistoryExercise> entry : mergedMap.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * True once more than 20 seconds have passed since fetchedAt; with fetchedAt left at 0 the
     * session is always stale.
     */
    public boolean isStale(){
        return System.currentTimeMillis()-fetchedAt>STALE_TIMEOUT_MS;
    }
}
