/*
 * Keeps the training plan being edited and turns editor actions into repository writes. Field
 * setters change the in-memory plan at once and post to a per-field Debouncer, whose flush
 * callback writes the current plan value keyed by planId; flushPendingSaves forces all of them and
 * then calls adHelper.sync(false). Workout list changes go to WorkoutRepository right away and
 * then mark the plan changed; all of them except addItem and swapItems also reload it. loadPlan
 * replaces the plan object and reports it to listener, which must be set before setPlanId or
 * createPlan starts a load. Field setters do nothing until a plan has loaded.
 */
package com.ixvofen.exercisetimer.ui.plans.planEditor;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.Debouncer;
import app.data.db.ImageStorage;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.sync.AssetImageLoader;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;
import app.drasalia.SyncManager;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;

import java.util.Collections;
import java.util.List;

public class PlanEditorViewModel extends AndroidViewModel {
    private WorkoutRepository itemRepository;
    private PlanRepository planRepository;
    /**
     * Null until the first load completes, and replaced wholesale on each loadPlan; the adapter
     * reads it through getPlan on every bind.
     */
    private TrainingPlan plan;
    /**
     * Every repository write and reload is keyed by this id, so it must be set before any edit is
     * saved.
     */
    private long planId;
    PlanLoadListener listener;
    ImageStorage fileReader;
    AssetImageLoader imageStore;
    SyncManager adHelper;

    //Debouncers
    private Debouncer nameDebouncer;
    private Debouncer descriptionDebouncer;
    private Debouncer  noteDebouncer;
    private Debouncer restDebouncer;
    private Debouncer   modeDebouncer;
    private Debouncer intervalDebouncer;
    private Debouncer repeatDebouncer;

    public PlanEditorViewModel(Application application) {
        super(application);
        itemRepository = new WorkoutRepository(application);
        planRepository = new PlanRepository(application);
        adHelper = new SyncManager(application);
        imageStore = new AssetImageLoader(application);
        fileReader = new ImageStorage();

        // Every debouncer is built the same way, with 2000 and a flush callback. That callback
        // ignores latestValue and writes the field as it stands on plan at flush time, with no
        // completion callback.
        nameDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object latestValue) {
                planRepository.updateTitle(planId, plan.getName(), null);
            }
        });

        descriptionDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object latestValue) {
                planRepository.updateName(planId, plan.getDescription(), null);

            }
        });

        noteDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object latestValue) {
                planRepository.updateDescription(planId, plan.getEquipmentUsed(), null);
            }
        });

        restDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object latestValue) {
                planRepository.updateDuration(planId, plan.days, null);
            }
        });

        modeDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object latestValue) {
                planRepository.updateDifficulty(planId, plan.difficulty, null);
            }
        });

        intervalDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object latestValue) {
                planRepository.updateRestDuration(planId, plan.frequency, null);
            }
        });

        repeatDebouncer = new Debouncer(2000, new Debouncer.FlushCallback() {
            @Override
            public void onFlush(Object latestValue) {
                planRepository.setDifficulty(planId, plan.scheduleDay, null);
            }
        });

    }

    /**
     * Stores a new value in plan.days and posts it for a delayed save, while an unchanged value is
     * dropped. Example: with days at 30, setRestSeconds(30) does nothing, while 45 sets days to 45
     * and posts it.
     */
    public void setRestSeconds(int seconds) {
        if (plan == null) {
            return;
        }
        if (seconds == (plan.days)) {
            return;
        }
        plan.days = seconds;
        restDebouncer.post(seconds);
    }

    public void setDescription(String description) {
        if (plan == null) {
            return;
        }
        // The text must be non-null. Equal text returns before posting, so re-binding a field with
        // its stored value writes nothing.
        if (description.equals(plan.getDescription())) {
            return;
        }
        plan.setDescription(description);
        descriptionDebouncer.post(description);
    }

    public void setMode(int mode) {
        if (plan == null) {
            return;
        }
        if(mode ==plan.difficulty){
            return;//no Change
        }
        // Only levels 0, 1 and 2 are accepted; any other mode leaves difficulty unchanged and
        // posts nothing.
        if (mode == 2 || mode == 1 || mode == 0) {
            plan.difficulty = mode;
            modeDebouncer.post(mode);
        }
    }

    public void setNote(String note) {
        if (plan == null) {
            return;
        }
        if (note.equals(plan.getEquipmentUsed())) {
            return;
        }
        // The note is stored in equipmentUsed, the same field the adapter shows in its note input.
        plan.equipmentUsed = note;
        noteDebouncer.post(note);
    }

    public void setName(String name) {
        if (plan == null) {
            return;
        }
        if (name.equals(plan.getName())) {
            return;
        }
        plan.setName(name);
        nameDebouncer.post(name);
    }

    /**
     * Loads the source workout, then inserts a modified copy as a new row; the reload runs only
     * after the insert reports success.
     */
    public void duplicateExercise(final Long workoutId) {
        itemRepository.getWorkoutAsync(workoutId,true, new SuccessCallback<Workout>() {
            @Override
            public void onSuccess(Workout workout) {
                // The copy starts with reset totals and fresh timestamps, belongs to this plan (lastSynced),
                // and has its uuid cleared before insertion.
                workout.resetTotals();
                workout.dateUpdated = System.currentTimeMillis();
                workout.dateCreated = System.currentTimeMillis();
                workout.lastSynced = planId;
                workout.uuid = null;

                itemRepository.insertWorkout(workout, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        // Every change to the plan's workouts marks the plan changed for sync
                        // before the list is reloaded.
                        planRepository.markChanged(planId);
                        loadPlan();

                    }
                });
            }
        });
    }

    /**
     * Inserts an empty workout linked to this plan and hands its new id to the caller. Unlike the
     * other list changes it does not reload the plan, so the caller decides when the list is
     * refreshed.
     */
    public void addItem(final SuccessCallback callback) {

        Workout workout = new Workout();
        workout.dateUpdated = System.currentTimeMillis();
        workout.dateCreated = System.currentTimeMillis();
        workout.lastSynced = planId;
        workout.uuid = null;

        itemRepository.insertWorkout(workout, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                planRepository.markChanged(planId);
                callback.onSuccess(id);
            }
        });
    }

    /**
     * Saves the image behind uri through ImageStorage, then stores the returned file path as the
     * plan's image url and reloads the plan.
     */
    public void importImage(Uri uri) {
        ImageStorage.saveImageFromUri(getApplication(), uri, new FailureCallback<String>() {
            @Override
            public void onSuccess(String filepath) {
                planRepository.updateImageUrl(planId, filepath,  new SuccessCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer res) {
                        loadPlan();
                    }
                });
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Only updates the plan's image url, setting it to null, and then reloads.
     */
    public void deletePlan() {
        planRepository.updateImageUrl(planId,null,  new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer res) {
                loadPlan();
            }
        });
    }


    /**
     * position is a workout index from 0 to size-1, not an adapter position; anything outside that
     * range is ignored.
     */
    public void removeItem(final int position) {
        if (plan == null) {
            return;
        }
        if (position < 0 || position >= (plan.workouts.size())) {
            return;
        }
        itemRepository.deleteWorkoutEntry(plan.workouts.get(position).id, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                planRepository.markChanged(planId);
                loadPlan();
            }
        });
    }

    /**
     * Passes the ids to deleteWorkoutEntries, then marks the plan changed and reloads it.
     */
    public void saveItems(List<Long> workouts) {
        itemRepository.deleteWorkoutEntries(workouts, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                planRepository.markChanged(planId);
                loadPlan();

            }
        });
    }

    /**
     * Passes the ids to duplicateWorkoutsAsync, then marks the plan changed and reloads it.
     */
    public void deleteItems(List<Long> workouts) {
        itemRepository.duplicateWorkoutsAsync(workouts, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer cnt) {
                planRepository.markChanged(planId);
                loadPlan();
            }
        });
    }

    public TrainingPlan getPlan() {
        return plan;
    }


    /**
     * Setting the id starts a load. Before the first load completes, the setters ignore edits
     * because plan is still null.
     */
    public void setPlanId(long planId) {
        this.planId = planId;
        loadPlan();
    }

    /**
     * Saves a blank plan with current timestamps. Once the repository returns its id, it switches
     * the editor to that plan through setPlanId, which loads it.
     */
    public void createPlan() {
        TrainingPlan planTmp = new TrainingPlan();
        planTmp.dateUpdated = System.currentTimeMillis();
        planTmp.dateCreated = System.currentTimeMillis();
        planRepository.savePlan(planTmp, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                setPlanId(id);
            }
        });
    }

    /**
     * Forces every pending field write before requesting a sync, so each write is issued before
     * adHelper.sync(false) is called.
     */
    public void flushPendingSaves() {
        descriptionDebouncer.flush();
        nameDebouncer.flush();
        modeDebouncer.flush();
        restDebouncer.flush();
        noteDebouncer.flush();
        intervalDebouncer.flush();
        repeatDebouncer.flush();
        adHelper.sync(false);
    }

    /**
     * listener must be non-null when the result arrives. The new plan object replaces the old one
     * before listener.onPlanLoaded is called.
     */
    public void loadPlan() {
        planRepository.findPlan(planId,true, false, new SuccessCallback<TrainingPlan>() {
            @Override
            public void onSuccess(TrainingPlan planFound) {
                plan = planFound;
                listener.onPlanLoaded(plan);
            }
        });
    }


    /**
     * The indices are workout indices, and Collections.swap throws IndexOutOfBoundsException for
     * any index outside the list. The whole order is saved after each single swap, so a long drag
     * writes once per step.
     */
    public void swapItems(int position1, int position2) {
        Collections.swap(plan.workouts, position1, position2);
        itemRepository.saveWorkoutOrder(plan.workouts, null);
        planRepository.markChanged(planId);
    }

    /**
     * Cycles scheduleDay from 0 to 1 to 2 and back to 0; for example, 2 becomes 3 and is reset to
     * 0.
     */
    public void cycleRepeatMode() {
        if (plan == null) {
            return;
        }
        plan.scheduleDay++;
        if (plan.scheduleDay > 2) {
            plan.scheduleDay = 0;
        }
        repeatDebouncer.post(plan.scheduleDay);
    }

    /**
     * Cycles frequency through 0 to 7; for example, 7 becomes 8 and is reset to 0.
     */
    public void cycleDay() {
        if (plan == null) {
            return;
        }
        plan.frequency++;
        if (plan.frequency > 7) {
            plan.frequency = 0;
        }
        intervalDebouncer.post(plan.frequency);
    }

    /**
     * Called from loadPlan each time a plan is fetched, with the new plan object.
     */
    public interface PlanLoadListener {
        public void onPlanLoaded(TrainingPlan plan);
    }
}
