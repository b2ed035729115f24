/*
 * Runs the app's main screen. A WorkoutFragment shows the active workout, and a navigation drawer
 * lists saved plans and workouts beside fixed destinations. Incoming shared files, deep links and
 * referral links are turned into workout or plan imports. The workoutState field is shared by all
 * paths: while it is not 1, most navigation first goes through confirmStopWorkout, which stops the
 * running fragment. After any data change, loadWorkoutFragment re-reads the active workout and
 * refreshDrawer rebuilds the list. Results from child screens are stored in pendingWorkoutId, and
 * onResume applies them.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import app.config.AppConstants;
import app.config.AnalyticsTracker;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.DataMap;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.ixvofen.exercisetimer.ExploreWorkouts.ExploreWorkoutsActivity;
import com.ixvofen.exercisetimer.data.local.PlanRepository;
import com.ixvofen.exercisetimer.data.local.WorkoutDao;
import com.ixvofen.exercisetimer.data.remote.WorkoutShareHelper;
import com.ixvofen.exercisetimer.helpers.AppHelper;
import com.ixvofen.exercisetimer.helpers.BillingHelper;
import com.ixvofen.exercisetimer.helpers.InterstitialAdHelper;
import com.ixvofen.exercisetimer.helpers.SoundPlayer;
import com.ixvofen.exercisetimer.helpers.SyncHelper;
import com.ixvofen.exercisetimer.models.Plan;
import com.ixvofen.exercisetimer.models.Workout;
import com.ixvofen.exercisetimer.ui.general.WatchActivity;
import com.ixvofen.exercisetimer.ui.history.HistoryActivity;
import com.ixvofen.exercisetimer.ui.plan.PlanActivity;
import com.ixvofen.exercisetimer.ui.plan.PlansActivity;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;
import com.ixvofen.exercisetimer.ui.settings.SettingsActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator.WorkoutEditActivity;
import com.ixvofen.exercisetimer.ui.workoutManage.MyWorkoutsActivity;
import com.ixvofen.exercisetimer.utils.PreferenceUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Fixed drawer entries use negative ids, so they can never equal the non-negative identifiers
     * built from workout and plan ids. Both listeners test these exact values before the range
     * checks.
     */
    final long feedbackId = -9;
    final long settingsId = -2;
    final long newWorkoutId = -3;
    final long premiumId = -4;
    final long historyId = -6;
    final long manageWorkoutsId = -7;
    final long newsId = -8;
    final long plansId = -10;
    final long exploreId = -11;
    final long watchId = -12;
    /**
     * These two offsets split the non-negative identifiers. Values from planIdOffset up are read
     * as plans and lower values as workouts, so the split holds only while workout ids stay below
     * 100000. Example: plan 7 becomes 100007, and subtracting the offset gives 7 back.
     */
    final long workoutIdOffset = 0;
    final long planIdOffset = 100000;
    public AnalyticsTracker analytics;
    /**
     * Value 1 means idle (see isIdle); any other value makes navigation ask the user to stop the
     * workout first.
     */
    int workoutState = 1;
    Toolbar toolbar;
    Drawer drawer;
    Context appContext;
    Workout currentWorkout;
    BillingHelper billingHelper;
    InterstitialAdHelper purchaseHelper;
    PowerManager.WakeLock wakeLock;
    SyncHelper syncHelper;
    SoundPlayer timerHelper;
    AppCompatActivity activity;
    AppHelper appHelper;
    FileImporter intentHandler;
    /**
     * Static, so all instances share it. It starts true and is toggled by onStart and onStop; the
     * success path of openSharedWorkout reads it so that nothing is reloaded or shown while the
     * screen is stopped.
     */
    static boolean isStarted = true;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Written by onActivityResult for request 2147 and consumed in onResume. Values of 0 or less
     * mean nothing is pending, and the field is set back to -1 after use.
     */
    long pendingWorkoutId;
    /**
     * Replaced by each showLoading call, so hideLoading can dismiss only the most recently created
     * dialog.
     */
    ProgressDialog loadingDialog;

    /**
     * Builds a new progress dialog on every call rather than reusing one, and keeps only the
     * newest in loadingDialog.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_workout));
        loadingDialog.show();
    }

    private void hideLoading() {
        // Needed because the field stays null until showLoading has run at least once.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void updateTimer(int timeLeft, int timeLeftPercent) {
        // The SoundPlayer is built late in onCreate and never when onCreate diverts to the splash
        // screen, so updates arriving before then are dropped.
        if (timerHelper != null) {
            timerHelper.update(timeLeft, timeLeftPercent);
        }
    }

    public void editWorkout(final long workoutId) {
        // Goes through confirmStopWorkout, so the editor opens at once when idle, or only after
        // the user agrees to stop the running workout.
        confirmStopWorkout(new ImportCallback() {
            @Override
            public void onResult(final Object result) {
                Intent intent = new Intent(appContext, WorkoutEditActivity.class).putExtra("workout_id", workoutId);

                // NEW_TASK is required because the editor is started from the application context,
                // not from this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });

    }

    /**
     * isShareId travels as key_plan_is_server_id. The drawer passes false for local plans and
     * featured-plan links pass true. Request code 2147 routes any returned workout_id into
     * pendingWorkoutId.
     */
    public void openPlan(final long planId, final boolean isShareId) {
        Intent intent = new Intent(appContext, PlanActivity.class);
        intent.putExtra("key_plan_id", planId);
        intent.putExtra("key_plan_is_server_id", isShareId);
        activity.startActivityForResult(intent, 2147);
    }

    public void openBlog(Activity activity, String pageName, String id, String unableToReach) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri webUrl = Uri.parse("http://blog.fitapp.example");
        intent.setData(webUrl);
        // resolveActivity returns null when no installed app can view the page; in that case
        // nothing starts and no ActivityNotFoundException is thrown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    //confirm the stopping of workout
    public void confirmStopWorkout(final ImportCallback callback) {
        // When idle there is no dialog: the callback runs synchronously with a null result.
        if (isIdle()) {
            callback.onResult(null);
            return;
        }

        //init material dialog
        new MaterialDialog.Builder(activity)
                .a(R.string.stop_workout_dialog_title)
                .b(R.string.stop_workout_dialog_desc)
                .d(R.string.stop_workout_dialog_ok)
                .a(Theme.LIGHT)
                .f(android.R.string.cancel)
                .a(new MaterialDialog.ButtonCallback() {
                       @Override
                       public void b(MaterialDialog dialog) {
                           // Looks for the first attached WorkoutFragment. The callback runs only
                           // after that fragment's stopWorkout, so if no WorkoutFragment is
                           // attached, the requested action does not happen.
                           Fragment fragment = null;
                           List<Fragment> fragments = getSupportFragmentManager().getFragments();
                           for (Fragment fragment2 : fragments) {
                               if (fragment2 instanceof WorkoutFragment) {
                                   fragment = fragment2;
                                   break;
                               }
                           }
                           if (fragment != null) {
                               ((WorkoutFragment) fragment).stopWorkout();
                               callback.onResult(null);
                           }
                       }

                       // This callback has an empty body, so the workout keeps running and the
                       // caller's callback is never invoked.
                       @Override
                       public void c(MaterialDialog dialog) {

                       }
                   }
                ).d();
    }

    /**
     * The order matters: loadWorkoutFragment refreshes currentWorkout from storage, and
     * highlightCurrentWorkout reads that field, so highlighting first would mark the previously
     * active workout.
     */
    public void activateWorkout(Long workoutId) {
        //activate a workout
        WorkoutDao.activateWorkout(appContext, workoutId);
        //update workout fragment UI
        loadWorkoutFragment();
        highlightCurrentWorkout();
    }

    public void processUrl(String url) {
        // Sync requests are ignored until onCreate has created and started the SyncHelper.
        if (syncHelper != null) {
            syncHelper.sync(url);
        }
    }

    public void deleteWorkout(long workout_id) {
        // The active workout cannot be deleted. The user gets a toast and nothing changes; any
        // other id is deleted, then the fragment and drawer are rebuilt from storage.
        if (WorkoutDao.getActiveWorkoutId(appContext) == workout_id) {
            Toast.makeText(activity, activity.getResources().getString(R.string.workout_in_use), Toast.LENGTH_LONG).show();
        } else {
            WorkoutDao.deleteWorkout(workout_id);
            //update workout fragment UI (if active workout was deleted)
            loadWorkoutFragment();
            //update drawer
            refreshDrawer();
        }
    }

    /**
     * Hands the share URL to PlanActivity under key_plan_share_url. Request 2147 lets a workout
     * chosen there be activated on the next onResume.
     */
    public void openSharedPlan(String plan_url) {
        Intent intent = new Intent(appContext, PlanActivity.class);
        intent.putExtra("key_plan_share_url", plan_url);
        activity.startActivityForResult(intent, 2147);
    }

    /**
     * Callers report workout progress here; only the value 1 counts as idle for isIdle.
     */
    public void setWorkoutState(int i) {
        workoutState = i;
    }

    public void copyWorkout(long workout_id) {
        Workout workout = WorkoutDao.getWorkout(workout_id);
        // Writing the stored workout into a DataMap and building a new Workout from it produces a
        // separate object. Its server id is then zeroed, so the copy does not carry the original's
        // server id when saved.
        Workout workout2 = new Workout(workout.putToDataMap(new DataMap()));
        workout2.setServerId(0);
        WorkoutDao.saveWorkout(workout2);
        // Both views are rebuilt because the copy is a new saved workout that must appear in the
        // drawer.
        loadWorkoutFragment();
        refreshDrawer();
    }

    public void openSharedWorkout(String workout_url) {
        // Null and empty URLs return before the loading dialog appears. This covers the empty
        // default that the referral handler in onStart passes when no URL is present.
        if (workout_url == null || workout_url.equals("")) return;

        showLoading();
        Log.v("result", "open:" + workout_url);
        // Loading runs asynchronously. Both outcomes call hideLoading, but only the success path
        // depends on isStarted.
        WorkoutShareHelper.loadSharedWorkout(activity, workout_url, new WorkoutDao.WorkoutFileIoCallback() {
            @Override
            public void onSuccess() {
                // If the screen has been stopped meanwhile, the fragment reload, drawer refresh,
                // dialog dismissal and prompt are all skipped.
                if (isStarted) {
                    //update fragment (If the activated workout was edited)
                    loadWorkoutFragment();
                    //update drawer
                    refreshDrawer();

                    // The progress dialog is dismissed before the add-workout prompt is built, so
                    // the two are never shown together.
                    hideLoading();
                    new MaterialDialog.Builder(activity)
                            .b()
                            .a(R.string.add_workout_title)
                            .b(R.string.add_workout_desc)
                            .d(android.R.string.yes)
                            .f(android.R.string.no)
                            .a(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    WorkoutDao.deleteWorkout(WorkoutDao.getActiveWorkoutId(activity));
                                    loadWorkoutFragment();
                                    refreshDrawer();
                                }
                            })
                            .d();

                }
            }

            @Override
            public void onError(String string) {
                // Failures always show a toast and hide the loading dialog, whether or not the
                // screen is started.
                Toast.makeText(appContext, getString(R.string.error_loading_workout), Toast.LENGTH_LONG).show();
                hideLoading();
            }
        });

    }


    /**
     * Builds the drawer around the toolbar with the items from buildDrawerItems and both
     * listeners. The drawer field is set only at the end, so refreshDrawer and
     * highlightCurrentWorkout must not run before this method.
     */
    public void setupDrawer() {
        //set up the drawer
        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this)
                .a(R.id.drawer_container)
                .withToolbar(toolbar)
                .b(true)
                .a(buildDrawerItems())
                .withOnDrawerItemClickListener(createDrawerClickListener())
                .withOnDrawerItemLongClickListener(createDrawerLongClickListener())
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    // All drawer open, slide and close events are accepted and ignored.
                    @Override
                    public void a(View drawerView) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void b(View drawerView) {

                    }
                });

        drawer = drawerBuilder.e();
    }

    /**
     * Rebuilds the full item list from current storage and billing state, then re-applies the
     * highlight for currentWorkout.
     */
    public void refreshDrawer() {
        drawer.d();
        drawer.a(buildDrawerItems());
        highlightCurrentWorkout();

    }

    public void highlightCurrentWorkout() {
        //highlight current workout in the drawer
        if (currentWorkout != null && currentWorkout.isMy() == 1) {
            drawer.a((int) (currentWorkout.getId() + workoutIdOffset), false);
        }
    }

    public void loadWorkoutFragment() {
        //update Fragment UI
        if (!isFinishing()) {
            // currentWorkout is refreshed here and read later by highlightCurrentWorkout and
            // onResume's comparison; it stays null when no workout is active.
            currentWorkout = WorkoutDao.getActiveWorkout(appContext);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new WorkoutFragment())
                    .commit();
            if (currentWorkout != null) {
                // The title changes only when an active workout exists; otherwise it keeps its
                // previous value.
                MainActivity.this.setTitle(currentWorkout.getName());
            }
        }
    }

    /**
     * Fixed negative ids are checked first, then the plan range, then the workout range. The plan
     * test must come before the workout test, since every plan identifier is also at least
     * workoutIdOffset.
     */
    public Drawer.OnDrawerItemClickListener createDrawerClickListener() {
        // Handle Navigation clicks
        Drawer.OnDrawerItemClickListener onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                if (iDrawerItem != null) {
                    // The string "Nav" is passed to PremiumActivity as the launch source.
                    if (iDrawerItem.getIdentifier() == premiumId) {
                        PremiumActivity.launch("Nav", appContext);
                        analytics.trackEvent("PREMIUM");
                    } else if (iDrawerItem.getIdentifier() == feedbackId) {
                        // The message/rfc822 type narrows the chooser to mail apps. If none is
                        // installed, the catch below shows a toast instead.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.feedback_email)});
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject));
                        try {
                            startActivity(Intent.createChooser(intent, getResources().getString(R.string.feedback_send_email)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(activity, getResources().getString(R.string.feedback_no_email), Toast.LENGTH_SHORT).show();
                        }

                        analytics.trackEvent("FEEDBACK");
                    } else if (iDrawerItem.getIdentifier() == settingsId) {
                        // Settings opens without confirmStopWorkout, so a running workout is not
                        // interrupted.
                        Intent intent = new Intent(appContext, SettingsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                        analytics.trackEvent("SETTINGS");
                    } else if (iDrawerItem.getIdentifier() == historyId) {
                        // The analytics event below is sent when the item is clicked, even if the
                        // user then cancels the stop dialog.
                        confirmStopWorkout(new ImportCallback() {
                            @Override
                            public void onResult(final Object result) {
                                Intent intent = new Intent(appContext, HistoryActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                            }
                        });

                        analytics.trackEvent("HISTORY");
                    } else if (iDrawerItem.getIdentifier() == manageWorkoutsId) {
                        confirmStopWorkout(new ImportCallback() {
                            @Override
                            public void onResult(final Object result) {
                                Intent intent = new Intent(appContext, MyWorkoutsActivity.class);
                                // Started for request 2147, so a workout_id returned by the manage
                                // screen is activated on resume.
                                activity.startActivityForResult(intent, 2147);

                            }
                        });

                        analytics.trackEvent("MANAGE_WORKOUTS");

                    }else if (iDrawerItem.getIdentifier() == plansId) {
                        confirmStopWorkout(new ImportCallback() {
                            @Override
                            public void onResult(final Object result) {
                                // Non-premium users see an interstitial first. openPlans runs both
                                // when the ad closes and when it fails, so a failed ad never
                                // blocks the plans screen.
                                if(!BillingHelper.isPremium(activity)){
                                    purchaseHelper.show(new InterstitialAdHelper.InterstitialAdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            openPlans();
                                        }

                                        @Override
                                        public void onAdFailed() {
                                            openPlans();
                                        }
                                    });
                                }else{
                                    openPlans();
                                }

                            }
                        });

                        analytics.trackEvent("WORKOUT_PLANS");

                    }else if (iDrawerItem.getIdentifier() == newsId) {
                        // The page name, id and message are passed in, but openBlog opens only its
                        // fixed address.
                        openBlog(activity, "fitapp", "FACEBOOK_PAGE_ID", getString(R.string.unable_to_reach_page));
                        analytics.trackEvent("NEWS");
                    }else if (iDrawerItem.getIdentifier() == newWorkoutId) {
                        createNewWorkout();
                        analytics.trackEvent("NEW_WORKOUT");
                    }else if (iDrawerItem.getIdentifier() == exploreId) {
                        confirmStopWorkout(new ImportCallback() {
                            @Override
                            public void onResult(final Object result) {
                                Intent intent = new Intent(appContext, ExploreWorkoutsActivity.class);
                                // Request 765 makes onActivityResult read a share URL from the
                                // result and open it as a shared workout.
                                activity.startActivityForResult(intent, 765);
                            }
                        });

                        analytics.trackEvent("EXPLORE");
                    }else if (iDrawerItem.getIdentifier() == watchId){
                        confirmStopWorkout(new ImportCallback() {
                            @Override
                            public void onResult(final Object result) {
                                Intent intent = new Intent(appContext, WatchActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                activity.startActivity(intent);
                            }

                        });
                        analytics.trackEvent("WATCH");
                    }else if (iDrawerItem.getIdentifier() >= planIdOffset) {
                        // Example: identifier 100012 gives plan 12. While a workout is running,
                        // the plan is not opened and a toast asks the user to stop first; no
                        // dialog is shown.
                        final long plan_id = iDrawerItem.getIdentifier() - planIdOffset;
                        if (isIdle()) {
                            MainActivity.this.openPlan(plan_id, false);
                        }else{
                            Toast.makeText(activity, activity.getResources().getString(R.string.stop_workout_first), Toast.LENGTH_LONG).show();
                        }
                        analytics.trackEvent("SELECT_PLAN");
                    }
                    else if (iDrawerItem.getIdentifier() >= workoutIdOffset) {
                        // With workoutIdOffset 0, the identifier is the workout id itself. As with
                        // plans, a running workout blocks activation with a toast.
                        final long workout_id = iDrawerItem.getIdentifier() - workoutIdOffset;
                        if (isIdle()) {
                            activateWorkout(workout_id);
                        }else{
                            Toast.makeText(activity, activity.getResources().getString(R.string.stop_workout_first), Toast.LENGTH_LONG).show();
                        }

                        analytics.trackEvent("SELECT_MY_WORKOUT");
                    }
                }
                // Returns false for every item, whichever branch ran.
                return false;
            }
        };
        return onDrawerItemClickListener;
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Android delivers onActivityResult before onResume, so a workout_id stored here is
        // activated right after the child screen returns. A missing extra yields 0, which onResume
        // treats as nothing pending.
        if (requestCode == 2147){
            if(resultCode == android.app.Activity.RESULT_OK && data != null) {
                //set a pending activation to a workout
                pendingWorkoutId = data.getLongExtra("workout_id", 0);
            }
        }else if(requestCode == 765){
            Log.v("result","onActivityResult 0");
            if(resultCode == android.app.Activity.RESULT_OK) {
                Log.v("result","onActivityResult 1");
                if (data != null) {
                    Log.v("result","onActivityResult 2");
                    // The share URL goes to openSharedWorkout, which ignores null or empty values.
                    String workoutId = data.getStringExtra("workout_share_url_key");
                    openSharedWorkout(workoutId);
                }
            }
        }
        // The billing helper sees every result, including requests 2147 and 765 handled above.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //If there are any workout fragments, check if they want to override the back button behavior
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Each WorkoutFragment gets first claim on the back press; the first one that returns true
        // consumes it.
        for (Fragment fragment : fragments) {
            if (fragment instanceof WorkoutFragment) {
                if(((WorkoutFragment) fragment).handleBackPressed()){
                    return;
                }
            }
        }
        //else, handle default behavior
        if (!isIdle()) {
            // While a workout is running, back opens an exit dialog; its first callback finishes
            // the activity and the second does nothing.
            new MaterialDialog.Builder(activity)
                    .a(R.string.exit_dialog_title)
                    .b(R.string.exit_dialog_desc)
                    .d(R.string.exit_dialog_ok)
                    .a(Theme.LIGHT)
                    .f(android.R.string.cancel)
                    .a(new MaterialDialog.ButtonCallback() {
                           @Override
                           public void b(MaterialDialog dialog) {
                               finish();
                           }

                           @Override
                           public void c(MaterialDialog dialog) {

                           }
                       }
                    )
                    .d();
        } else {
            // When idle, back behaves as the platform default.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle intent) {
        // The theme is applied before super.onCreate and before the layout is inflated, so views
        // pick it up.
        ThemeHelper.applyTheme(this);

        super.onCreate(intent);
        setContentView(R.layout.activity_main);


        // Activities started through appContext need FLAG_ACTIVITY_NEW_TASK, which is why most
        // starts here add it.
        appContext = getApplicationContext();
        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MobileAds.initialize(appContext, getString(R.string.ad_app_id));

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Both conditions must hold: the boolean at key 14 is true and the int at key 15 is at
        // least 621. Example: true with 620 stored still goes to the splash screen. The early
        // return leaves the helpers null, which is why onDestroy null-checks them.
        if (!(PreferenceUtils.getBoolean(AppConstants.preferenceKeys[14], appContext) && 621 <= PreferenceUtils.getInt(AppConstants.preferenceKeys[15], appContext))) {
            Intent mainIntent = new Intent(appContext, SplashScreenActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(mainIntent);
            finish();
            return;
        }
        // This turns on AppConstants.debugMode for the whole app. That enables the debug logs
        // below and the purchase-consume long press on the feedback item.
        if (PreferenceUtils.getBoolean(AppConstants.preferenceKeys[30], activity)) {
            AppConstants.debugMode = true;
            Toast.makeText(activity, "Debug mode ON", Toast.LENGTH_LONG).show();
        }
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Defaults come from the XML resource, so lookups made before a fetch completes, such as
        // building the drawer, still get values.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // When premium status changes, the drawer is rebuilt because the premium item depends on
        // it, and the first attached WorkoutFragment is told the new state.
        billingHelper = new BillingHelper(activity, new BillingHelper.StateListener() {
            @Override
            public void onStateChanged(boolean premium) {
                MainActivity.this.refreshDrawer();
                Fragment fragment = null;
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment2 : fragments) {
                    if (fragment2 instanceof WorkoutFragment) {
                        fragment = fragment2;
                        break;
                    }
                }
                if (fragment != null) {
                    ((WorkoutFragment) fragment).onStateChanged(premium);
                }
            }
        });

        //keep the CPU running
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. Because it is not
        // reference-counted, the acquire here and the one in onPostResume do not stack, and the
        // single release in onPause frees it.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Graphics");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        // The fragment loads before the drawer exists; this is allowed because loadWorkoutFragment
        // does not touch the drawer.
        loadWorkoutFragment();
        setupDrawer();
        syncHelper = new SyncHelper(activity);
        // Started here and stopped in onDestroy, so sync runs for the whole life of the activity.
        syncHelper.start();
        timerHelper = new SoundPlayer(activity);
        invalidateOptionsMenu();
        appHelper = new AppHelper();

        analytics = new AnalyticsTracker(this);

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        String appLinkType = appLinkIntent.getType();
        Uri appLinkData = appLinkIntent.getData();

        // App-link data is used only when the host ends with the app's domain. The last path
        // segment is treated as the shared workout id, so a path ending in /abc passes "abc".
        if (appLinkData != null) {
            // Get scheme
            String scheme = appLinkData.getScheme();
            // Get host
            String host = appLinkData.getHost();
            if (AppConstants.debugMode) {
                Log.d("Deep link", "scheme: " + scheme);
                Log.d("Deep link", "host: " + host);
            }
            if (host.endsWith("fitapp.example")) {
                openSharedWorkout(appLinkData.getLastPathSegment());
            }
        }


        // Created before the share handling below and kept in a field, because
        // onRequestPermissionsResult forwards permission results to it.
        intentHandler = new FileImporter(activity);
        //handle incoming shared files
        if (Intent.ACTION_SEND.equals(appLinkAction) && appLinkType != null) {
            // Only text/plain shares with a stream URI are imported. The importer returns the file
            // content as a String, which importWorkout stores before both views are reloaded; a
            // null result is ignored.
            if ("text/plain".equals(appLinkIntent.getType())) {
                Uri FileUri = appLinkIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (FileUri != null) {
                    intentHandler.importFile(activity, FileUri, new ImportCallback() {
                        @Override
                        public void onResult(Object o_in) {
                            if (o_in != null) {
                                analytics.trackShare();
                                WorkoutDao.importWorkout(activity, (String) o_in, new WorkoutDao.WorkoutFileIoCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadWorkoutFragment();
                                        refreshDrawer();
                                    }

                                    @Override
                                    public void onError(String error) {
                                        Toast.makeText(appContext, getString(R.string.error_loading_workout), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }

        // The argument is the cache expiry in seconds (one hour). The listener is bound to this
        // activity, and activateFetched makes fetched values visible to later reads.
        remoteConfig.fetch(3600)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.b()) {
                            remoteConfig.activateFetched();
                        }
                    }
                });
        // The interstitial is loaded up front so it may be ready when a non-premium user opens the
        // plans screen.
        purchaseHelper = new InterstitialAdHelper(activity);
        purchaseHelper.load();

        //log the current theme
        analytics.trackEvent(ThemeHelper.getCurrentTheme(appContext));

        // The instance id is logged only in debug mode.
        if (AppConstants.debugMode) {
            Log.d("Firebase Instance ID", FirebaseInstanceId.getInstance().c());
        }
    }

    public void createNewWorkout() {
        confirmStopWorkout(new ImportCallback() {
            @Override
            public void onResult(final Object result) {
                // -1 is passed as workout_id in place of an existing id, unlike editWorkout.
                Intent intent = new Intent(appContext, WorkoutEditActivity.class).putExtra("workout_id", -1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Destroy in-app billing helper
        super.onDestroy();
        // Both helpers are null when onCreate returned early to the splash screen, hence the
        // checks.
        if (billingHelper != null) {
            billingHelper.destroy();
        }
        //Destroy sync helper
        if (syncHelper != null) {
            syncHelper.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Edit and share both act on the active workout, read fresh from storage at click time;
        // any other item goes to the superclass.
        if (id == R.id.edit)
            editWorkout(WorkoutDao.getActiveWorkout(appContext).getId());
        else if (id == R.id.share)
            WorkoutShareHelper.shareWorkout(activity, WorkoutDao.getActiveWorkout(appContext), "MainActivity Top");
        else
            return super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause and re-acquired in onPostResume. Because the lock is not
        // reference-counted, one release is enough.
        wakeLock.release();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        //Don't turn the screen off if activated
        if (PreferenceUtils.getBoolean(AppConstants.preferenceKeys[5], appContext))
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        wakeLock.acquire();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both action icons are rebuilt on each prepare at size 18 in the white font color.
        MenuItem item = menu.findItem(R.id.edit);
        item.setIcon(new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_pencil)
                .color(ContextCompat.getColor(appContext, R.color.colorWhiteFont))
                .h(18));
        item = menu.findItem(R.id.share);
        item.setIcon(new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_share_variant)
                .color(ContextCompat.getColor(appContext, R.color.colorWhiteFont))
                .h(18));
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the file importer that may have asked for them.
        intentHandler.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(billingHelper != null) {
            billingHelper.onResume();
        }

        // A pending activation replaces the usual refresh, since activateWorkout already reloads
        // the fragment and re-highlights. The field is reset to -1 so it runs once.
        if(pendingWorkoutId > 0){
            activateWorkout(pendingWorkoutId);
            pendingWorkoutId = -1;
        }else {
            //update the drawer
            highlightCurrentWorkout();
            // The drawer is rebuilt on every plain resume so that edits made in other screens show
            // up.
            refreshDrawer();

            //update the workout fragment (in case custom workout has been edited)
            if (currentWorkout != null && WorkoutDao.getActiveWorkout(appContext).isSame(currentWorkout)) {
                return;
            }
            loadWorkoutFragment();
        }


    }


    @Override
    public void onStart() {
        super.onStart();
        // Set before the referral session starts, so its callbacks may update the UI.
        isStarted = true;

        Branch branch = Branch.getInstance();
        Uri data = getIntent().getData();
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // The type defaults to "workout". A missing workout_url becomes "", which
                    // openSharedWorkout ignores.
                    String type = referringParams.optString("type", "workout");
                    if (type.equals("workout")) {
                        String workout_url = referringParams.optString("workout_url", "");
                        openSharedWorkout(workout_url);
                    }else if (type.equals("plan")) {
                        String plan_url = referringParams.optString("plan_url", "");
                        Log.v("plan","plan share id: "+plan_url);
                        openSharedPlan(plan_url);
                    }else if (type.equals("featured_plan")) {
                        String plan_id = referringParams.optString("plan_id", "");
                        // A featured plan id that is not a number is ignored and nothing opens. A
                        // valid one is opened with isShareId true.
                        try {
                            long plan_id_long = Long.parseLong(plan_id);
                            Log.v("plan","plan id: "+plan_id_long);
                            openPlan(plan_id_long, true);
                        }catch (NumberFormatException e){
                            //do nothing
                        }
                    }
                } else {
                    // Referral errors are reported as non-fatal exceptions and nothing else
                    // happens.
                    Crashlytics.logException(new Exception(error.getMessage()));
                }
            }
        }, data, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so the asynchronous shared-workout load skips UI work while the screen is not
        // visible.
        isStarted = false;
    }

    /**
     * Mirrors the click listener's order of checks, but only two kinds of item react. The feedback
     * item does so only in debug mode, and workout items open an action list.
     */
    public Drawer.OnDrawerItemLongClickListener createDrawerLongClickListener() {
        // Handle long clicks on navigation items
        Drawer.OnDrawerItemLongClickListener onDrawerItemLongClickListener = new Drawer.OnDrawerItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int i, IDrawerItem iDrawerItem) {

                if (iDrawerItem != null) {
                    if (iDrawerItem.getIdentifier() == premiumId) {

                    } else if (iDrawerItem.getIdentifier() == feedbackId) {
                        // Debug-only: consumes the purchase and returns true, the only path that
                        // returns true.
                        if (AppConstants.debugMode) {
                            billingHelper.consumePurchase();
                            Toast.makeText(activity, "Purchase will be consumed", Toast.LENGTH_LONG).show();
                            return true;
                        }
                    } else if (iDrawerItem.getIdentifier() == settingsId) {

                    } else if (iDrawerItem.getIdentifier() == newWorkoutId) {
                    } else if (iDrawerItem.getIdentifier() == newsId) {

                    } else if (iDrawerItem.getIdentifier() == historyId) {

                    } else if (iDrawerItem.getIdentifier() == manageWorkoutsId) {

                    }else if (iDrawerItem.getIdentifier() == plansId) {

                    } else if (iDrawerItem.getIdentifier() == watchId) {

                    } else if (iDrawerItem.getIdentifier() == exploreId) {

                    }else if (iDrawerItem.getIdentifier() >= planIdOffset) {

                    } else if (iDrawerItem.getIdentifier() >= workoutIdOffset) {
                        Log.v("btn", "ind" + iDrawerItem.getIdentifier());
                        final long workout_id = iDrawerItem.getIdentifier() - workoutIdOffset;
                        // The workout is looked up again by id; if none is found, no dialog
                        // appears.
                        final Workout workout = WorkoutDao.findWorkout(workout_id, false);
                        if (workout != null) {
                            new MaterialDialog.Builder(activity)
                                    .a(workout.getName())
                                    .c(R.array.my_workout_long_click)
                                    .a(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                            // The indices must match the order of entries in
                                            // R.array.my_workout_long_click (0 edit, 1 share, 2
                                            // copy, 3 delete). Reordering the array without
                                            // changing this switch runs the wrong action.
                                            switch (which) {
                                                case 0:
                                                    editWorkout(workout_id);
                                                    break;
                                                case 1:
                                                    WorkoutShareHelper.shareWorkout(activity, WorkoutDao.getWorkout(workout_id), "MainActivity onHold");
                                                    break;
                                                case 2:
                                                    copyWorkout(workout_id);
                                                    break;
                                                case 3:
                                                    deleteWorkout(workout_id);
                                                    break;
                                            }
                                        }
                                    }).d();
                        }
                    }
                }

                // Returns false unless the debug branch above returned first.
                return false;
            }
        };
        return onDrawerItemLongClickListener;
    }

    public boolean isIdle() {
        // Only state 1 counts as idle; every other value blocks navigation.
        return workoutState == 1;
    }

    public IDrawerItem[] buildDrawerItems() {
        // Workouts and plans are read from storage on each call, so every rebuild reflects the
        // latest saved data.
        List<Workout> workouts = WorkoutDao.getWorkouts(false, false);
        List<Plan> plans = PlanRepository.getPlans(false);

        // Populate the Navigation Drawer with options
        List<IDrawerItem> items = new ArrayList<IDrawerItem>();

        // The add-workout entry always comes first.
        PrimaryDrawerItem item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(FontAwesome.Icon.faw_plus).b(R.string.add_workout)).a(newWorkoutId);
        items.add(item);

        // The plans header and entries appear only when at least one plan exists. Each plan entry
        // is given getId() plus planIdOffset, so plan 3 becomes 100003 for the click listener.
        if(plans.size() > 0) {
            items.add(new SectionDrawerItem().a(R.string.lists).c(true).a(plansId));
            for (int i = 0; i < plans.size(); i++) {
                item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(plans.get(i).name)).a(plans.get(i).getId() + planIdOffset).c(2);
                items.add(item);
            }
        }
        // The pencil action opens MyWorkoutsActivity for request 2147, the same screen and code
        // the manage-workouts click path uses.
        items.add(new DrawerItemWithAction().a(R.string.my_workouts).c(true).a(manageWorkoutsId).withAction(CommunityMaterial.Icon.cmd_pencil, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, MyWorkoutsActivity.class);
                activity.startActivityForResult(intent, 2147);
            }
        }));
        for (int i = 0; i < workouts.size(); i++) {
            // Each workout entry is built with getId() plus workoutIdOffset, the same value
            // highlightCurrentWorkout uses to find it.
            item = (PrimaryDrawerItem) ((PrimaryDrawerItem) (new PrimaryDrawerItem().a(workouts.get(i).getName())).a(workouts.get(i).getId() + workoutIdOffset)).a(workouts.get(i).getIcon()).c(true);
            items.add(item);
        }

        items.add(new DividerDrawerItem());
        item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(CommunityMaterial.Icon.cmd_content_paste)).b(R.string.lists).a(plansId);
        items.add(item);
        item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(FontAwesome.Icon.faw_history)).b(R.string.history).a(historyId);
        items.add(item);

        items.add(new DividerDrawerItem());
        // The buy-premium entry is added only for non-premium users, which is why the billing
        // listener rebuilds the drawer.
        if (!BillingHelper.isPremium(appContext)) {
            item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(new IconicsDrawable(this)
                    .icon(FontAwesome.Icon.faw_star)
                    .color(ThemeHelper.getThemeColor(appContext, 2)))).b(R.string.buy_premium).a(premiumId);
            items.add(item);
        }
        item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(CommunityMaterial.Icon.cmd_watch)).b(R.string.use_on_smartwatch).a(watchId);
        items.add(item);
        item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(FontAwesome.Icon.faw_newspaper_o)).a(remoteConfig.a("facebook_btn")).a(newsId);
        items.add(item);
        item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(CommunityMaterial.Icon.cmd_settings)).b(R.string.settings).a(settingsId);
        items.add(item);
        item = (PrimaryDrawerItem) (new PrimaryDrawerItem().a(FontAwesome.Icon.faw_question)).b(R.string.feedback).a(feedbackId);
        items.add(item);
        // The list is copied into an array in the order the entries were added.
        return items.toArray(new IDrawerItem[0]);
    }

    public void openPlans(){
        Intent intent = new Intent(appContext, PlansActivity.class);
        // Request 2147 lets a workout picked from the plans screen be activated on the next
        // onResume.
        activity.startActivityForResult(intent, 2147);
    }
}
