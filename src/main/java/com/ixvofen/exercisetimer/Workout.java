/*
 * A workout is a SugarRecord row, and its exercise list is stored as separate rows. It also
 * travels in three other forms: a Parcel for passing between Android components, a Wearable
 * DataMap for syncing with a watch, and a timerUi Workout copy. The Parcel and DataMap forms carry
 * the same fields: name, laps, serverId, isPublic, views, share_url and the exercises. save()
 * writes the workout first and then each exercise, tagged with the new row id. isSame compares two
 * workouts field by field and exercise by exercise.
 */
package com.ixvofen.exercisetimer;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.android.gms.wearable.DataMap;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class Workout extends SugarRecord<Workout> implements Parcelable {
    public static final int NOT_MY = 0;
    public static final int MY = 1;
    /**
     * Values for isPublic.
     */
    public static int NOT_PUBLIC = 0, PUBLIC = 1;

    public static final Parcelable.Creator<Workout> CREATOR = new Parcelable.Creator<Workout>() {
        @Override
        public Workout createFromParcel(Parcel source) {
            return new Workout(source);
        }

        @Override
        public Workout[] newArray(int size) {
            return new Workout[size];
        }
    };
    //info
    private String name;
    private String description;
    private int laps;
    private int serverId;
    private String share_url;
    private int isPublic;
    private int views;
    @Ignore
    private Date date_created;
    private long lastUsed;
    /**
     * Every constructor leaves this as MY, because it is never read from a Parcel or DataMap.
     */
    private int isMy = MY;

    @Ignore
    public ArrayList<Exercise> exercises = new ArrayList<>();


    private int iconNumber;

    //Constructors
    public Workout() {
        isMy = MY;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one must be
     * mirrored in the other. Fields that are not written, such as description and iconNumber, keep
     * their defaults.
     */
    protected Workout(Parcel in) {
        this.name = in.readString();
        this.laps = in.readInt();
        this.serverId = in.readInt();
        this.isPublic = in.readInt();
        this.views = in.readInt();
        this.share_url = in.readString();

        // createTypedArray returns null only if a null array was written. In that case the field
        // initializer's empty list is kept.
        Exercise array[] = in.createTypedArray(Exercise.CREATOR);
        if (array != null) {
            exercises = new ArrayList<Exercise>();
            for (Exercise value : array) {
                this.exercises.add(value);
            }
        }
    }

    /**
     * Expects a map built by putToDataMap. The "exercises" list is iterated without a null check,
     * and the "timestamp" entry is ignored.
     */
    public Workout(DataMap map) {
        this.name = map.getString("name");
        this.laps = map.getInt("laps");
        this.serverId = map.getInt("serverId");
        this.isPublic = map.getInt("isPublic");
        this.views = map.getInt("views");
        this.share_url = map.getString("share_url");

        ArrayList<DataMap> dataMap = map.getDataMapArrayList("exercises");
        for (int i = 0; i < dataMap.size(); i++) {
            exercises.add(new Exercise(dataMap.get(i)));
        }
    }

    public com.ixvofen.timerUi.Workout toTimerUiWorkout() {
        com.ixvofen.timerUi.Workout workout = new com.ixvofen.timerUi.Workout();
        workout.setLaps(this.getLaps());
        workout.setServerId(this.getServerId());
        workout.setName(this.getName());
        workout.setDescription(this.getDescription());
        workout.setShare_url(this.getShare_url());
        // Reads the field directly because the getter returns the same int.
        workout.setIsPublic(this.isPublic);
        workout.setViews(this.getViews());
        workout.setDate_created(this.date_created);

        for (Exercise exercise : exercises) {
            workout.exercises.add(exercise.toTimerUiExercise());
        }
        return workout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.laps);
        dest.writeInt(this.serverId);
        dest.writeInt(this.isPublic);
        dest.writeInt(this.views);
        dest.writeString(this.share_url);
        // The list is copied into an array sized to fit, and each Exercise writes itself through
        // its own Parcelable code.
        dest.writeTypedArray(exercises.toArray(new Exercise[exercises.size()]), 0);
    }

    public DataMap putToDataMap(DataMap map) {
        map.putString("name", this.name);
        map.putInt("laps", this.laps);
        map.putInt("serverId", this.serverId);
        map.putInt("isPublic", this.isPublic);
        map.putInt("views", this.views);
        map.putString("share_url", this.share_url);
        // Uptime changes on every call, so two sends of an identical workout still give different
        // map contents.
        map.putLong("timestamp", SystemClock.uptimeMillis());

        ArrayList<DataMap> dataMap = new ArrayList<>();
        for (int i = 0; i < exercises.size(); i++) {
            // Each exercise fills a fresh DataMap, which keeps their keys apart in the list.
            dataMap.add(exercises.get(i).putToDataMap(new DataMap()));
        }
        map.putDataMapArrayList("exercises", dataMap);

        return map;
    }

    //Save list as Ints
    public static int[] asIntArray(List<Integer> f) {
        // Unboxing throws NullPointerException if the list holds a null. For example, [3, 7]
        // becomes {3, 7}.
        int[] ret = new int[f.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = f.get(i);
        }
        return ret;
    }

    //Save list as Booleans
    public static boolean[] asBoolArray(List<Boolean> f) {
        boolean[] ret = new boolean[f.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = f.get(i);
        }
        return ret;
    }

    //Get back list
    public ArrayList<Integer> asList(int[] is) {
        ArrayList<Integer> out = new ArrayList<>();
        for (int x : is) out.add(x);
        return out;
    }

    public ArrayList<Boolean> asList(boolean[] is) {
        ArrayList<Boolean> out = new ArrayList<>();
        // Each primitive is boxed as it is added. For example, {true, false} becomes [true,
        // false].
        for (Boolean x : is) out.add(x);
        return out;
    }

    //Getters and Setters
    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getShare_url() {
        // A null share_url reads as "", so callers never get null here. getName and getDescription
        // do the same.
        return share_url == null ? "" : share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public Date getDate_created() {
        return date_created;
    }

    public void setDate_created(Date date_created) {
        this.date_created = date_created;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLaps() {
        return laps;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public int isMy() {
        return isMy;
    }

    public void setIsMy(int isMy) {
        this.isMy = isMy;
    }

    //get icon
    public int getIconNumber() {
        return iconNumber;
    }

    public void setIconNumber(int iconNumber) {
        this.iconNumber = iconNumber;
    }

    public FontAwesome.Icon getIcon() {
        // iconNumber is used directly as an index into Configuration.iconList, so it must be
        // within that array's bounds. The default value is 0.
        return Configuration.iconList[getIconNumber()];
    }

    //Add exercise to workout
    public void addExercise(int id, String name, String description, int time, boolean reps_mode, int color) {
        // Builds an unsaved Exercise. It gets its workout id and row only when this workout's
        // save() runs.
        Exercise exercise = new Exercise();
        exercise.setServerId(id);
        exercise.setName(name);
        exercise.setDescription(description);
        exercise.setTime(time);
        exercise.setIsReps(reps_mode);
        exercise.setColorNumber(color);
        exercises.add(exercise);
    }

    @Override
    public void save() {
        // super.save() must run first so that getId() returns the newly assigned row id, which
        // each exercise stores as its workout link.
        super.save();
        for (Exercise exercise : exercises) {
            exercise.setWorkoutId(this.getId());
            exercise.save();
        }
    }

    //Check if the two workouts are the same
    public boolean isSame(Workout workout) {
        // getName, getShare_url and getDescription map null to "", so a null field compares equal
        // to an empty one. Server id, views, isPublic, lastUsed and isMy are not compared.
        if ((workout.getName() == null) ^ (this.getName() == null))
            return false;
        if ((workout.getName() != null) && (this.getName() != null) && !workout.getName().equals(this.getName()))
            return false;
        if (workout.getLaps() != this.getLaps()) return false;
        if ((workout.getShare_url() == null) ^ (this.getShare_url() == null))
            return false;
        if ((workout.getShare_url() != null) && (this.getShare_url() != null) && !workout.getShare_url().equals(this.getShare_url()))
            return false;
        if ((workout.getDescription() == null) ^ (this.getDescription() == null))
            return false;
        if ((workout.getDescription() != null) && (this.getDescription() != null) && !workout.getDescription().equals(this.getDescription()))
            return false;
        if (workout.getIconNumber() != this.getIconNumber()) return false;
        // Exercises are compared pairwise by position, so the same exercises in a different order
        // make the workouts differ.
        if (workout.exercises.size() != this.exercises.size()) return false;
        for (int i = 0; i < workout.exercises.size(); i++) {
            if (!workout.exercises.get(i).isSame(this.exercises.get(i))) return false;
        }
        return true;
    }
}
