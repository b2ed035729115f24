/*
 * Stores training plans in a Room database through PlanDao and ExerciseStore, runs most reads and
 * writes as BackgroundTasks and reports each result through a callback. It also hooks plans into a
 * generic SyncManager by giving it a listener that creates, saves, merges, deletes and re-keys
 * TrainingPlan entities. Sync outcomes go to whichever FailureCallback was last passed to
 * setSyncListener. syncPlans reads the plans from getAllForSync and pushes all of them. loadPlan
 * chains three steps: a remote fetch, a replacement that clears the store before inserting, and a
 * completion step that gives the plan a fresh uuid and marks it completed.
 */
package app.sync;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;

import api.PlanShareService;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.config.AppConstants;
import app.data.db.PlanDao;
import app.model.workout.BaseEntity;
import app.model.workout.TrainingPlan;
import workout.ExerciseStore;
import app.sync.manager.SyncManager;
import app.task.BackgroundTask;
import app.alerts.ThreadUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.ArrayList;
import java.util.List;

public class PlanRepository {
    private PlanDao planDao;
    private ExerciseStore planStore;

    WorkoutRepository localRepo;
    PlanShareService planLoader;
    SyncManager syncManager;
    /**
     * Stays null until setSyncListener is called, so the sync callbacks check it before each use.
     */
    FailureCallback syncListener;

    public PlanRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        planDao = db.planDao();
        planStore = new ExerciseStore(db, application);

        localRepo = new WorkoutRepository(application);
        planLoader = new PlanShareService(application);

        // The "plan" string passed here is the name this SyncManager instance is created with.
        syncManager = new SyncManager(application, "plan", new SyncManager.SyncListener() {
            @Override
            public void onSynced(boolean localChanged) {
                Log.v("SYNC - Plan", "SYNCED! localChanged:" + localChanged);
                if (syncListener != null) {
                    syncListener.onSuccess(localChanged);
                }
            }

            @Override
            public void onError(String message) {
                Log.v("SYNC - Plan", "Failed: " + message);
                // A sync error is reported to Crashlytics whether or not a listener is set; only
                // the listener call depends on setSyncListener.
                FirebaseCrashlytics.getInstance().recordException(new Exception("Plans sync error: " + message));
                if (syncListener != null) {
                    syncListener.onFailure(message);
                }
            }

            @Override
            public void removeLocal(long id) {
                planStore.deleteExerciseOf(id);
            }

            @Override
            public List prepareForUpload(List idList) {
                List plans_all = planStore.getExercises(idList, true, true);
                // Copies the store's result into a new ArrayList, so SyncManager gets a separate
                // list from the one the store returned.
                List plans = new ArrayList<>();
                plans.addAll(plans_all);
                return plans;
            }

            @Override
            public void saveEntity(BaseEntity remoteEntity) {
                planStore.saveExercise((TrainingPlan) remoteEntity);
            }

            @Override
            public BaseEntity createEntity() {
                return new TrainingPlan();
            }

            @Override
            public void insertOrMerge(BaseEntity remoteEntity) {
                // Uses the remote entity directly as the local row and flags it isLocal before it
                // is saved or inserted.
                TrainingPlan localEntity = (TrainingPlan) remoteEntity;
                BaseEntity existingLocal = planDao.findById(localEntity.id);
                localEntity.isLocal = true;
                // Reuse the existing row when the plan is already stored
                if (existingLocal != null) {
                    // When a row with this id already exists, its startTime is carried over so the
                    // incoming copy does not replace it, and the plan is saved over that row
                    // rather than inserted again.
                    localEntity.startTime = existingLocal.startTime;
                    planStore.saveExercise(localEntity);
                } else {
                    planStore.insertExercise(localEntity);
                }
            }

            @Override
            public void deleteEntity(long id) {
                planStore.deleteExercise(id);
            }

            @Override
            public void updateId(long id, long localId) {
                // Looks up the row by its local id and writes the id SyncManager supplies into it,
                // linking the local plan to that id.
                TrainingPlan editedPlan = planDao.findByLocalId(localId);
                editedPlan.id = id;
                planDao.update(editedPlan);
            }
        });
    }

    public void countPlans(SuccessCallback callback) {
        new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                return planDao.count();
            }
        }.execute();
    }

    public void loadPlan(String uuid, FailureCallback callback) {
        planLoader.getSharedPlan(uuid, new FailureCallback<TrainingPlan>() {
            @Override
            public void onSuccess(TrainingPlan entity) {
                //Replace existing plan
                replacePlan(entity, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        // The Long passed in here is the id returned by insertExercise in
                        // replacePlan, so completePlan acts on the plan that was just inserted.
                        completePlan(result, new SuccessCallback<Long>() {
                            @Override
                            public void onSuccess(Long result) {
                                // This inner result is completePlan's 0L, so the caller receives 0
                                // rather than the new plan id.
                                callback.onSuccess(result);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // Only a failed remote fetch reaches onFailure, because the replace and complete
                // steps take success-only callbacks.
                callback.onFailure(message);
            }
        });
    }

    public void loadAllPlans(SuccessCallback callback) {
        new BackgroundTask<List<TrainingPlan>>(callback) {
            @Override
            protected List<TrainingPlan> doInBackground() {
                return planDao.getAll();
            }
        }.execute();
    }

    public LiveData<List<TrainingPlan>> getLivePlans() {
        return planDao.getAllLive();
    }

    public void findPlan(Long id, boolean getCourses, boolean getMeta, SuccessCallback callback) {
        BackgroundTask<TrainingPlan> task;
        task = new BackgroundTask<TrainingPlan>(callback) {
            @Override
            protected TrainingPlan doInBackground() {
                return planStore.getExercise(id, getCourses, getMeta);
            }
        };
        task.execute();
    }

    public void loadPlanList(SuccessCallback callback) {
        // Unlike the other reads, this one does not use BackgroundTask, so the callback is called
        // from inside the Runnable, on whatever thread runInBackground uses.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<TrainingPlan> result = planDao.getAllForSync();
                callback.onSuccess(result);
            }
        });
    }

    public void deleteAllPlans(SuccessCallback callback) {
        new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                planStore.clearAll();
                return 0L;
            }
        }.execute();
    }

    public void savePlan(TrainingPlan plan, SuccessCallback callback) {
        new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                // Gives the plan a new uuid before inserting it, so the saved row does not share a
                // uuid with the object it came from.
                plan.regenerateUuid();
                return planStore.insertExercise(plan);
            }
        }.execute();
    }

    public void replacePlan(TrainingPlan plan, SuccessCallback callback) {
        new BackgroundTask<Long>(callback) {
            @Override

            protected Long doInBackground() {
                // Zeroing id and clearing isLocal mark the plan as new and not synced. The insert
                // comes after deleteEveryExercise so that the delete-all call does not remove the
                // plan being stored.
                plan.id = 0;
                plan.isLocal = false;
                planStore.deleteEveryExercise();
                return planStore.insertExercise(plan);
            }
        }.execute();
    }

    public void finishAllPlans(SuccessCallback callback) {
        new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                List<TrainingPlan> plans = planDao.getAll();
                for (int i = 0; i < plans.size(); i++) {
                    plans.get(i).regenerateUuid();
                    // Each plan gets a new uuid, and the row is located by its startTime rather
                    // than its id, with the current time stored alongside.
                    planDao.updateUuid(plans.get(i).startTime, plans.get(i).uuid, System.currentTimeMillis());
                }
                return 0L;
            }
        }.execute();
    }

    public void completePlan(long currentId, SuccessCallback callback) {
        new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                // Both writes use the same id. The uuid is replaced first and the row is marked
                // completed second, each with its own current-time value.
                planDao.updateUuid(currentId, BaseEntity.generateUuid(), System.currentTimeMillis());
                planDao.markCompleted(currentId, System.currentTimeMillis());
                return 0L;
            }
        }.execute();
    }

    public void setSyncListener(FailureCallback callback) {
        // Replaces any earlier listener; passing null stops sync results from being forwarded.
        syncListener = callback;
    }

    public void deletePlan(Long id, SuccessCallback callback) {
        new BackgroundTask<Long>(callback) {
            @Override
            protected Long doInBackground() {
                planStore.deleteExerciseAndFiles(id);
                return 0L;
            }
        }.execute();
    }

    public void syncPlans() {
        loadPlanList(new SuccessCallback<List<TrainingPlan>>() {
            @Override
            public void onSuccess(List<TrainingPlan> result) {
                // Pushes the full list from getAllForSync in one call, and an empty list is passed
                // on as it is.
                syncManager.pushAll(result);
            }
        });
    }

    public void setDifficulty(long updatedId, int difficulty, SuccessCallback callback) {
        new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                // setDifficulty and updateDifficulty call different DAO methods, so they are not
                // interchangeable even though both take an id and a difficulty.
                planDao.setDifficulty(updatedId, difficulty, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    public void updateDuration(long updatedId, int duration, SuccessCallback callback) {
        new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                planDao.updateDuration(updatedId, duration, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    public void updateName(long updatedId, String name, SuccessCallback callback) {
        new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                planDao.updateName(updatedId, name, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    public void updateDifficulty(long updatedId, int difficulty, SuccessCallback callback) {
        new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                planDao.updateDifficulty(updatedId, difficulty, System.currentTimeMillis());
                // This log line is written only when AppConstants.debug is set.
                if (AppConstants.debug) Log.v("SAVE", "update id:" + updatedId + " difficulty:" + difficulty);
                return 1;
            }
        }.execute();
    }

    public void updateDescription(long updatedId, String description, SuccessCallback callback) {
        new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                planDao.updateDescription(updatedId, description, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    public void updateRestDuration(long updatedId, int restDur, SuccessCallback callback) {
        BackgroundTask<Integer> task;
        task = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                planDao.updateRestDuration(updatedId, restDur, System.currentTimeMillis());
                return 1;
            }
        };
        task.execute();
    }

    public void updateImageUrl(long planId, String imageUrl, SuccessCallback callback) {
        BackgroundTask<Integer> task;
        task = new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                // Goes through planStore rather than planDao and passes no timestamp, unlike the
                // other field updates.
                planStore.updateImagePath(planId, imageUrl);
                return 1;
            }
        };
        task.execute();
    }

    public void updateTitle(long updatedId, String name, SuccessCallback callback) {
        new BackgroundTask<Integer>(callback) {
            @Override
            protected Integer doInBackground() {
                planDao.updateTitle(updatedId, name, System.currentTimeMillis());
                if (AppConstants.debug) Log.v("SAVE", "update id:" + updatedId + " name:" + name);
                return 1;
            }
        }.execute();
    }

    public void markChanged(long planId) {
        // Runs with a null callback, so the caller gets no notice when the change has been
        // written.
        new BackgroundTask<Integer>(null) {
            @Override
            protected Integer doInBackground() {
                planDao.markChanged(planId, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }
}
