/*
 * Loads featured plan groups with an AsyncFolderLoadTask. It first parses a JSON array cached in
 * preferences, then asks FeaturedPlanService for fresh groups when there is no usable cache or
 * when the RateLimiter allows the "suggested" key. Whatever data the task hands to onLoaded is
 * serialized back into the same preference, so the next loadLocal call can parse it.
 */
package app.sync;

import app.core.RateLimiter;

import api.FeaturedPlanService;

import android.app.Application;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;
import app.fitness.PlanGroup;
import app.task.AsyncFolderLoadTask;
import app.alerts.ThreadUtils;

public class SuggestionRepository {
    /**
     * Despite its name, this field is a RateLimiter, and it decides whether cached suggestions
     * count as stale.
     */
    private RateLimiter dao;
    FeaturedPlanService suggestionRepo;
    ThreadUtils executor;
    Application application;

    public SuggestionRepository(Application application) {
        MyRoomDatabase.getDatabase(application);
        suggestionRepo=new FeaturedPlanService(application);
        executor = new ThreadUtils();
        this.application = application;
        dao = new RateLimiter(application);
    }

    public void loadSuggestions(SuccessCallback callback) {
        new AsyncFolderLoadTask(executor,callback){

            @Override
            protected boolean shouldFetchRemote(Object data) {
                // Passes the locally loaded list to isStale to decide whether a remote fetch is
                // needed.
                return isStale((List<PlanGroup>)data);
            }

            @Override
            protected void onLoaded(Object data) {
                cacheSuggestions((List<PlanGroup>)data);
            }

            @Override
            protected List<PlanGroup> loadLocal() {
                if (application == null) return null;
                String response_off = PreferenceStore.getString2(application, AppPreferences.suggestedCached);
                // A missing or empty cache gives null, and isStale treats null as stale, so the
                // first load always fetches.
                if(response_off == null || response_off.length() == 0){
                    return null;
                }
                try {
                    JSONArray result = new JSONArray(response_off);
                    List<PlanGroup> suggestions = suggestionRepo.parsePlans(result);
                    return suggestions;
                } catch (JSONException e) {
                    // A cache that cannot be parsed also ends in null, so it triggers a remote
                    // fetch instead of an error.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void fetchFromRemote(Object data, FailureCallback callback) {
                fetchRemote((List<PlanGroup>)data,callback);
            }

            protected boolean isStale(List<PlanGroup> local) {
                if (local == null) return true;
                // Even when cached data exists, a refresh happens whenever the limiter allows the
                // "suggested" key.
                return  dao.isAllowed("suggested");
            }

            protected void fetchRemote(List<PlanGroup> local, FailureCallback callback) {
                // The local list is ignored here, and the featured plans are always requested in
                // full.
                suggestionRepo.getFeaturedPlans(callback);
            }

            protected void cacheSuggestions(List<PlanGroup> response) {
                if (application==null) return;
                JSONArray plansJson = new JSONArray();
                // Groups are serialized in list order with toJson, so loadLocal's parsePlans call
                // gets them back in the same order.
                for (int i = 0; i < response.size(); i++) {
                    PlanGroup plan = response.get(i);
                    JSONObject planJson = plan.toJson();

                    plansJson.put(planJson);
                }
                PreferenceStore.putString(application, plansJson.toString(), AppPreferences.suggestedCached);
            }
        };
    }
}
