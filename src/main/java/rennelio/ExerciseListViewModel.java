/*
 * Holds one loaded exercise group and routes each edit from the list screen to
 * ExerciseElementRepository, marking the owning workout as changed through WorkoutRepository.
 * setExerciseId starts reloadExercise, which loads the group asynchronously, stores it in exercise
 * and hands it to the one callback set by setOnExerciseLoaded; the same call separately stores
 * countItems' result in workoutId. Several write methods end in another reload so the screen sees
 * the new state. Title, description and lap edits change the in-memory exercise at once but reach
 * the database only when their Debouncer flushes, which cancelPendingUpdates forces.
 */
package rennelio;

import app.core.Debouncer;

import app.model.workout.Exercise;
import app.sync.ExerciseElementRepository;
import app.sync.WorkoutRepository;
import app.callback.SuccessCallback;

import com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditViewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.Collections;
import java.util.List;

/**
 * This ViewModel is used to interact with database
 */
public class ExerciseListViewModel extends AndroidViewModel {
    //repository used to interact with database
    private ExerciseElementRepository exerciseRepository;
    /**
     * Every write path calls markWorkoutChanged on it, with workoutId or, in createExercise, the
     * new child's workoutId.
     */
    private WorkoutRepository modifiedTracker;
    //active exercise
    private Exercise exercise;
    /**
     * Set only by the countItems callback in reloadExercise; it stays 0 until that callback runs,
     * so anything executed earlier uses 0.
     */
    private long workoutId;
    /**
     * Zero means no parent: createExercise and createNewExercise set parentId only when this is
     * non-zero.
     */
    private long exerciseId;
    /**
     * Only one listener is kept; a later setOnExerciseLoaded replaces it.
     */
    private SuccessCallback loadCallback;
    public ExerciseListViewModel(Application application) {
        super(application);
        exerciseRepository = new ExerciseElementRepository(application);
        modifiedTracker = new WorkoutRepository(application);
        // Each flush ignores the posted data and writes the current field of exercise, so the last
        // edit before the flush wins; exercise must be non-null by then.
        titleDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object data) {
                exerciseRepository.updateName(exercise.id, exercise.getName(), null);
                modifiedTracker.markWorkoutChanged(workoutId);
            }
        });
        descriptionDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object data) {
                exerciseRepository.updateDescription(exercise.id, exercise.getDescription(), null);
                modifiedTracker.markWorkoutChanged(workoutId);
            }
        });
        countDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object data) {
                exerciseRepository.updateLaps(exercise.id, exercise.laps, null);
                modifiedTracker.markWorkoutChanged(workoutId);
            }
        });
    }
    //debouncers
    private Debouncer descriptionDebouncer;
    private Debouncer titleDebouncer;
    private Debouncer countDebouncer;
    //update exercise description in database
    public void updateDescription(String description) {
        exercise.setDescription(description);
        descriptionDebouncer.post(description);
    }

    /**
     * Sets the duration of the given exercises
     */
    @SuppressWarnings("unchecked")
    public void reorderExercises(final List _exercises, int duration) {
        // markWorkoutChanged runs right away, before the duration write finishes; the reload waits
        // for the repository callback.
        exerciseRepository.updateDurations(_exercises, duration, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer id) {
                reloadExercise();
            }
        });
            modifiedTracker.markWorkoutChanged(workoutId);
    }

    public void updateCount(final int count) {
        exercise.laps = count;
        countDebouncer.post(count);
    }

    /**
     * Shared by createNewExercise and saveExerciseList; the Long it receives is ignored and only
     * triggers reloadExercise.
     */
    private SuccessCallback<Long> workoutIdCallback = new SuccessCallback<Long>() {
        @Override
        public void onSuccess(Long id) {
            //reload exercise from database
            reloadExercise();
        }
    };

    public void updateTitle(String title) {
        exercise.setName(title);
        titleDebouncer.post(title);
    }

    public void createExercise(int type, final SuccessCallback<Long> callback) {
        // The template for type is tied to the current workout and, when a group id is set, placed
        // under that group. The caller's callback runs right after reloadExercise is started, not
        // after the reload finishes.
        Exercise child = WorkoutEditViewModel.buildTemplate(getApplication(), type);
        child.workoutId = workoutId;
        if (exerciseId != 0) {
            child.isParentExercise = true;
            child.parentId = exerciseId;
        }
        modifiedTracker.markWorkoutChanged(child.workoutId);
        exerciseRepository.saveElement(child, true, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                reloadExercise();
                callback.onSuccess(data);
            }
        });
    }


    public void deleteExercise(long id) {
        modifiedTracker.markWorkoutChanged(workoutId);
        exerciseRepository.deleteByIdAsync(id, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                reloadExercise();
            }
        });
    }

    public void deleteExercises(List exercises) {
        exerciseRepository.deleteElements(exercises, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                reloadExercise();
            }
        });
            modifiedTracker.markWorkoutChanged(workoutId);
    }

    public void deleteCurrentExercise(SuccessCallback callback) {
        // With nothing loaded this returns without calling callback, so the fragment's finish()
        // never runs.
        if (exercise == null)
            return;
        modifiedTracker.markWorkoutChanged(workoutId);
        exerciseRepository.deleteByIdAsync(exercise.id, callback);
    }

    public void saveExerciseList(List exercises) {
        // The selected items are duplicated in the group's workout, and the group is reloaded
        // when that finishes.
        exerciseRepository.duplicateElementsAsync(workoutId, exercises, workoutIdCallback);
            modifiedTracker.markWorkoutChanged(workoutId);
    }

    public Exercise getExercise() {
        return exercise;
    }

    /**
     * The load result goes only to loadCallback, so callers register setOnExerciseLoaded before
     * calling this.
     */
    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
        reloadExercise();
    }

    public void createNewExercise() {
        Exercise child = new Exercise();
        child.workoutId = workoutId;
        child.isGroup = false;
        child.isReps = false;
        // Defaults are a non-group, non-reps child with duration 30, type "1" and a name from a
        // string resource.
        child.duration = 30;
        child.setType("1");
        child.setName(getApplication().getString(2131951699));
        if (exerciseId != 0) {
            child.isParentExercise = true;
            child.parentId = exerciseId;
        }
        modifiedTracker.markWorkoutChanged(workoutId);
        exerciseRepository.saveElement(child, true, workoutIdCallback);
    }

    public void setOnExerciseLoaded(SuccessCallback<Exercise> callback) {
        this.loadCallback = callback;
    }

    public void cancelPendingUpdates() {
        descriptionDebouncer.flush();
        titleDebouncer.flush();
        countDebouncer.flush();
    }

    public void notifyExerciseLoaded() {
        // Without a registered callback the loaded data is still kept in exercise, but nobody is
        // told.
        if (loadCallback == null)
            return;
        loadCallback.onSuccess(exercise);
    }
    public void reloadExercise() {
        // The two requests are independent: exercise may arrive before workoutId is set, or the
        // other way round.
        exerciseRepository.loadElementAsync(exerciseId, new SuccessCallback<Exercise>() {
            @Override
            public void onSuccess(Exercise data) {
                exercise = data;
                notifyExerciseLoaded();
            }
        });
            exerciseRepository.countItems(exerciseId, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                workoutId = data;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void swapExercises(int oldPos, int newPos) {
        // Swaps in memory first and hands the reordered list to reorderInBackground; no reload or
        // notify follows.
        Collections.swap(exercise.children, oldPos, newPos);
        //reorder groups in background
        exerciseRepository.reorderInBackground(exercise.children, null);
            modifiedTracker.markWorkoutChanged(workoutId);
    }

    public void updateRestSeconds(int duration) {
        // Writes through updateSize with exerciseId, then re-sends the in-memory exercise to the
        // listener without reloading.
        exercise.restDelay = duration;
        exerciseRepository.updateSize(exerciseId, duration, null);
            modifiedTracker.markWorkoutChanged(workoutId);
        notifyExerciseLoaded();
    }

    public void updateColor(int color) {
        // Saves the whole loaded exercise with false as the second argument, where both create
        // methods pass true.
        exercise.color = color;
        exerciseRepository.saveElement(exercise, false, null);
        modifiedTracker.markWorkoutChanged(workoutId);
    }
}
