/*
 * An AndroidViewModel that creates five service and repository objects from the application and
 * exposes a few queries to the fragment. loadPlan reads the cached user through UserService.
 * isPremium asks CoachLoader whether a coach is cached, isSubscribed checks for a stored API key,
 * and setCallback keeps one listener.
 */
package app.more;

import app.sync.CoachLoader;
import app.sync.PlanRepository;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;

import api.UserService;

import app.callback.SuccessCallback;

import app.fitness.User;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

public class MoreViewModel extends AndroidViewModel {

    private WorkoutRepository authRepository;
    private PlanRepository billingRepository;
    UserService subscriptionManager;
    private WorkoutHistoryRepository storeRepository;
    CoachLoader premiumManager;

    SuccessCallback callback;

    public MoreViewModel(Application application) {
        super(application);
        authRepository = new WorkoutRepository(application);
        billingRepository = new PlanRepository(application);
        subscriptionManager = new UserService(application);
        storeRepository = new WorkoutHistoryRepository(application);
        premiumManager = new CoachLoader(application);
    }

    /**
     * The parameter shadows the callback field, so the result goes to the caller's listener and
     * not to the one from setCallback. On failure the listener is never called, and the caller
     * gets no update.
     */
    public void loadPlan(SuccessCallback callback) {
        subscriptionManager.getCachedUser(new UserService.UserCallback() {
            @Override
            public void onFailure(String error) {
                //fail silently
            }

            @Override
            public void onSuccess(User user) {
                callback.onSuccess(user);
            }
        });
    }
    public boolean isPremium() {
        return premiumManager.hasCachedCoach();
    }
    public boolean isSubscribed(Context context) {
        return UserService.hasApiKey(context);
    }
    /**
     * Keeps a single listener, and a later call replaces the earlier one.
     */
    public void setCallback(SuccessCallback callback) {
        this.callback = callback;
    }
}
