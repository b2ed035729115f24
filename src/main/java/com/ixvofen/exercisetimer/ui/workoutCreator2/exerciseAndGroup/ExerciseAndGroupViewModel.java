/*
 * Backs a creator screen that edits either a workout ("group mode") or a single exercise element,
 * chosen by isGroupMode. openGroup or openExercise set the id and mode, and loadItem fetches the
 * matching object into currentGroup or currentExercise. The add and create methods build a new
 * element from that loaded object, save it, mark the workout changed and reload. Each reload
 * reports the fresh object to the ItemListener, so setListener must be called before any load.
 * Callers receive the saved element's id only after the follow-up reload has finished.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup;

import app.model.workout.Exercise;
import app.model.workout.Workout;

import app.workout.WorkoutStyles;

import app.sync.ExerciseElementRepository;
import app.sync.WorkoutRepository;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.callback.SuccessCallback;

import com.ixvofen.exercisetimer.R;

public class ExerciseAndGroupViewModel extends AndroidViewModel {
    private WorkoutRepository groupRepository;
    private ExerciseElementRepository exerciseRepository;
    /**
     * loadItem reads only the pair that matches isGroupMode; the other pair keeps whatever it last
     * held.
     */
    Workout currentGroup;
    Exercise currentExercise;
    long groupId;
    long exerciseId;
    int index = 0;
    public boolean isGroupMode = true;
    ItemListener listener;

    public ExerciseAndGroupViewModel(@NonNull Application application) {
        super(application);
        groupRepository = new WorkoutRepository(application);
        exerciseRepository = new ExerciseElementRepository(application);
    }

    /**
     * The reload waits for the repository to report the delete. markWorkoutChanged runs at once,
     * without waiting for the delete to finish.
     */
    public void deleteExercise(long exerciseId) {
        exerciseRepository.deleteByIdAsync(exerciseId, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                reload();
            }
        });
        // In group mode, or before any exercise has loaded, the workout to mark is groupId;
        // otherwise it is the loaded exercise's workoutId.
        groupRepository.markWorkoutChanged(isGroupMode || currentExercise == null ? groupId : currentExercise.workoutId);
    }

    /**
     * With load set, the first fetch does not notify the listener. Once it succeeds, a new group
     * or exercise is added, and that add's own reload is what notifies the listener. The add runs
     * only when the fetch returned an exercise, because loadItem skips its callback on null, and
     * addExercise needs currentExercise.
     */
    public void openExercise(long id, boolean load, final boolean createGroup) {
        exerciseId = id;
        isGroupMode = false;
        if (load) {
            loadItem(new SuccessCallback<Long>() {
                @Override
                public void onSuccess(Long groupId) {
                    if (createGroup) {
                        createGroupForExercise(null);
                    } else {
                        addExercise(null);
                    }
                }
            }, false);
        } else {
            reload();
        }
    }

    /**
     * Same flow as openExercise, but in group mode: with load set, a new group or exercise is
     * added to the workout right after it loads, and only that add's reload notifies the listener.
     */
    public void openGroup(long id, boolean load, final boolean createGroup) {
        groupId = id;
        isGroupMode = true;
        if (load) {
            loadItem(new SuccessCallback<Long>() {
                @Override
                public void onSuccess(Long groupId) {
                    if (createGroup) {
                        createGroup(null);
                    } else {
                        addExerciseToGroup(null);
                    }
                }
            }, false);
        } else {
            reload();
        }
    }


    /**
     * In group mode a plain exercise goes straight into the workout; otherwise it goes into the
     * opened exercise's workout, nested under it when exerciseId is non-zero.
     */
    public void addItem(SuccessCallback<Long> callback) {
        if (isGroupMode) {
            addExerciseToGroup(callback);
        } else {
            addExercise(callback);
        }
    }

    /**
     * Needs currentExercise to be loaded, because the new element takes that exercise's workout.
     * Its colour and numbered name come from how many children the exercise already has: with 2
     * children the name is formatted with 3, and the colour index is 2 modulo the length of
     * WorkoutStyles.colors.
     */
    public void addExercise(SuccessCallback<Long> callback) {
        Exercise exercise = new Exercise();
        exercise.workoutId = currentExercise.workoutId; //use the workout id, so they are in the same workout
        exercise.isGroup = false;
        exercise.setEnabled(false);
        exercise.duration = 30;
        exercise.color = 0;
        // A zero exerciseId leaves the element without a parent; any other value makes it a child
        // of the opened exercise.
        if (exerciseId != 0) {
            exercise.isParentExercise = true;
            exercise.parentId = exerciseId;
        }

        exercise.setType("3");
        int colorIndex = currentExercise.children.size() % WorkoutStyles.colors.length;
        exercise.color = colorIndex;
        exercise.setName(getApplication().getString(R.string.timerlist_exercise_name, currentExercise.children.size() + 1));

        groupRepository.markWorkoutChanged(currentExercise.workoutId);
        exerciseRepository.saveElement(exercise, true, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                // The new id is passed to the caller only after the reload has refreshed
                // currentExercise.
                reloadThen(new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        if (callback != null) {
                            callback.onSuccess(id);
                        }
                    }
                });
            }
        });

    }

    /**
     * Needs currentGroup to be loaded. The count of existing exercises picks a position that wraps
     * around WorkoutStyles.colorIndexes, and the value stored at that position, not the position
     * itself, becomes the colour. With 4 entries and 5 exercises the position is 1.
     */
    public void addExerciseToGroup(SuccessCallback<Long> callback) {

        int colorPosition = currentGroup.exercises.size() % WorkoutStyles.colorIndexes.length;

        Exercise exercise = new Exercise();
        exercise.workoutId = groupId;
        exercise.isGroup = false;
        exercise.setEnabled(false);
        exercise.duration = 30;
        exercise.setType("3");
        exercise.color = WorkoutStyles.colorIndexes[colorPosition];
        exercise.setName(getApplication().getString(R.string.timerlist_exercise_name, currentGroup.exercises.size() + 1));

        exerciseRepository.saveElement(exercise, true, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                reloadThen(new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        if (callback != null) {
                            callback.onSuccess(id);
                        }
                    }
                });
            }
        });
        groupRepository.markWorkoutChanged(groupId);
    }


    public void addNewGroup(SuccessCallback<Long> callback) {
        if (isGroupMode) {
            createGroup(callback);
        } else {
            createGroupForExercise(callback);
        }
    }

    /**
     * Creates an empty one-lap group element in the opened exercise's workout, nested under that
     * exercise when exerciseId is non-zero; currentExercise must be loaded.
     */
    public void createGroupForExercise(SuccessCallback<Long> callback) {
        Exercise exercise = new Exercise();
        exercise.workoutId = currentExercise.workoutId;
        exercise.isGroup = true;
        exercise.setEnabled(false);
        exercise.laps = 1;
        exercise.color = 0;
        if (exerciseId != 0) {
            exercise.isParentExercise = true;
            exercise.parentId = exerciseId;
        }

        groupRepository.markWorkoutChanged(currentExercise.workoutId);
        exerciseRepository.saveElement(exercise, true, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                reloadThen(new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        if (callback != null) {
                            callback.onSuccess(id);
                        }
                    }
                });

            }
        });
    }

    /**
     * Creates an empty one-lap group element directly in the workout given by groupId; unlike
     * createGroupForExercise, it never sets a parent.
     */
    public void createGroup(SuccessCallback<Long> callback) {
        Exercise exercise = new Exercise();
        exercise.workoutId = groupId;
        exercise.isGroup = true;
        exercise.setEnabled(false);
        exercise.laps = 1;
        exercise.color = 0;

        groupRepository.markWorkoutChanged(groupId);
        exerciseRepository.saveElement(exercise, true, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                reloadThen(new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        if (callback != null) {
                            callback.onSuccess(id);
                        }
                    }
                });
            }
        });
    }

    public void reload() {
        loadItem(null, true);
    }

    public void reloadThen(SuccessCallback callback) {
        loadItem(callback, true);
    }

    /**
     * Fetches the workout or exercise for the current mode and stores it. callListener controls
     * only the normal notification: a null result always reaches the listener, and the callback is
     * then skipped. The callback receives null rather than the loaded object, so callers read
     * currentGroup or currentExercise instead.
     */
    public void loadItem(final SuccessCallback callback, boolean callListener) {
        if (isGroupMode) {
            groupRepository.getWorkoutAsync(groupId, true, new SuccessCallback<Workout>() {
                @Override
                public void onSuccess(Workout group) {
                    currentGroup = group;
                    if (callListener) {
                        listener.onGroupChanged(group);
                    }
                    if (currentGroup == null) {
                        listener.onGroupChanged(group); //nothing loaded: notify the listener anyway
                    } else {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                }
            });
        } else {

            exerciseRepository.loadElementAsync(exerciseId, new SuccessCallback<Exercise>() {
                @Override
                public void onSuccess(Exercise result) {
                    currentExercise = result;
                    if (callListener) {
                        listener.onExerciseChanged(result);
                    }
                    if (currentExercise == null) {
                        listener.onExerciseChanged(result); //nothing loaded: notify the listener anyway
                    } else {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }
            });
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each freshly loaded item, including null when nothing was found; the mode at load
     * time decides which method fires.
     */
    public interface ItemListener {
        public void onExerciseChanged(Exercise result);

        public void onGroupChanged(Workout group);
    }
}
