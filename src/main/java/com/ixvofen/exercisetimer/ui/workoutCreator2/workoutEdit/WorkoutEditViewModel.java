/*
 * Holds the editing state for one workout and writes each edit to local repositories, then
 * requests a sync when edits are flushed. A workout id from setWorkoutId or createWorkout leads to
 * refreshWorkout, which loads the workout, flattens its exercise tree into items and tells the
 * listener. Text and level edits update the in-memory workout at once, and their repository writes
 * wait in five debouncers. Structural edits (add, delete, paste, reorder) write straight to the
 * repository and then reload. flushPendingChanges drains the debouncers and starts a sync only if
 * the changed flag is set.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import app.model.workout.Exercise;
import app.model.workout.Workout;
import items.ExerciseItem;

import app.drasalia.SyncManager;
import app.drasalia.WorkoutFlattener;

import app.core.Debouncer;

import app.sync.ExerciseElementRepository;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;

import api.UserService;

import app.prefs.AppPreferences;

import app.workout.WorkoutStyles;

import app.callback.SuccessCallback;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkoutEditViewModel extends AndroidViewModel
{
   /**
    * Holds five entries, the same count as the types buildTemplate handles (0 to 4).
    */
   public static final int[] typeTitleIds = {2131952518, 2131952519, 2131952520, 2131952521, 2131952522};
    /**
     * Stays null until a refreshWorkout load returns a non-null workout; most setters return early
     * while it is null.
     */
    private Workout workout;
    /**
     * Defaults to 0 until setWorkoutId runs; it keys every repository call except the debounced
     * writes, which use workout.startTime.
     */
    public long workoutId;
    private WorkoutRepository workoutRepository;
    private PlanRepository workoutUpdater;
   /**
    * Shared instance from SyncManager.getInstance; flushPendingChanges calls sync(false) on it.
    */
   SyncManager appSettings;
   /**
    * Each debouncer's flush writes one field read from workout at flush time, not the posted
    * value: name, description, laps, videoUrl and linkUrl in declaration order.
    */
   private final Debouncer nameDebouncer;
   private final Debouncer workoutDebouncer;
   private final Debouncer descriptionDebouncer;
   private final Debouncer subtitleDebouncer;
   private final Debouncer noteDebouncer;
   /**
    * Flat list produced by the flattener in MODE_GROUPED; moveItem edits it in memory and
    * saveWorkout expands it back into the tree.
    */
   List<ExerciseItem> items = new ArrayList<>();
    private ExerciseElementRepository exerciseRepository;
    /**
     * Set by every edit path and by each debouncer flush; flushPendingChanges syncs only when it
     * is true.
     */
    boolean changed = false;

   /**
    * Any type outside 0 to 4 returns null. Type 4 builds a group with 3 laps and 10 rest and two
    * child steps, and type 3 is done by reps (10) with an image.
    */
   public static Exercise buildTemplate(Context context, int type) {
        switch (type) {
            case 0:
                return step(context.getString(2131952523), 30, false, 1, true, null, 0);
            case 1:
                return step(context.getString(2131952524), 30, false, 0, false, null, 0);
            case 2:
                return step(context.getString(2131952525), 30, false, 3, false, null, 0);
            case 3:
                return step(context.getString(2131952526), 20, true, 3, false, "https://cdn.example/exercise-img/Plyometric_push_ups.gif", 10);
            case 4:
                Exercise repeater = group(context.getString(2131952527), 3, 10);
                repeater.children.add(step(context.getString(2131951649), 30, false, 2, false, null, 0));
                repeater.children.add(step(context.getString(2131951699), 30, false, 1, true, null, 0));
                return repeater;
        }
        return null;
    }

   /**
    * A template step: name, duration in seconds, done by reps, kind of step, switched on, image
    * and reps.
    */
   private static Exercise step(String name, int duration, boolean isReps, int type, boolean flagged, String imgUrl, int reps) {
        Exercise e = new Exercise();
        e.setName(name);
        e.duration = duration;
        e.isReps = isReps;
        e.setType(String.valueOf(type));
        e.flagged = flagged;
        e.imgUrl = imgUrl;
        e.reps = reps;
        return e;
    }

   /**
    * A template group repeated laps times, with a rest of restDelay seconds between the laps.
    */
   private static Exercise group(String name, int laps, int restDelay) {
        Exercise e = new Exercise();
        e.setName(name);
        e.isGroup = true;
        e.laps = laps;
        e.restDelay = restDelay;
        return e;
    }

    /**
     * May be null; notifyWorkoutUpdated and refreshWorkout check it before calling.
     */
    WorkoutEditListener listener;
    public interface WorkoutEditListener{
        void onWorkoutLoaded(Workout workout);
        void onExercisesChanged();
    }
    WorkoutFlattener itemsHelper = new WorkoutFlattener();

   /**
    * Nothing is loaded here, so the workout stays null until setWorkoutId or createWorkout starts
    * a refresh.
    */
   public WorkoutEditViewModel(Application application) {
        super(application);
        Log.v("refresh", "WorkoutEditViewModel constructor workoutid:" + workoutId);
        workoutRepository = new WorkoutRepository(application);
        exerciseRepository = new ExerciseElementRepository(application);
        workoutUpdater = new PlanRepository(application);
        appSettings = SyncManager.getInstance(application);
        // The callback reads workout when it flushes, so several quick renames cause one write
        // that holds the last name.
        nameDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object item) {
                Log.v("refresh", "updateName:" + workout.getName());
                workoutRepository.renameWorkout(workout.startTime, workout.getName(),  null);
                changed = true;
            }

        });
        workoutDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object item) {
                workoutRepository.updateWorkoutDescription(workout.startTime, workout.getDescription(), null);
                changed = true;
            }

        });
        descriptionDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object item) {
                workoutRepository.updateWorkoutLaps(workout.startTime, workout.laps, null);
                changed = true;
            }

        });
        subtitleDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object item) {
                workoutRepository.updateWorkoutVideoUrl(workout.startTime, workout.videoUrl, null);
                changed = true;
            }

        });
        noteDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object item) {
                workoutRepository.updateWorkoutLinkUrl(workout.startTime, workout.linkUrl, null);
                changed = true;
            }

        });
    }

   public void setListener(WorkoutEditListener listener) {
        this.listener = listener;
    }

   /**
    * Swaps the two positions rather than shifting the items between them: moving 0 to 2 in [A, B,
    * C] gives [C, B, A]. The order is only saved when saveWorkout runs.
    */
   public boolean moveItem(int oldIndex, int newIndex) {
        Collections.swap(items, oldIndex, newIndex);
        return true;
    }

   /**
    * markUpdated and the changed flag are applied at once, before the async update finishes; the
    * reload happens only on success.
    */
   public void reorderExercises(List<Long> reorderExercisesList, int counter) {
        exerciseRepository.updateDurations(reorderExercisesList, counter, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                refreshWorkout();
            }
        });
        workoutRepository.markUpdated(workoutId, null);
        changed = true;
    }

   /**
    * Sends the current workout again without reloading it; does nothing before the first load.
    */
   public void notifyWorkoutUpdated() {
        if (workout == null)
            return;
        if (listener != null)
            listener.onWorkoutLoaded(workout);
    }

   /**
    * Expects a loaded workout. The flat list is expanded back into workout.exercises, then items is
    * rebuilt from the result, so the list matches what is saved.
    */
   public void saveWorkout() {
        workout.exercises = itemsHelper.expandSteps(items);
        rebuildItems();
        workoutRepository.saveWorkoutAsync(workout, null);
        workoutRepository.markUpdated(workoutId, null);
        markDirty();
    }

   /**
    * Indexes at or past the icon table fall back to 0; for example, an icon equal to the table
    * length becomes 0. It is written at once, not debounced.
    */
   public void setWorkoutType(int icon) {
        if (workout == null)
            return;
        if (icon >= WorkoutStyles.iconResources.length)
            icon = 0;
        workout.iconNumber = icon;
        workoutRepository.updateWorkoutIcon(workoutId, icon, null);
        changed = true;
    }

   /**
    * Like the setters below, the in-memory field changes at once and the repository write waits
    * for the debouncer to flush.
    */
   public void setSubtitle(String newText) {
        if (workout == null)
            return;
        workout.setDescription(newText);
        workoutDebouncer.post(newText);
    }

   public void setLevel(int newLevel) {
        if (workout == null)
            return;
        workout.laps = newLevel;
        descriptionDebouncer.post(newLevel);
    }

   public void setDescription(String newDescription) {
        if (workout == null)
            return;
        workout.linkUrl = newDescription;
        noteDebouncer.post(newDescription);
    }

   public void setName(String newName) {
        if (workout == null)
            return;
        workout.setName(newName);
        nameDebouncer.post(newName);
    }

   public void setNote(String newNote) {
        if (workout == null)
            return;
        workout.videoUrl = newNote;
        subtitleDebouncer.post(newNote);
    }

   /**
    * refreshWorkout only starts an async load, so the caller's callback can run before the
    * reloaded workout reaches the listener.
    */
   public void addTemplateItem(int type, SuccessCallback<Long> callback) {
        Exercise newExercise = buildTemplate(getApplication(), type);
        newExercise.workoutId = workoutId;
        exerciseRepository.saveTree(newExercise, true, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                refreshWorkout();
                callback.onSuccess(result);
            }
        });
        workoutRepository.markUpdated(workoutId, null);
        changed = true;
    }

   /**
    * The loaded exercises go to the copy list in preferences for pasteExercises; nothing in this
    * workout changes.
    */
   public void importExercises(List<Long> exercises) {
        exerciseRepository.loadWithChildrenAsync(exercises, new SuccessCallback<List<Exercise>>() {
            @Override
            public void onSuccess(List<Exercise> result) {
                AppPreferences.saveExerciseCopyList(getApplication(), result);
                listener.onExercisesChanged();
            }
        });
    }

   public void deleteItem(long id) {
        exerciseRepository.deleteByIdAsync(id, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                refreshWorkout();
            }
        });
        workoutRepository.markUpdated(workoutId, null);
        changed = true;
    }

   public void deleteItems(List<Long> exercises) {
        exerciseRepository.deleteElements(exercises, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                refreshWorkout();
            }
        });
        workoutRepository.markUpdated(workoutId, null);
        changed = true;
    }

   /**
    * Loads a fresh copy and leaves the cached workout and items untouched; the callback gets null
    * when no workout is found.
    */
   public void loadExercises(SuccessCallback<List<Exercise>> workoutSelectionCallback) {
        workoutRepository.getWorkoutAsync(workoutId, true, new SuccessCallback<Workout>() {
            @Override
            public void onSuccess(Workout result) {
                workoutSelectionCallback.onSuccess(result == null ? null : result.exercises);
            }
        });
        changed = true;
    }

   /**
    * Duplicates the given exercises into this workout, then reloads when that succeeds.
    */
   public void addExercises(List<Long> exercises) {
        exerciseRepository.duplicateElementsAsync(workoutId, exercises, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                refreshWorkout();
            }
        });
        workoutRepository.markUpdated(workoutId, null);
        changed = true;
    }

   public void markDirty() {
        changed = true;
    }

   public Workout currentWorkout() {
        return workout;
    }

   /**
    * Every path that chooses a workout ends here, so setting the id always triggers a load.
    */
   public void setWorkoutId(long newId) {
        Log.v("refresh", "init:" + newId);
        workoutId = newId;
        refreshWorkout();
    }

   /**
    * The new exercise is saved at position 0 as disabled but flagged, with a 30 duration and type
    * "1".
    */
   public void addNewExercise() {
        Exercise e = new Exercise();
        e.workoutId = workoutId;
        e.setEnabled(false);
        e.flagged = true;
        e.duration = 30;
        e.setType("1");
        e.position = 0;
        e.setName(getApplication().getString(2131951699));
        exerciseRepository.saveElement(e, true, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                refreshWorkout();
            }
        });
        workoutRepository.markUpdated(workoutId, null);
        changed = true;
    }

    //Creates new workout if needed
   public void startNewWorkout() {
        Log.v("refresh", "newWorkout workoutId:" + workoutId);

        if (workout != null) {
            Log.v("refresh", "workout not null");
            refreshWorkout();
        } else {
            createWorkout(0);
        }
    }

    /**
     * folderId is stored in lastSynced, which flushPendingChanges later passes to markChanged when
     * it is nonzero. The inserted id comes back through setWorkoutId, which loads the new workout.
     */
    public void createWorkout(long folderId) {
        Log.v("refresh", "new workout");
        Workout nwork = new Workout();
        nwork.iconNumber = 24;
        nwork.dateUpdated = System.currentTimeMillis();
        nwork.dateCreated = System.currentTimeMillis();
        nwork.lastSynced = folderId;
        nwork.isVisible = true;
        nwork.regenerateUuid();
        workoutRepository.insertWorkout(nwork, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                setWorkoutId(result);
            }
        });
    }

   /**
    * The debouncers are flushed first because their callbacks set changed, so an edit still
    * waiting still leads to a sync.
    */
   public void flushPendingChanges() {
        workoutDebouncer.flush();
        nameDebouncer.flush();
        descriptionDebouncer.flush();
        noteDebouncer.flush();
        subtitleDebouncer.flush();
        if (changed) {
            // A nonzero lastSynced is passed to markChanged before the sync starts; zero skips
            // that step.
            if (workout != null && workout.lastSynced != 0 && workoutUpdater != null) {
                workoutUpdater.markChanged(workout.lastSynced);
            }
            appSettings.sync(false);
        }
    }

    //Copy and paste exercise
   public void pasteExercises() {
        List<Exercise> copyExercises = AppPreferences.getExerciseCopyList(getApplication());

        // An empty or missing copy list returns without marking the workout as changed.
        if (copyExercises == null || copyExercises.size() == 0)
            return;


        // The copy list is cleared only after the paste succeeds, so a failed paste keeps it for
        // another attempt.
        exerciseRepository.renumberAsync(workoutId, copyExercises, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                refreshWorkout();
                AppPreferences.clearExerciseCopyClipboard(getApplication());
                listener.onExercisesChanged();
            }
        });
        workoutRepository.markUpdated(workoutId, null);
        changed = true;
    }

   /**
    * Replaces items with a new list, so positions in the old list no longer apply after this runs.
    */
   public void rebuildItems() {
        if (workout == null)
            return;
        items = itemsHelper.flatten(workout, WorkoutFlattener.MODE_GROUPED);
    }

   /**
    * A null result keeps the previous workout. Otherwise totals are computed with the user's
    * weight before updateWorkoutDetails, so the stored details include them, and items are rebuilt
    * before the listener is told.
    */
   public void refreshWorkout() {
        Log.v("refresh", "refreshWorkout:" + workoutId);
        workoutRepository.getWorkoutAsync(workoutId, true, new SuccessCallback<Workout>() {
            @Override
            public void onSuccess(Workout result) {
                if (result == null) return;
                workout = result;
                workout.computeTotals(UserService.getWeight(getApplication()));
                workoutRepository.updateWorkoutDetails(result);
                workout.setEnabledForFlagged(true);
                rebuildItems();
                if (listener != null)
                    listener.onWorkoutLoaded(workout);
            }
        });
    }

}
