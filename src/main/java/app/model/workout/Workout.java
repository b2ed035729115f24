/*
 * Models one workout: a list of Exercise objects repeated for a number of laps, with cached
 * totals, media links and an optional folder. totalExercises, totalDuration and totalCalories
 * describe a single lap; they are read from JSON or recomputed by computeTotals after exercises
 * change, and the display getters multiply them by laps. fromJson and toJson delegate each
 * exercise to Exercise, and the static helpers apply them to lists. The flag helpers let a caller
 * enable or disable flagged exercises and check whether all are flagged and enabled.
 */
package app.model.workout;

import android.text.Html;

import app.alerts.JsonUtils;
import app.workout.WorkoutStyles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Workout extends BaseEntity{


    public String coverUrl;
    public String videoUrl;
    public String linkUrl;
    private String name;
    private String description;
    public int iconNumber;
    public int laps;
    public int sortingId;
    public long dateCreated;
    public long lastPerformed;
    public boolean isVisible;
    /**
     * Untyped list; every method casts its elements to Exercise.
     */
    public List exercises;
    public int totalExercises =0;
    /**
     * Null until fromJson runs; getTotalReps reports null as 0.
     */
    public Integer totalReps =null;
    public int totalDuration=0;
    public float totalCalories=0;
    public long lastSynced;
    public String featuredShareUrl=null;
    public Long folderId = null;

    public Workout(){
        laps=1;
        sortingId =0;
        exercises=new ArrayList();
        isVisible=true;
        totalExercises =0;
        totalReps =null;
    }

    /**
     * Each workout goes through toJson into one JSON array string; an empty list gives an empty
     * array.
     */
    public static String toJsonArray(List<Workout> workouts){
        JSONArray array =new JSONArray();

        for (int i=0;i<workouts.size();i++){
            array.put(workouts.get(i).toJson());
        }
        return  array.toString();
    }
    /**
     * Throws JSONException when the string is not a JSON array or an element is not an object;
     * errors inside each workout's fromJson are caught there instead.
     */
    public static List<Workout> fromJsonString(String jsonString) throws JSONException {
        List<Workout> workouts=new ArrayList<>();

        JSONArray array=new JSONArray(jsonString);
        for (int i=0;i<array.length();i++){
            Workout workout=new Workout();
            workout.fromJson(array.getJSONObject(i));
            workouts.add(workout);
        }
        return workouts;
    }
    /**
     * iconVal must be a valid index into WorkoutStyles.iconResources.
     */
    public static int colorForIcon(int iconVal){
        return WorkoutStyles.iconResources[iconVal];
    }

    public int getTotalReps(){
        if (totalReps ==null){
            return 0;
        }
        return totalReps;
    }

    public boolean hasFlaggedExercise() {
        for (int i=0;i<exercises.size();i++){
            if (((Exercise)exercises.get(i)).flagged){
                return true;
            }
        }
        return false;
    }

    @Override
    public void fromJson(JSONObject json) {
        // Visibility, laps and sync state are reset first, so a missing laps key means one lap;
        // other absent keys keep the object's current values.
        this.isVisible=true;
        this.laps=1;
        synced=false;
        try{
            if (json.has("id")) {
                // id is optional here, so a new workout parsed without one keeps id 0.
                this.setId( json.getInt("id"));
            }

            if (json.has("uuid")) {
                String uuid= JsonUtils.getString(json,"uuid");
                if (uuid!=null) {
                    this.setUuid(uuid);
                }
            }

            name=JsonUtils.getString(json,"name");
            if (json.has("description")) {
                description = JsonUtils.getString(json, "description");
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
            if (json.has("sorting_id")) {
                sortingId=JsonUtils.getInt(json,"sorting_id");
            }
            if (json.has("total_calories")) {
                // Calories are read as an integer even though the field is a float.
                totalCalories=JsonUtils.getInt(json,"total_calories");
            }
            if (json.has("total_duration")) {
                totalDuration=JsonUtils.getInt(json,"total_duration");
            }
            if (json.has("total_exercises")) {
                totalExercises =JsonUtils.getInt(json,"total_exercises");
            }
            if (json.has("video_url")) {
                videoUrl =JsonUtils.getString(json,"video_url");
            }
            if (json.has("link_url")) {
                linkUrl =JsonUtils.getString(json,"link_url");
            }
            if (json.has("folder_id")) {
                folderId =JsonUtils.getNullableLong(json,"folder_id");
            }
            // totalReps restarts at 0 and is rebuilt from each parsed exercise's repCount, so
            // exercises of 10 and 12 reps give 22. Exercises are appended, so a second call adds
            // duplicates while totalReps counts only the newly parsed ones.
            totalReps =0;

            if (json.has("exercises")){
                // Only JSONException is caught, so a non-array exercises value ends the method
                // with a ClassCastException.
                JSONArray array= (JSONArray) json.get("exercises");
                for (int j=0;j<array.length();j++){
                    Exercise exercise=new Exercise();
                    exercise.loadFromJson(array.getJSONObject(j));
                    exercises.add(exercise);
                    totalReps += exercise.repCount;
                }
            }
        }catch(JSONException ex){
            // A JSON error leaves the fields parsed so far in place.
            ex.printStackTrace();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonnObject = new JSONObject();

        try {
            jsonnObject.put("id", this.getId());
            if (uuid!=null) {
                jsonnObject.put("uuid", this.uuid);
            }
            jsonnObject.put("name", this.name);
            jsonnObject.put("description", this.description);
            jsonnObject.put("icon_number", this.iconNumber);
            jsonnObject.put("laps", this.laps);
            jsonnObject.put("sorting_id", this.sortingId);
            // Calories are truncated on write, so 12.7 is stored as 12.
            jsonnObject.put("total_calories", (int) this.totalCalories);
            jsonnObject.put("total_duration", this.totalDuration);
            jsonnObject.put("total_exercises", this.totalExercises);
            jsonnObject.put("video_url", this.videoUrl);
            jsonnObject.put("link_url", this.linkUrl);
            // A null folderId, videoUrl or linkUrl drops its key, since org.json removes entries
            // put with null.
            jsonnObject.put("folder_id", this.folderId);
            JSONArray exerciseArray = new JSONArray();
            for (int i = 0; i < this.exercises.size(); i++) {
                exerciseArray.put(((Exercise)exercises.get(i)).toJsonObject());
            }
            jsonnObject.put("exercises",exerciseArray);
        }
        catch(JSONException ex){
            ex.printStackTrace();
        }
        return jsonnObject;
    }

    /**
     * The seconds, is_reps and color arguments go into duration, isReps and color (an index into
     * WorkoutStyles.colors). The totals are not updated, so call computeTotals() afterwards.
     */
    public Exercise addExercise(int exercise_id, String name, String type, int seconds, boolean is_reps, int color){
        Exercise exercise=new Exercise();
        exercise.exerciseId=exercise_id;
        exercise.setName(name);
        exercise.setType(type);
        exercise.duration=seconds;
        exercise.isReps =is_reps;
        exercise.color =color;
        exercises.add(exercise);
        return exercise;
    }

    /**
     * Works like addExercise but also sets the rest delay, whether rest delays apply, and a note;
     * the totals are left stale here too.
     */
    public Exercise addDetailedExercise(int exercise_id, String name, String type, int seconds, boolean is_reps, int color, boolean enableRestDelays, String note, int rest_delay) {

        Exercise exercise=new Exercise();
        exercise.exerciseId=exercise_id;
        exercise.setName(name);
        exercise.setType(type);
        exercise.duration=seconds;
        exercise.isReps =is_reps;
        exercise.restDelay =rest_delay;
        exercise.restDelaysEnabled = enableRestDelays;
        exercise.note =note;
        exercise.color =color;
        exercises.add(exercise);
        return exercise;
    }
    /**
     * Zeroes the three totals, then adds each exercise's getTotals result for the given intensity
     * factor. The sums cover one lap, which getCalories, getTotalDurationSeconds and
     * getTotalExerciseCount later multiply by laps.
     */
    public void computeTotals(int caloriesIntensityFactor){
        totalExercises =0;
        totalCalories=0;
        totalDuration=0;
        for (int i = 0; i< exercises.size(); i++){
            ExerciseTotals totals = ((Exercise)exercises.get(i)).getTotals(caloriesIntensityFactor);
            totalExercises += totals.count;
            totalDuration += totals.duration;
            totalCalories += totals.calories;
        }

    }
    /**
     * Clears the id and startTime and calls reset on every exercise; the cached totals fields keep
     * their values.
     */
    public void resetTotals(){
        this.setId( 0);
        startTime=0;
        for (int i=0;i<exercises.size();i++){
            ((Exercise)exercises.get(i)).reset();
        }
    }
    /**
     * A null or empty list counts as all flagged; otherwise a single exercise that is unflagged or
     * disabled makes the result false.
     */
    public boolean allExercisesFlagged(){
        if (exercises==null || exercises.size()==0){
            return true;
        }
        for (int i = 0; i< exercises.size(); i++){
            if (((Exercise)exercises.get(i)).flagged == false){
                return false;
            }
            if (((Exercise)exercises.get(i)).isEnabled() == false){
                return false;
            }
        }
        return true;
    }
    /**
     * Unflagged exercises are left untouched.
     */
    public void setEnabledForFlagged(boolean enabled){
        for (int i = 0; i< exercises.size(); i++){
            if (((Exercise)exercises.get(i)).flagged){
                ((Exercise)exercises.get(i)).setEnabled(enabled);
            }
        }
    }
    public Boolean hasLinkUrl(){
        if (linkUrl ==null || linkUrl.length()==0){
            return false;
        }
        else{
            return true;
        }
    }
    public Boolean hasVideoUrl(){
        if (videoUrl ==null || videoUrl.length()==0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * True only for more than three reps in total: 4 passes, 3 does not.
     */
    public boolean hasEnoughReps(){
        return getTotalReps() > 3;
    }
    /**
     * Setters
     */
    public void setDescription(String description){
        this.description=description;
    }

    public void setName(String name){
        this.name=name;
    }

    /**
     * A malformed string is printed and leaves the workout unchanged, since the parse fails before
     * fromJson runs.
     */
    public void loadJson(String json){
        try {
            JSONObject workoutObj = new JSONObject(json);
            fromJson(workoutObj);
        }
        catch (JSONException ex){
            ex.printStackTrace();

        }
    }
    public String toJsonString() {
        return toJson().toString();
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
     * Same rule as the plan's short description: raw under 150 characters, otherwise stripped of
     * HTML and cut to 150.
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
    public int getIconColor() {
        return WorkoutStyles.iconResources[iconNumber];
    }
    public String getName() {
        if (name==null){
            return "";
        }
        return name;
    }

    /**
     * Per-lap calories times laps, truncated: 45.5 calories over 2 laps gives 91.
     */
    public int getCalories(){
        return (int) (this.totalCalories*this.laps);
    }
    /**
     * totalDuration is per lap, so 600 seconds over 3 laps gives 1800.
     */
    public long getTotalDurationSeconds(){
        return this.totalDuration*this.laps;
    }
    /**
     * Formats the lap-adjusted duration as zero-padded hours, minutes and seconds: 3725 seconds
     * gives 01:02:05. Hours above 99 print with more digits.
     */
    public String getFormattedDuration(){
        long seconds=getTotalDurationSeconds();

        int hours = (int) (seconds / 3600);
        int minutes = (int) ((seconds % 3600) / 60);
        int secs = (int) (seconds % 60);

        return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", secs);
    }

    public long getTotalExerciseCount() {
        return this.totalExercises *this.laps;
    }


}
