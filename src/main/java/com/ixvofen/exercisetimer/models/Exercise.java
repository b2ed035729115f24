/*
 * Models one timed exercise that can hold an ordered list of child exercises, forming a tree that
 * every recursive method here walks: Parcel and Wear DataMap serialization, counting, sort
 * numbering, id clearing, saving, comparison and conversion to TimerExercise. Parcel and DataMap
 * both carry the same nine scalar fields plus the children, while parentId, workoutId and sortID
 * are not carried by either. save() stores this exercise through the superclass and then each
 * child, handing down getId() as the child's parentId, so one call on the root stores the whole
 * tree.
 */
package com.ixvofen.exercisetimer.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.a.a.a_2;
import com.a.a.b;
import com.a.e;
import com.google.android.gms.wearable.DataMap;
import app.config.AppConstants;
import com.ixvofen.timerUi.TimerExercise;

import java.util.ArrayList;

public class Exercise extends e implements Parcelable {

    private int serverId;
    private String name;
    private String description;
    private int time;
    private boolean isReps;
    private int color;

    private boolean isGroup = false;
    private boolean isParentExercise = false;
    private int laps;
    private long parentId;
    private long workoutId;
    /**
     * Position of this exercise in a flat pre-order numbering of the whole tree, assigned by
     * updateExercisesSortId.
     */
    @a_2(a = "SORT_ID")
    public long sortID;

    /**
     * Ordered children; the order matters for isSame, for sort ids and for the order of children
     * in the Parcel and DataMap forms.
     */
    @b
    public ArrayList<Exercise> exercises = new ArrayList<>();

    public Exercise() {
        super();
        isGroup = false;
        isParentExercise = false;
        exercises = new ArrayList<>();
        //set defaults
        isGroup = false;
        isParentExercise = false;
        // A new exercise runs one lap; the Parcel and DataMap constructors instead take laps from
        // their input.
        laps = 1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected Exercise(Parcel in) {
        exercises = new ArrayList<>();
        name = in.readString();
        description = in.readString();
        serverId = in.readInt();
        time = in.readInt();
        isReps = in.readInt() == 1;
        color = in.readInt();
        isGroup = in.readInt() == 1;
        isParentExercise = in.readInt() == 1;
        laps = in.readInt();

        // Each child is rebuilt through CREATOR, which calls back into this constructor, so the
        // tree is restored recursively; a null result leaves the empty list set above.
        Exercise[] exercisesExtra = in.createTypedArray(CREATOR);
        if (exercisesExtra != null) {
            exercises = new ArrayList<>();
            for (Exercise e : exercisesExtra) {
                exercises.add(e);
            }
        }
    }

    /**
     * Keys must match those in putToDataMap; isreps travels as an int 1 or 0 while the two group
     * flags travel as booleans.
     */
    public Exercise(DataMap dataMap) {
        exercises = new ArrayList<>();
        name = dataMap.getString("name");
        description = dataMap.getString("description_item");
        serverId = dataMap.getInt("serverId");
        time = dataMap.getInt("time");
        isReps = dataMap.getInt("isreps") == 1;
        color = dataMap.getInt("color");
        isGroup = dataMap.getBoolean("is_group");
        isParentExercise = dataMap.getBoolean("is_parent_exercise");
        laps = dataMap.getInt("laps");

        // Each nested DataMap becomes a child Exercise through this same constructor, rebuilding
        // the tree at any depth.
        ArrayList<DataMap> list = dataMap.getDataMapArrayList("exercises");
        for (int i = 0; i < list.size(); i++) {
            exercises.add(new Exercise(list.get(i)));
        }
    }

    /**
     * Fills the given map and returns it; each child is written into its own fresh DataMap,
     * nesting the tree under the "exercises" key.
     */
    public DataMap putToDataMap(DataMap map) {
        map.putString("name", name);
        map.putString("description_item", description);
        map.putInt("serverId", serverId);
        map.putInt("time", time);
        map.putInt("isreps", isReps ? 1 : 0);
        map.putInt("color", color);
        map.putBoolean("is_group", isGroup);
        map.putBoolean("is_parent_exercise", isParentExercise);
        map.putInt("laps", laps);

        ArrayList<DataMap> list = new ArrayList<>();
        for (int i = 0; i < exercises.size(); i++) {
            list.add(exercises.get(i).putToDataMap(new DataMap()));
        }

        map.putDataMapArrayList("exercises", list);

        return map;
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    /**
     * A null name reads as an empty string, so callers can concatenate and compare it without null
     * checks.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        if (description == null) {
            return "";
        }
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(final int serverId) {
        this.serverId = serverId;
    }

    public int getTime() {
        return time;
    }

    /**
     * Splits seconds into minutes and seconds, each padded to two digits: 125 gives "02:05", and
     * 3600 gives "60:00" because minutes are never folded into hours.
     */
    public String getTimeFormated() {
        int MM = time / 60;
        int SS = time % 60;

        String MMstr = String.format("%02d", MM);//At least 2 digits, Will have a negative sign too if negative
        String SSstr = String.format("%02d", SS);

        return MMstr + ":" + SSstr;
    }

    public void setTime(final int time) {
        this.time = time;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public long getWorkoutId() {
        return this.workoutId;
    }

    public boolean isReps() {
        return isReps;
    }

    public void setIsReps(final boolean isReps) {
        this.isReps = isReps;
    }

    public int getColorNumber() {
        return color;
    }

    /**
     * The stored color is an index into AppConstants.colors; an index outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getRealColor(Context context) {
        return ContextCompat.getColor(context, AppConstants.colors[color]);
    }

    public void setColorNumber(final int color) {
        this.color = color;
    }

    public int getLaps() {
        return laps;
    }

    public void setLaps(final int laps) {
        this.laps = laps;
    }

    public void setGroup() {
        this.isGroup = true;
    }

    public void setIsGroup(final Boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isGroup() {
        return this.isGroup;
    }

    public boolean isParentExercise() {
        return this.isParentExercise;
    }

    public void setIsParentExercise(boolean isParent) {
        this.isParentExercise = isParent;
    }

    /**
     * Builds a non-group child with the default single lap, flags it through
     * setIsParentExercise(true) and appends it after the existing children.
     */
    public void addSubExercise(final int serverId, final String name, final String description, final int time, final boolean isReps, final int colorNumber) {
        Exercise e = new Exercise();
        e.setServerId(serverId);
        e.setName(name);
        e.setDescription(description);
        e.setTime(time);
        e.setIsReps(isReps);
        e.setColorNumber(colorNumber);
        e.setIsParentExercise(true);
        exercises.add(e);
    }

    /**
     * Builds a group child with no time set; its description is copied from this exercise rather
     * than passed in.
     */
    public void addSubExerciseGroup(final int serverId, final String name, final int colorNumber) {
        Exercise e = new Exercise();
        e.setServerId(serverId);
        e.setName(name);
        e.setDescription(description);
        e.setColorNumber(colorNumber);
        e.setGroup();
        e.setIsParentExercise(true);
        exercises.add(e);
    }

    public void addSubExercise(final Exercise e) {
        exercises.add(e);
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(final long parentId) {
        this.parentId = parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * count the number of subitems in this exercise, including this one
     */
    public int getTotalExercises() {
        // Counts this item plus, only for groups, the recursive totals of the children; a group
        // holding two plain exercises gives 3, while a non-group always gives 1 even if its list
        // is not empty.
        int total = 1;
        //if this is a group and has subexercises
        if (isGroup) {
            for (int i = 0; i < exercises.size(); i++) {
                total += exercises.get(i).getTotalExercises();
            }
        }
        return total;
    }

    /**
     * update the sortID of this item and all of its sub-exercises
     *
     * @param number the sort id to set for this exercise
     * @return the next sort id to use
     */
    public long updateExercisesSortId(long number) {
        // Numbers the tree in pre-order and returns the next free number: a root given 5 with two
        // leaf children gets 5, the children get 6 and 7, and 8 is returned.
        this.sortID = number;
        long next = number + 1;
        for (int i = 0; i < exercises.size(); i++) {
            next = exercises.get(i).updateExercisesSortId(next);
        }
        return next;
    }

    /**
     * reset the id of this exercise and all of it's sub exercises
     */
    public void refreshExercisesId() {
        // Clears the id on this exercise and then on every descendant through setId from the
        // superclass.
        setId(null);
        for (int i = 0; i < exercises.size(); i++) {
            exercises.get(i).refreshExercisesId();
        }
    }

    /**
     * Save exercise and its subexercises (not the workout)
     */
    @Override
    public long save() {
        Log.v("saving", "saving exercise name:" + this.getName() + " id:" + this.getId());
        // This exercise is saved before its children so that the getId() each child records as
        // parentId is read after the parent's own save.
        long id = super.save();
        for (com.ixvofen.exercisetimer.models.Exercise e : exercises) {
            e.setParentId(this.getId());
            e.save();
        }
        return id;
    }

    /**
     * Compares content field by field and then the children pairwise by position; serverId,
     * workoutId, parentId and sortID are not compared, so the same content under different ids
     * counts as the same.
     */
    public boolean isSame(final Exercise e) {
        if (e.getName() == null ^ this.getName() == null) {
            return false;
        }

        if (e.getName() != null && this.getName() != null) {
            if (!e.getName().equals(this.getName())) {
                return false;
            }
        }

        if (e.getDescription() == null ^ this.getDescription() == null) {
            return false;
        }

        if (e.getDescription() != null && this.getDescription() != null) {
            if (!e.getDescription().equals(this.getDescription())) {
                return false;
            }
        }

        if (e.getColorNumber() != this.getColorNumber()) {
            return false;
        }
        if (e.getTime() != this.getTime()) {
            return false;
        }
        if (e.isReps() != this.isReps()) {
            return false;
        }
        if (e.getLaps() != this.getLaps()) {
            return false;
        }
        if (e.isGroup() != this.isGroup()) {
            return false;
        }
        if (e.isParentExercise() != this.isParentExercise()) {
            return false;
        }

        // Child lists of different length differ at once; otherwise the first pair that differs
        // ends the walk with false.
        if (e.exercises.size() != this.exercises.size()) {
            return false;
        }
        for (int i = 0; i < e.exercises.size(); i++) {
            if (!e.exercises.get(i).isSame(this.exercises.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * convert this exercise to a TimerExercise object to be used by the timer UI
     */
    public TimerExercise toTimerUiExercise() {
        // Copies the content fields and converts every child recursively; group state is passed on
        // through setGroup only when set.
        TimerExercise ex = new TimerExercise();
        ex.setName(getName());
        ex.setDescription(getDescription());
        ex.setServerId(getServerId());
        ex.setTime(getTime());
        ex.setIsReps(isReps);
        ex.setColorNumber(getColorNumber());
        ex.setLaps(laps);
        if (isGroup()) {
            ex.setGroup();
        }
        ex.setIsParentExercise(isParentExercise);
        for (com.ixvofen.exercisetimer.models.Exercise local : exercises) {
            ex.exercises.add(local.toTimerUiExercise());
        }
        return ex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(serverId);
        dest.writeInt(time);
        dest.writeInt(isReps ? 1 : 0);
        dest.writeInt(color);
        dest.writeInt(isGroup ? 1 : 0);
        dest.writeInt(isParentExercise ? 1 : 0);
        dest.writeInt(laps);

        // writeTypedArray writes each child through its own writeToParcel, which nests the whole
        // tree in the parcel.
        Exercise[] exercisesArray = exercises.toArray(new Exercise[exercises.size()]);
        dest.writeTypedArray(exercisesArray, 0);
    }
}
