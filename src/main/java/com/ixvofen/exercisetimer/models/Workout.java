/*
 * Models a timed workout as an ordered list of exercises and converts it between several forms:
 * JSON for a server, a Wear DataMap, an Android Parcel, and a TimerUiWorkout for the timer screen.
 * Parsing fills the fields and appends exercises built by exerciseFromJSON, which recurses into
 * groups. toJSONObject and exerciseToJSONObject write the same keys back. Each form carries a
 * different subset of fields, so a round trip through DataMap or Parcel drops description, dates
 * and the ownership and deletion flags. save stores the workout row first so its new id can be set
 * on every exercise before that exercise is saved.
 */
package com.ixvofen.exercisetimer.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import com.a.a.a_2;
import com.a.a.b;
import com.google.android.gms.wearable.DataMap;
import app.config.AppConstants;
import com.ixvofen.exercisetimer.data.model.Entity;
import com.ixvofen.exercisetimer.helpers.DateHelper;
import com.ixvofen.timerUi.TimerUiWorkout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * serverId and dateUpdated are inherited fields; the accessors for them here override Entity's
 * versions.
 */
public class Workout extends Entity implements Parcelable {
    /**
     * Top-level exercises in order; a group keeps its own sub-exercises in its exercises list, so
     * nested items are reached through the group.
     */
    @b
    public ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    /**
     * The 0/1 values stored in isPublic and exchanged as the "public" JSON key.
     */
    public static int NOT_PUBLIC = 0;
    public static int PUBLIC = 1;
    /**
     * Values of isMy: fromJSON marks parsed workouts NOT_MY, while the field default and the
     * no-arg constructor give MY.
     */
    public static final int MY = 1;
    public static final int NOT_MY = 0;
    /**
     * Values of isDeleted; isSoftDeleted compares against DELETED, setSoftDeleted sets it, and
     * fromJSON resets it to NOT_DELETED.
     */
    public static final int NOT_DELETED = 0;
    public static final int DELETED = 1;
    private String name;
    private String share_url;
    private String description;
    private int laps;
    /**
     * Only reachable through its setter and getter; none of the JSON, DataMap or Parcel forms
     * carries it.
     */
    private long lastUsed;
    private int iconNumber;
    private int isPublic;
    //views count
    private int views;
    /**
     * Read only by getWorkoutPlanId and Log; none of the serialized forms carries it.
     */
    @a_2(a = "WORKOUTPLAN_ID")
    private long workoutPlanId;
    private int isDeleted = NOT_DELETED;
    private long dateCreated;
    /**
     * Exchanged as the "sorting_id" JSON key and stays 0 when that key is absent.
     */
    public int sortID=0;
    private int isMy = MY;
    /**
     * -1 marks the count as not yet computed; getTotalExercises fills it on the first call.
     */
    @b
    private int totalExercises = -1;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side
     * without the other shifts every later value. Fields not in the parcel, such as description
     * and the dates, keep their defaults.
     */
    protected Workout(Parcel in) {
        name = in.readString();
        laps = in.readInt();
        serverId = in.readLong();
        isPublic = in.readInt();
        views = in.readInt();
        share_url = in.readString();
        iconNumber = in.readInt();
        Exercise[] exercisesArray = in.createTypedArray(Exercise.CREATOR);

        // A null array leaves the initial empty list in place.
        if (exercisesArray != null) {
            exercises = new ArrayList<Exercise>();
            for (Exercise exercise : exercisesArray) {
                exercises.add(exercise);
            }
        }

    }

    /**
     * Rebuilds a workout from a map made by putToDataMap. The map must hold an "exercises" list,
     * because size() is called on it directly. The timestamp key is not read.
     */
    public Workout(DataMap dataMap) {
        name = dataMap.getString("name");
        iconNumber = dataMap.getInt("icon");
        laps = dataMap.getInt("laps");
        serverId = dataMap.getLong("serverId");
        // putToDataMap writes the same icon number under both "icon" and "iconNumber", so this
        // second read gives the same value.
        iconNumber = dataMap.getInt("iconNumber");
        isPublic = dataMap.getInt("isPublic");
        views = dataMap.getInt("views");
        share_url = dataMap.getString("share_url");
        ArrayList<DataMap> exercises_arr = dataMap.getDataMapArrayList("exercises");
        for (int i = 0; i < exercises_arr.size(); i++) {
            exercises.add(new Exercise(exercises_arr.get(i)));
        }
    }

    /**
     * New local workouts start as the user's own, with a single lap.
     */
    public Workout() {
        isMy = MY;
        laps = 1;
    }

    /**
     * Builds one exercise and uses a default for each absent key: server id 0, name "untitled",
     * time 1, laps 1, not reps, color 0, not a group or parent, and parent id 0. A JSONException
     * stops parsing at the failing field, but the partly filled exercise is still returned.
     */
    public static Exercise exerciseFromJSON(JSONObject category_obj) {
        Exercise tasklistCategory = new Exercise();
        try {

            if (category_obj.has("id")) {
                tasklistCategory.setServerId(category_obj.getInt("id"));
            } else {
                tasklistCategory.setServerId(0);
            }
            //name
            if (category_obj.has("name")) {
                tasklistCategory.setName(category_obj.getString("name"));
            } else {
                tasklistCategory.setName("untitled");
            }
            //description
            if (category_obj.has("description")) {
                tasklistCategory.setDescription(category_obj.getString("description"));
            }

            if (category_obj.has("time")) {
                tasklistCategory.setTime(category_obj.getInt("time"));
            } else {
                tasklistCategory.setTime(1);
            }
            if (category_obj.has("laps")) {
                tasklistCategory.setLaps(category_obj.getInt("laps"));
            } else {
                tasklistCategory.setLaps(1);
            }
            if (category_obj.has("reps_mode")) {
                tasklistCategory.setIsReps(category_obj.getBoolean("reps_mode"));
            } else {
                tasklistCategory.setIsReps(false);
            }
            if (category_obj.has("color")) {
                int colorNumber = category_obj.getInt("color");
                // Clamps an index past the palette to its last entry; with 8 colors, 11 becomes 7.
                if (colorNumber >= AppConstants.colors.length) {
                    colorNumber = AppConstants.colors.length - 1;
                }
                tasklistCategory.setColorNumber(colorNumber);
            } else {
                tasklistCategory.setColorNumber(0);
            }
            if (category_obj.has("is_group")) {
                tasklistCategory.setIsGroup(category_obj.getBoolean("is_group"));
            } else {
                tasklistCategory.setIsGroup(false);
            }
            if (category_obj.has("is_parent_exercise")) {
                tasklistCategory.setIsParentExercise(category_obj.getBoolean("is_parent_exercise"));
            } else {
                tasklistCategory.setIsParentExercise(false);
            }
            if (category_obj.has("parent_id")) {
                tasklistCategory.setParentId(category_obj.getInt("parent_id"));
            } else {
                tasklistCategory.setParentId(0L);
            }
            // A group recurses into its "exercises" array. A group without that key throws here
            // and is returned with no sub-exercises.
            if (tasklistCategory.isGroup()) {
                JSONArray exercises_arr = (JSONArray) category_obj.get("exercises");
                for (int k = 0; k < exercises_arr.length(); k++) {
                    JSONObject item_obj = (JSONObject) exercises_arr.get(k);
                    tasklistCategory.addSubExercise(Workout.exerciseFromJSON(item_obj));


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return tasklistCategory;
    }

    /**
     * returns the formatted text describing this workout for the log
     */
    public String Log() {

        // Entries are joined with "\n\r", and the dates print as Date values built from the stored
        // milliseconds.
        String logText = "--------workout----------------";
        logText += "\n\r" + "id:          " + this.getId();
        logText += "\n\r" + "serverId:    " + this.getServerId();
        logText += "\n\r" + "name:        " + this.getName();
        logText += "\n\r" + "updated:     " + this.getDateUpdated();
        logText += "\n\r" + "created:     " + this.getDateCreated();
        logText += "\n\r" + "softDeleted: " + this.isSoftDeleted();
        logText += "\n\r" + "plan:        " + this.workoutPlanId;

        return logText;
    }



    /**
     * Appends a plain exercise; its laps value is not set here.
     */
    public void addExercise(int id, String name, String description, int time, boolean isReps, int colorNumber) {
        Exercise exercise = new Exercise();
        exercise.setServerId(id);
        exercise.setName(name);
        exercise.setDescription(description);
        exercise.setTime(time);
        exercise.setIsReps(isReps);
        exercise.setColorNumber(colorNumber);
        exercises.add(exercise);
    }

    public void addExercise(Exercise exc) {
        exercises.add(exc);
    }

    /**
     * Appends an empty group entry with a null description; its sub-exercises must be added to it
     * separately.
     */
    public void addExerciseGroup(int id, String name, int colorNumber) {
        Exercise exercise = new Exercise();
        exercise.setServerId(id);
        exercise.setName(name);
        exercise.setDescription(null);
        exercise.setColorNumber(colorNumber);
        exercise.setGroup();
        this.exercises.add(exercise);
    }

    /**
     * Boxes each element in order; an empty array gives an empty list.
     */
    public ArrayList<Integer> asList(int[] ints) {
        ArrayList<Integer> intsList = new ArrayList<Integer>();
        for (int value : ints) {
            intsList.add(value);
        }
        return intsList;
    }

    public ArrayList<Boolean> asList(boolean[] bools) {
        ArrayList<Boolean> boolsList = new ArrayList<Boolean>();
        for (boolean value : bools) {
            boolsList.add(value);
        }
        return boolsList;
    }

    /**
     * Unboxes in order; a null element throws NullPointerException.
     */
    public static boolean[] asBoolArray(List<Boolean> boolList) {
        boolean[] ret = new boolean[boolList.size()];
        for (int i = 0; i < ret.length; i++) ret[i] = boolList.get(i);
        return ret;
    }

    /**
     * Same as asBoolArray, for ints.
     */
    public static int[] asIntArray(List<Integer> intList) {
        int[] ret = new int[intList.size()];
        for (int i = 0; i < ret.length; i++) ret[i] = intList.get(i);
        return ret;
    }

    @Override
    public Workout clone() {
        // Copies by round-tripping through a DataMap, so the copy holds only the fields
        // putToDataMap writes. refreshId then clears the local ids of the copy and of its
        // top-level exercises.
        Workout workout = new Workout(this.putToDataMap(new DataMap()));
        workout.refreshId();
        return workout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the keys that exerciseFromJSON reads and recurses into a group's sub-exercises, so
     * nested groups serialize to any depth.
     */
    public JSONObject exerciseToJSONObject(Exercise exc) throws JSONException {

        JSONObject exerciseObj = new JSONObject();
        exerciseObj.put("id", exc.getServerId());
        exerciseObj.put("name", exc.getName());
        exerciseObj.put("description", exc.getDescription());
        exerciseObj.put("time", exc.getTime());
        exerciseObj.put("reps_mode", exc.isReps());
        exerciseObj.put("color", exc.getColorNumber());
        exerciseObj.put("laps", exc.getLaps());
        exerciseObj.put("is_group", exc.isGroup());
        exerciseObj.put("is_parent_exercise", exc.isParentExercise());
        exerciseObj.put("parent_id", exc.getParentId());
        if (exc.isGroup()) {

            JSONArray exerxises = new JSONArray();
            for (int i = 0; i < exc.exercises.size(); i++) {
                exerxises.put(exerciseToJSONObject(exc.exercises.get(i)));
            }
            exerciseObj.put("exercises", exerxises);


        }
        return exerciseObj;

    }

    /**
     * Expects the workout wrapped as {"workout": {...}}. A parse error or a missing "workout" key
     * is printed and leaves this object unchanged.
     */
    public void fromJSON(String str) {
        try {
            JSONObject data = new JSONObject(str);
            JSONObject workout = data.getJSONObject("workout");
            fromJSON(workout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromJSON(JSONObject obj) {
        // These are reset before parsing, so a parsed workout is never the user's own, is not
        // deleted, and has one lap unless "laps" is present.
        isMy = NOT_MY;
        laps = 1;
        isDeleted = NOT_DELETED;

        try {
            // "id" and "name" are required. If either is missing, the exception skips all later
            // fields, though the resets above are already applied.
            setServerId(obj.getInt("id"));
            //name
            setName(obj.getString("name"));
            //description
            if (obj.has("description")) {
                setDescription(obj.getString("description"));
            }
            //icon
            if (obj.has("icon_number")) {
                setIconNumber(obj.getInt("icon_number"));
            }
            //views count
            if (obj.has("views")) {
                setViews(obj.getInt("views"));
            }
            //laps
            if (obj.has("laps")) {
                setLaps(obj.getInt("laps"));
            }
            //isPublic
            if (obj.has("public")) {
                setIsPublic(obj.getInt("public"));
            }
            //date created
            if (obj.has("date_created")) {
                String date = "";
                date = obj.getString("date_created");

                setDateCreated(DateHelper.parseDate(date));
            }
            //date updated
            if (obj.has("date_updated")) {
                String date = obj.getString("date_updated");


                setDateUpdated(DateHelper.parseDate(date));
            }
            //sorting id
            if (obj.has("sorting_id")) {
                sortID = obj.getInt("sorting_id");
            }
            //exercises
            if (obj.has("exercises")) {
                // Parsed exercises are appended to the existing list, so any exercises already
                // present are kept ahead of them.
                JSONArray exercises_arr = (JSONArray) obj.get("exercises");
                for (int i = 0; i < exercises_arr.length(); i++) {
                    JSONObject item_obj = exercises_arr.getJSONObject(i);

                    addExercise(exerciseFromJSON(item_obj));

                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Joins each exercise as name(formatted time), separated by ", " and ended with ".". With 3
     * laps and exercises A and B this gives "3 laps of: A(ta), B(tb)." where ta and tb are their
     * formatted times; an empty list gives "3 laps of: ".
     */
    public String generateDescription() {
        String description = getLaps() + " laps of: ";
        for (int i = 0; i < exercises.size() - 1; i++) {
            description += exercises.get(i).getName() + "(" + exercises.get(i).getTimeFormated() + "), ";
        }
        if (exercises.size() > 0) {
            description += exercises.get(exercises.size() - 1).getName() + "(" + exercises.get(exercises.size() - 1).getTimeFormated() + ").";
        }
        return description;
    }

    /**
     * A stored value of 0 yields the epoch date.
     */
    public Date getDateCreated() {
        return new Date(dateCreated);
    }

    @Override
    public Date getDateUpdated() {
        return new Date(dateUpdated);
    }

    public String getDescription() {
        // The text getters return "" in place of null, so callers never get null from them.
        if (description == null) return "";
        return description;
    }

    public int getIcon() {

        // iconNumber indexes AppConstants.icons directly; a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        return AppConstants.icons[getIconNumber()];
    }

    public int getIconNumber() {
        return iconNumber;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getLaps() {
        return laps;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public String getName() {
        if (name == null) return "";
        return name;
    }

    @Override
    public long getServerId() {
        return this.serverId;
    }

    public String getShare_url() {
        if (share_url == null) return "";
        return share_url;
    }

    /**
     * Sums each exercise's own total, so a group contributes whatever its getTotalExercises
     * returns. The sum is kept once computed, so call this only after the exercise list is final.
     */
    public int getTotalExercises() {
        if (totalExercises >= 0) {
            return totalExercises;
        }
        totalExercises = 0;
        for (int i = 0; i < exercises.size(); i++) {
            totalExercises += exercises.get(i).getTotalExercises();
        }
        return totalExercises;
    }

    public int getViews() {
        return views;
    }

    //workout plan
    public long getWorkoutPlanId() {
        return workoutPlanId;

    }

    public int isMy() {
        return isMy;
    }

    /**
     * Compares content only: name, laps, share URL, description, icon number, and the exercises
     * pairwise in order. Server id, views and the public flag are ignored.
     */
    public boolean isSame(Workout wo) {
        if ((wo.getName() == null) ^ (this.getName() == null))
            return false;
        if ((wo.getName() != null) && (this.getName() != null) && (!wo.getName().equals(this.getName())))
            return false;
        if (wo.getLaps() != this.getLaps())
            return false;
        if ((wo.getShare_url() == null) ^ (this.getShare_url() == null))
            return false;
        if ((wo.getShare_url() != null) && (this.getShare_url() != null) && (!wo.getShare_url().equals(this.getShare_url())))
            return false;
        if ((wo.getDescription() == null) ^ (this.getDescription() == null))
            return false;
        if ((wo.getDescription() != null) && (this.getDescription() != null) && (!wo.getDescription().equals(this.getDescription())))
            return false;
        if (wo.getIconNumber() != this.getIconNumber())
            return false;
        if (wo.exercises.size() != this.exercises.size())
            return false;
        for (int index = 0; index < wo.exercises.size(); ++index) {
            Exercise article1 = wo.exercises.get(index);
            Exercise article2 = this.exercises.get(index);

            if (!article1.isSame(article2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSoftDeleted() {

        return isDeleted == DELETED;
    }

    /**
     * Writes every field the DataMap constructor reads. The timestamp comes from
     * SystemClock.uptimeMillis, which counts from boot and is not a wall-clock time.
     */
    public DataMap putToDataMap(DataMap map) {
        map.putString("name", name);
        map.putInt("icon", iconNumber);
        map.putInt("laps", laps);
        map.putLong("serverId", serverId);
        map.putInt("iconNumber", iconNumber);
        map.putInt("isPublic", isPublic);
        map.putInt("views", views);
        map.putString("share_url", share_url);

        // time of this update
        map.putLong("timestamp", SystemClock.uptimeMillis());
        ArrayList<DataMap> exercises_arr = new ArrayList<>();
        for (int i = 0; i < exercises.size(); i++) {
            exercises_arr.add(exercises.get(i).putToDataMap(new DataMap()));
        }
        map.putDataMapArrayList("exercises", exercises_arr);
        return map;
    }

    /**
     * Passes the refresh down to each top-level exercise.
     */
    public void refreshExercisesId() {
        for (int i = 0; i < exercises.size(); i++) {
            exercises.get(i).refreshExercisesId();
        }
    }

    /**
     * Clears the local id of this workout and of its top-level exercises and leaves the server ids
     * intact. Sub-exercises inside groups are not touched here.
     */
    public void refreshId() {
        this.setId(null);
        for (int i = 0; i < exercises.size(); i++) {
            exercises.get(i).setId(null);
        }
    }

    @Override
    public long save() {
        // The workout is saved first because its returned id is the workoutId each exercise must
        // carry before its own save.
        long workoutID = super.save();
        Log.v("saving", "id:" + workoutID);
        for (Exercise exc : exercises) {
            Log.v("saving", "id:" + exc.getId());
            exc.setWorkoutId(workoutID);
            long exercise_id = exc.save();
            Log.v("saving", "exercise name:" + exc.getName() + " id:" + exercise_id);
        }
        return workoutID;

    }

    /**
     * Persists only the workout row; its exercises are not saved.
     */
    public long saveWorkoutOnly() {
        return super.save();
    }

    public void setDateCreated(Date dateCreated) {
        // dateCreated must not be null; only its milliseconds are kept.
        this.dateCreated = dateCreated.getTime();
    }

    @Override
    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated.getTime();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconNumber(int iconNumber) {
        this.iconNumber = iconNumber;
    }

    public void setIsMy(int isMy) {
        this.isMy = isMy;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSoftDeleted() {
        isDeleted = DELETED;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setWorkoutPlanId(long workoutPlanId) {
        this.workoutPlanId = workoutPlanId;
    }

    @Override
    public JSONObject toJSONObject() {


        JSONObject workout_obj = new JSONObject();

        try {
            // Writes the keys that fromJSON reads, except the dates. Share URL is neither written
            // nor read in JSON.
            workout_obj.put("id", getServerId());
            workout_obj.put("name", getName());
            workout_obj.put("description", getDescription());
            workout_obj.put("icon_number", getIconNumber());
            workout_obj.put("views", getViews());
            workout_obj.put("laps", getLaps());
            workout_obj.put("public", getIsPublic());
            workout_obj.put("sorting_id", sortID);


            JSONArray exercises = new JSONArray();
            for (int i = 0; i < this.exercises.size(); i++) {
                exercises.put(exerciseToJSONObject(this.exercises.get(i)));
            }
            workout_obj.put("exercises", exercises);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return workout_obj;
    }

    public String toJSONString() {
        JSONObject workout_obj = toJSONObject();
        return workout_obj.toString();

    }

    /**
     * Copies the display fields and converts each top-level exercise with its own
     * toTimerUiExercise.
     */
    public TimerUiWorkout toTimerUiWorkout() {
        TimerUiWorkout newWorkout = new TimerUiWorkout();
        newWorkout.setLaps(getLaps());
        newWorkout.setServerId(getServerId());
        newWorkout.setIconNumber(iconNumber);
        newWorkout.setName(getName());
        newWorkout.setDescription(getDescription());
        newWorkout.setShareUrl(getShare_url());
        newWorkout.setIsPublic(isPublic);
        newWorkout.setViews(getViews());
        for (Exercise exc : exercises) {
            newWorkout.exercises.add(exc.toTimerUiExercise());
        }

        return newWorkout;
    }

    public void updateExercisesSortId() {
        // Threads one running counter through the list, starting at 0. Each exercise takes the
        // current value and returns the value the next exercise starts from.
        long sortID = 0;
        for (int i = 0; i < exercises.size(); i++) {
            sortID = exercises.get(i).updateExercisesSortId(sortID);
        }
    }

    /**
     * The write order must match the Parcel constructor; the exercise array is written with flags
     * 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(laps);
        dest.writeLong(serverId);
        dest.writeInt(isPublic);
        dest.writeInt(views);
        dest.writeString(share_url);
        dest.writeInt(iconNumber);

        Exercise[] exercisesArray = exercises.toArray(new Exercise[exercises.size()]);
        dest.writeTypedArray(exercisesArray, 0);

    }

    /**
     * Required by Parcelable; createFromParcel and newArray delegate to the helper methods just
     * above them.
     */
    public static final Creator<Workout> CREATOR = new Creator<Workout>() {
        public Workout readWorkout(Parcel in) {
            return new Workout(in);
        }

        public Workout[] newWorkoutArray(int size) {
            return new Workout[size];
        }

        @Override
        public Workout createFromParcel(Parcel in) {
            return readWorkout(in);
        }

        @Override
        public Workout[] newArray(int size) {
            return newWorkoutArray(size);
        }
    };




}
