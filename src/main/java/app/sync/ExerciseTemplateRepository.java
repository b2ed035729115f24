/*
 * Keeps a local exercise template table in step with ExerciseTemplateService and answers lookups
 * and searches from it. A RateLimiter under the key exercise_templates decides when to refresh:
 * isSyncNeeded and searchTemplates consult it or test for an empty table, syncFromServer records
 * it after replacing the table with the server list, and clearSyncFlag resets it after a remote
 * save. Single lookups read the DAO through ThreadUtils.runInBackground and pass the result to the
 * callback through runOnMainThread. saveTemplate sends a template to the server, and
 * TemplateSaveCallback and TemplateSaveTask then store it locally through this repository's
 * templateDao.
 */
package app.sync;

import android.app.Application;
import android.util.Log;

import api.ExerciseTemplateService;
import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.core.Resource;
import app.data.db.ExerciseTemplateDao;
import app.fitness.Exercise;
import app.fitness.SubscriptionPlan;
import app.task.AsyncFolderLoadTask;
import app.cache.TagSyncTask;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync method:
 * The local store is completely deleted and re-filled again with a fresh copy from the server.
 */
public class ExerciseTemplateRepository {
    ExerciseTemplateDao templateDao;
    ExerciseTemplateService remoteSource;
    ThreadUtils taskRunner;
    Application application;
    private RateLimiter cache;

    public ExerciseTemplateRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        templateDao = db.exerciseTemplateDao();
        remoteSource=new ExerciseTemplateService(application);
        taskRunner=new ThreadUtils();
        this.application=application;
        // The limiter is created with a period of 7 days and the application context.
        this.cache=new RateLimiter(7, TimeUnit.DAYS,application);
    }

        /**
         * Turns a JSON array string into SubscriptionPlan objects, one per element, through
         * fromJson. Null input, or JSON that fails to parse, gives null rather than a partial
         * list.
         */
        public List<SubscriptionPlan> parseTemplates(String data) {
            if(data==null) return null;
            try {
                JSONArray array=new JSONArray(data);
                List<SubscriptionPlan> list= new ArrayList<>();
                for(int i=0;i<array.length();i++) {
                    SubscriptionPlan item= new SubscriptionPlan();
                    item.fromJson((JSONObject) array.get(i));
                    list.add(item);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    /**
     * Without an application it returns without calling back. Otherwise the tag task works under
     * the exercise_element_tags key, and its string result is parsed by parseTemplates and
     * re-wrapped in a Resource that keeps the same status. The remote fetch ignores the tags
     * string and requests the template categories.
     */
    public void syncTags(boolean blocking, final SuccessCallback callback) {
        if(application==null){
            return;
        }
        TagSyncTask async = new TagSyncTask("exercise_element_tags", blocking,application,taskRunner,new SuccessCallback<Resource<String>>() {

            @Override
            public void onSuccess(Resource<String> result) {
                callback.onSuccess(new Resource<>(result.status, parseTemplates(result.data),null));
            }
        }){
            @Override
            protected void fetchRemote(final String tags,final FailureCallback callback){
                remoteSource.getTemplateCategories(callback);
            }
        };
    }
    /**
     * Reads the template by id inside runInBackground, then passes whatever findById returned to
     * the callback through runOnMainThread.
     */
    public void getTemplateById(final Long id,final SuccessCallback callback){
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Exercise template= templateDao.findById(id);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(template);
                    }
                });
            }
        });
    }

    public void getTemplateByKey(final String key,final SuccessCallback callback){
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Exercise template= templateDao.findByKey(key);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(template);
                    }
                });
            }
        });
    }

    public void clearSyncFlag(){
        cache.reset("exercise_templates");
    }

    /**
     * Chains isSyncNeeded into syncFromServer. When no sync is needed it only logs, and both
     * callbacks given to the sync do nothing.
     */
    public void syncIfNeeded(){
        isSyncNeeded(new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if(result){
                    syncFromServer(new FailureCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {

                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                } else {
                    Log.v("exerciseTemplate","synced already");
                }
            }
        });
    }


    /**
     * The TemplateSaveCallback stores the template the server returns in the local table and
     * forwards any failure to callback.
     */
    public void saveTemplate(Exercise template, FailureCallback callback){
        remoteSource.saveTemplate(template, new TemplateSaveCallback(this, callback));
    }

    /**
     * The name is wrapped in % on both sides for a substring LIKE match, and null filters reach
     * the DAO unchanged. includeGym selects searchWithFilter; otherwise searchAll is used.
     */
    public void searchTemplates(final String name,final Integer categoryId,final Long bodyPartId,final Long equipmentId,final boolean includeGym, final Boolean onlyCompletedSets , SuccessCallback callback) {
        AsyncFolderLoadTask async = new AsyncFolderLoadTask(taskRunner,callback) {
            @Override
            protected List loadLocal() {
                if(application==null){
                    return null;
                }
                if(includeGym){
                    return templateDao.searchWithFilter("%"+name+"%",categoryId,equipmentId,bodyPartId,onlyCompletedSets);
                } else {
                    return templateDao.searchAll("%"+name+"%",categoryId,equipmentId,bodyPartId,onlyCompletedSets);
                }
            }

            protected void cacheResults(List items){
                if(application==null){
                    return;
                }
                // A remote result replaces the whole table: deleteAll runs first, then insertAll.
                templateDao.deleteAll();
                templateDao.insertAll(items);
            }

            /**
             * returns true if we should fetch data from remote source
             */
            protected boolean needsRemoteLoad(List data){
                return (cache.isAllowed("exercise_templates") || templateDao.count()==0);
            }

            @Override
            protected void fetchFromRemote(Object remoteData, final FailureCallback callback) {
                fetchRemote((List) remoteData, callback);
            }

            protected void fetchRemote(List localData,  FailureCallback callback) {
                remoteSource.getTemplates(callback);
            }

            @Override protected void onLoaded(Object data){
                cacheResults((List) data);
            }

            @Override protected boolean shouldFetchRemote(Object data){
                return needsRemoteLoad((List) data);
            }
        };

    }

    /**
     * With no filters and includeGym false, this always goes through searchAll.
     */
    public void searchByName(String key, SuccessCallback callback) {
        searchTemplates(key,null,null,null,false,null, callback);
    }

    /**
     * returns true if we should fetch data from remote source
     */
    public void isSyncNeeded(final SuccessCallback<Boolean> callback){
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final boolean needsSync= cache.shouldRefresh("exercise_templates") || templateDao.count()==0;
                callback.onSuccess(needsSync);
            }
        });
    }

    /**
     * On success the table is cleared and refilled inside runInBackground, then the key is
     * recorded and callback receives true. On failure nothing local changes and the error is
     * forwarded, so the key stays unrecorded.
     */
    public void syncFromServer(final FailureCallback callback){
        Log.v("exerciseTemplate","sync");
        remoteSource.getTemplates(new FailureCallback<List>() {
            @Override
            public void onSuccess(final List result) {
                handleTemplates(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            void handleTemplates(final List<Exercise> result){
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        templateDao.deleteAll();
                        templateDao.insertAll(result);
                        cache.record("exercise_templates");
                        callback.onSuccess(true);
                    }
                });
            }
            });

    }

}
