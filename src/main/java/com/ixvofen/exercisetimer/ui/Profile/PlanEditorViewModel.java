/*
 * Holds one profile feed (`currentPlan`) and a mode flag that chooses between the signed-in user's
 * own profile and another profile picked by numeric id or uuid. The selection methods set
 * `defaultMode` and `selectedId`, then call `reloadPlan`. `reloadPlan` fetches through `planRepo`
 * into `loadCallback`, which stores the feed and pushes it to the attached `PlanEditorView`.
 * Follow, unfollow and delete calls prefetch feeds and reload on success, and send failures to
 * `showError` together with the current network state. `initSync` starts a sync whose outcome
 * leads to `resetAndSync`, a chain of local deletions that ends with `onPlanChanged`.
 */
package com.ixvofen.exercisetimer.ui.Profile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import api.ApiClient;
import api.PlanShareService;
import api.PostService;
import api.ProfileService;
import api.UserService;
import api.WorkoutShareService;

import app.prefs.CacheStore;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.fitness.PostFeed;
import app.fitness.User;
import app.model.workout.Workout;
import app.share.ShareLink;
import app.sync.FeedRepository;
import app.sync.PlanRepository;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;
import app.drasalia.SyncManager;

import java.util.List;

public class PlanEditorViewModel extends AndroidViewModel {
    public PlanEditorViewModel(Application application) {
        super(application);
        // `ProfileService`, `WorkoutShareService` and `PlanShareService` are built from the base
        // context; the other repositories get the application itself.
        planRepo = new ProfileService(application.getBaseContext());
        workoutRepo = new WorkoutShareService(application.getBaseContext());
        sessionRepo = new WorkoutRepository(application);
        settingsRepo = new PlanShareService(application.getBaseContext());
        templateRepo = new PlanRepository(application);
        exerciseRepo = new PostService(application);
        userRepo = new UserService(application);
        // The sync manager comes from `getInstance` rather than being constructed here, and
        // `initSync` and `resetAndSync` set and clear its listener.
        syncManager = SyncManager.getInstance(application);
        statsRepo = new WorkoutHistoryRepository(application);
    }

    private ProfileService planRepo;
    WorkoutShareService workoutRepo;
    WorkoutRepository sessionRepo;
    PlanShareService settingsRepo;
    PlanRepository templateRepo;
    PostService exerciseRepo;
    UserService userRepo;
    SyncManager syncManager;
    private WorkoutHistoryRepository statsRepo;


    /**
     * Receiver for every result of this view model; `onNameLoaded` gets the url of a share link,
     * not a display name.
     */
    public interface PlanEditorView {
        void onWorkoutsLoaded(List workouts);

        void onPlansLoaded(List workouts);

        void onPlanLoaded(PostFeed plan);

        void showError(boolean hasNetworkConnection, String error);

        void onPlanChanged();

        void onNameLoaded(String url);
    }

    /**
     * True means the signed-in user's own profile and false means the profile with `selectedId`;
     * `reloadPlan`, `finishExercise`, `applySelectedPlan` and `restorePlan` branch on it.
     */
    boolean defaultMode = true;
    public PlanEditorView view;
    /**
     * Set directly by `selectPlan` and taken from `result.user.id` in `loadPlan`; used for
     * loading, following and unfollowing whenever `defaultMode` is false.
     */
    long selectedId;
    /**
     * Null until the first load succeeds; the show and refresh methods return early while it is
     * null.
     */
    PostFeed currentPlan;


    /**
     * Requests a share link for the current plan's user and passes its url to `onNameLoaded`; it
     * does nothing without a plan or a user, and `view` must be set before the reply arrives.
     */
    public void loadPlanDetails()
    {
        if(currentPlan==null)
        {
            return;
        }
        if(currentPlan.user==null)
        {
            return;
        }
        planRepo.shareProfile(currentPlan.user,new FailureCallback<ShareLink>() {
            @Override
            public void onSuccess(ShareLink result) {
                view.onNameLoaded(result.url);
            }

            @Override
            public void onFailure(String error) {
                view.showError(ApiClient.isNetworkAvailable(getApplication()), error);
            }
        });
    }

    /**
     * Re-sends the plan posts of the already loaded feed without any network call.
     */
    public void showPlanItems() {
        if (currentPlan == null) {
            return;
        }
        if(view==null)
        {
            return;
        }
        view.onWorkoutsLoaded(currentPlan.getPlanPosts());
    }

    /**
     * Sends `getWorkoutPosts` to `onPlansLoaded`, so the list names cross over between the feed
     * and the view.
     */
    public void showPlanExtras() {
        if (currentPlan == null) {
            return;
        }
        if(view==null)
        {
            return;
        }
        view.onPlansLoaded(currentPlan.getWorkoutPosts());
    }

    /**
     * Passes the caller's callback straight to `countPlans`, so the result type is whatever that
     * repository delivers.
     */
    public void fetchTemplates(SuccessCallback cb) {
        templateRepo.countPlans(cb);
    }

    /**
     * Deletes only while the own profile is shown; on success feeds are prefetched and the profile
     * reloaded so the list loses the removed post, and in the other mode the call is ignored.
     */
    public void finishExercise(long exerciseId) {
        if (defaultMode) {
            exerciseRepo.deletePost(exerciseId, new FailureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    FeedRepository.prefetchFeeds(getApplication());
                    reloadPlan();
                }

                @Override
                public void onFailure(String error) {
                    view.showError(ApiClient.isNetworkAvailable(getApplication()), error);
                }
            });
        } else {
            return;
        }
    }


    /**
     * Only success reaches the caller's callback; a failure goes to the view instead, so callers
     * must not wait for an error through `callback`.
     */
    public void createTemplate(String name, SuccessCallback callback) {
        templateRepo.loadPlan(name, new FailureCallback<Long>() {

            @Override
            public void onSuccess(Long result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                view.showError(ApiClient.isNetworkAvailable(getApplication()), error);
            }
        });
    }

    /**
     * Same pattern as `createTemplate`, but through the session repository's `importWorkout` with
     * the given name.
     */
    public void createSession(String name, SuccessCallback callback) {
        sessionRepo.importWorkout(name, new FailureCallback<Long>() {

            @Override
            public void onSuccess(Long result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                view.showError(ApiClient.isNetworkAvailable(getApplication()), error);
            }
        });
    }

    /**
     * Runs in two steps: it fetches the shared workout by id, then resets and inserts it locally,
     * and only then hands the inserted row's `Long` to the caller. A failed fetch goes to the
     * view, and the insert step has no failure path.
     */
    public void importWorkout(String id, SuccessCallback callback) {
        workoutRepo.fetchSharedWorkout(id, new FailureCallback<Workout>() {
            @Override
            public void onSuccess(Workout workout) {
                sessionRepo.resetAndInsertWorkout(workout, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                view.showError(ApiClient.isNetworkAvailable(getApplication()), error);
            }
        });
    }

    /**
     * Follows the profile with `selectedId`; with the own profile shown there is nothing to
     * follow, so it returns, and on success it prefetches feeds and reloads so the following state
     * refreshes.
     */
    public void applySelectedPlan() {
        if (defaultMode) {
            return;
        }

        planRepo.followUser(selectedId, new FailureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                FeedRepository.prefetchFeeds(getApplication());
                reloadPlan();
            }

            @Override
            public void onFailure(String error) {
                view.showError(ApiClient.isNetworkAvailable(getApplication()), error);
            }
        });
    }

    public void useDefaultPlan() {
        defaultMode = true;
        reloadPlan();
    }

    /**
     * Switches to another profile by numeric id and loads it at once.
     */
    public void selectPlan(long planId) {
        defaultMode = false;
        selectedId = planId;
        reloadPlan();
    }

    /**
     * `defaultMode` is cleared before the async user fetch. If the name matches the current user's
     * uuid (e.g. both "u1"), `useDefaultPlan` switches back to the own profile; otherwise, or when
     * the user or uuid is missing, the profile is loaded by uuid.
     */
    public void selectByName( String name) {
        defaultMode = false;
        userRepo.fetchUser(new UserService.UserCallback() {

            @Override
            public void onFailure(String error) {
                if (view != null) {
                    view.showError(ApiClient.isNetworkAvailable(getApplication()), error);

                }
            }

            @Override
            public void onSuccess(User result) {
                if (result != null) {
                    if (result.uuid != null) {
                        if (result.uuid.equals(name)) {
                            //The requested profile is the current user's own, so show the default profile
                            useDefaultPlan();
                        } else {
                            loadPlan(name);
                        }
                        // Stops here so the fallback `loadPlan` below does not run a second time.
                        return;
                    }
                }
                //Load the requested profile
                loadPlan(name);
            }
        });
    }

    /**
     * Looks up a profile by uuid and stores the result even when null. Only a result with a user
     * updates `selectedId`, so later reloads and follow calls target that user's numeric id, and
     * is pushed to the view.
     */
    public void loadPlan(String userUuid) {
        planRepo.getProfileByUuid(userUuid, new ProfileService.ProfileListener() {
            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showError(ApiClient.isNetworkAvailable(getApplication()), error);

                }
            }

            @Override
            public void onProfile(PostFeed result) {
                currentPlan = result;
                if (result != null) {
                    if (result.user != null) {
                        selectedId = result.user.id;
                        if(view!=null)
                        {
                            //Show plan and workouts separately
                            view.onPlanLoaded(currentPlan);
                            view.onWorkoutsLoaded(currentPlan.getPlanPosts());
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the sync listener first so no further sync events re-enter this method, then clears
     * the cache. Workouts, plans and history are then deleted strictly in that order, each step
     * starting from the previous one's success callback. The stored user is cleared and
     * `onPlanChanged` fires only after all three, so `view` must be set by then.
     */
    public void resetAndSync() {
        syncManager.clearListener();
        CacheStore.clearCache(getApplication());
        sessionRepo.deleteAllWorkouts(new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                templateRepo.deleteAllPlans(new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        statsRepo.deleteAllWorkouts(new SuccessCallback<Long>() {
                            @Override
                            public void onSuccess(Long result) {
                                //Clear the stored user
                                userRepo.clearUser();
                                view.onPlanChanged();
                            }
                        });

                    }
                });
            }
        });

    }

    /**
     * Sync is started before the listener is attached, and either a result or a failure leads to
     * `resetAndSync`; state changes are ignored.
     */
    public void initSync() {
        syncManager.sync();
        syncManager.setListener(new SyncManager.SyncListener() {
            @Override
            public void onSyncResult(boolean synced) {
                resetAndSync();
            }

            @Override
            public void onStateChanged(int status) {
            }

            @Override
            public void onFailure(String error) {
                resetAndSync();
            }
        });
    }

    /**
     * Acts as a toggle: a followed profile is unfollowed and any other is followed, and both calls
     * do nothing while the own profile is shown.
     */
    public void refreshPlan() {
        if (currentPlan == null) {
            return;
        }
        if (currentPlan.following) {
            //Restore
            restorePlan();
        } else {
            //Apply
            applySelectedPlan();
        }
    }

    /**
     * Unfollows the profile with `selectedId`, the reverse of `applySelectedPlan`, with the same
     * prefetch and reload on success.
     */
    public void restorePlan() {
        if (defaultMode) {
            return;
        }
        planRepo.unfollowUser(selectedId, new FailureCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                FeedRepository.prefetchFeeds(getApplication());
                reloadPlan();
            }

            @Override
            public void onFailure(String error) {
                view.showError(ApiClient.isNetworkAvailable(getApplication()), error);
            }
        });

    }

    /**
     * Shared listener for `reloadPlan`. Unlike `loadPlan`, it leaves `selectedId` alone and reads
     * `getPlanPosts` without a null check, so a null result must not arrive while `view` is set.
     */
    ProfileService.ProfileListener loadCallback = new ProfileService.ProfileListener() {
        @Override
        public void onProfile(PostFeed result) {
            currentPlan = result;
            if (view != null) {
                view.onPlanLoaded(currentPlan);
                view.onWorkoutsLoaded(currentPlan.getPlanPosts());
            }
        }

        @Override
        public void onError(String error) {
            if (view != null) {
                view.showError(ApiClient.isNetworkAvailable(getApplication()), error);

            }
        }
    };

    /**
     * Chooses the request from `defaultMode`: the own profile, or the profile with `selectedId`;
     * both replies go to `loadCallback`.
     */
    public void reloadPlan() {
        if (defaultMode) {
            //Own profile
            planRepo.getOwnProfile(loadCallback);
        } else {
            planRepo.getProfile(selectedId, loadCallback);
        }
    }
}
