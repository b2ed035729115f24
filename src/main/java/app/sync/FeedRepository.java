/*
 * Fetches coaching feeds through TagSyncTask and turns each raw string payload into a CoachingFeed
 * before passing it to the caller. loadFeed keys every task by a tag built from the reload flag,
 * the saved flag and the page. prefetchFeeds calls TagSyncTask.reset on exactly the tags loadFeed
 * would build for pages 0 and 1 of all four flag combinations.
 */
package app.sync;

import app.core.Resource;

import api.PostService;

import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.fitness.CoachingFeed;
import app.cache.TagSyncTask;
import app.alerts.ThreadUtils;

/**
 * Loads coaching feeds through TagSyncTask, with a separate cache for each reload/saved/page
 * combination.
 */
public class FeedRepository {
    PostService feedFetcher;
    ThreadUtils executor;
    Application application;

    public FeedRepository(Application app) {
        feedFetcher = new PostService(app);
        executor = new ThreadUtils();
        application = app;
    }

    public void loadFeed(boolean attempt, boolean reload, boolean saved, int page, SuccessCallback callback) {
        // With no Application there is nothing to build the task with, so the callback is never
        // called.
        if (application == null) return;
        // One cache entry per feed variant and page
        String tag = "feed_" + reload + "_" + saved + "_" + page;
        // For reload=true, saved=false, page=2 the tag is feed_true_false_2, which prefetchFeeds
        // does not reset because it covers only pages 0 and 1.
        new TagSyncTask(tag, attempt, application, executor, new SuccessCallback<Resource>() {
            @Override
            public void onSuccess(Resource result) {
                // The status passes through unchanged, while the data becomes whatever parseFeed
                // returns, which can be null.
                callback.onSuccess(new Resource(result.status, parseFeed((String) result.data), null));
            }
        }) {
            @Override
            protected void fetchRemote(String tag, FailureCallback callback) {
                feedFetcher.getFeed(reload, saved, page, callback);
            }
        };
    }

    public static void prefetchFeeds(Context context) {
        TagSyncTask.reset(context, "feed_true_true_0");
        TagSyncTask.reset(context, "feed_true_true_1");

        TagSyncTask.reset(context, "feed_true_false_0");
        TagSyncTask.reset(context, "feed_true_false_1");

        TagSyncTask.reset(context, "feed_false_true_0");
        TagSyncTask.reset(context, "feed_false_true_1");

        TagSyncTask.reset(context, "feed_false_false_0");
        TagSyncTask.reset(context, "feed_false_false_1");
    }

    /**
     * Returns null both for a null response and for text that is not a JSON object, so callers
     * cannot tell those two cases apart.
     */
    public CoachingFeed parseFeed(String response) {
        if (response == null) return null;
        try {
            JSONObject result = new JSONObject(response);
            CoachingFeed feed = new CoachingFeed();
            feed.fromJson(result);
            return feed;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
