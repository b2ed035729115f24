/*
 * Main screen that routes each launch, hosts the bottom-tab fragments and opens shared content.
 * onCreate first compares the stored preference version with 700 to send the user to migration or
 * onboarding and finish early; only past that point does it build the layout, view model, tabs,
 * dialogs, billing observer and ad consent. Tab taps and the back key go through
 * addFragmentIfAbsent, which swaps one fragment into the frame. Shared links arrive two ways, the
 * launch Uri parsed by handleShareUrl in onCreate and the Branch session opened in onStart. Shared
 * items are fetched through WorkoutViewModel behind a loading dialog and then offered in a
 * keep-or-not dialog.
 */
package com.ixvofen.exercisetimer.ui;

import navigation.BottomNavHelper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import app.callback.FailureCallback;
import app.config.AnalyticsTracker;
import app.config.AppUtils;
import app.core.AdManager;
import app.home.HomeFragment;
import app.more.MoreFragment;
import app.prefs.AppPreferences;
import app.suggested.SuggestedFragment;

import api.UserService;

import workouts.WorkoutsFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.splashscreen.SplashScreen;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amplitude.api.Amplitude;
import com.amplitude.api.TrackingOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.Startup;
import com.ixvofen.exercisetimer.helpers.billing.BillingManager;
import com.ixvofen.exercisetimer.ui.History.HistoryFragment;
import com.ixvofen.exercisetimer.ui.Profile.ProfileActivity;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;
import com.ixvofen.exercisetimer.ui.onboarding.MigrateTov7Activity;
import com.ixvofen.exercisetimer.ui.onboarding.OnboardingActivity;
import com.ixvofen.exercisetimer.ui.plans.PlanActivity;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

import java.util.List;

import dialogs.LoadingDialog;

import org.json.JSONObject;

import services.ServiceInitializer;

public class MainMenuActivity extends AppCompatActivity {
    BottomNavigationView bottomNav;
    WorkoutViewModel mainViewModel;
    BottomNavHelper bottomNavHelper;
    LoadingDialog loadingDialog;
    Context context;
    BillingManager billingManager;
    AnalyticsTracker analytics;
    AdManager adManager;
    static void showFragment(MainMenuActivity mainMenuActivity, Fragment fragment) {
        mainMenuActivity.addFragmentIfAbsent(fragment);
    }

    /**
     * Shows fragment in the frame unless a fragment of the same class is already attached. Tapping
     * the current tab again therefore keeps the existing instance and its state instead of
     * rebuilding it.
     */
    private void addFragmentIfAbsent(Fragment fragment) {
        // A finishing activity gets no new transaction.
        if (isFinishing()) return;
        // Check if a fragment of this class is already added
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment existing : fragments) {
                // Class equality, not instance identity, decides: a new HomeFragment is skipped
                // whenever any HomeFragment is present.
                if (existing != null && existing.getClass().equals(fragment.getClass())) {
                    return; // don't add duplicate
                }
            }
        }

        // replace removes whatever sits in frameLayout. commit throws IllegalStateException once
        // the activity state is saved; such errors are ignored, and the current fragment stays.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frameLayout, fragment);
            ft.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each known tab creates a fresh fragment and returns true, so the bottom bar marks the item
     * selected; unknown ids return false and leave the selection alone.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.nav_home: {
                            final HomeFragment fragment = new HomeFragment();
                            showFragment(MainMenuActivity.this, fragment);
                            return true;
                        }
                        case R.id.nav_workouts: {
                            final WorkoutsFragment fragment = new WorkoutsFragment();
                            showFragment(MainMenuActivity.this, fragment);
                            return true;
                        }
                        case R.id.nav_suggested: {
                            final SuggestedFragment fragment = new SuggestedFragment();
                            showFragment(MainMenuActivity.this, fragment);
                            return true;
                        }
                        case R.id.nav_history: {
                            final HistoryFragment fragment = new HistoryFragment();
                            showFragment(MainMenuActivity.this, fragment);
                            return true;
                        }
                        case R.id.nav_more: {
                            final MoreFragment fragment = new MoreFragment();
                            showFragment(MainMenuActivity.this, fragment);
                            return true;
                        }
                    }
                    return false;
                }
            };

    /**
     * bottomNavHelper exists only after onCreate reaches its setup step, so this needs a fully
     * created screen.
     */
    public void startSync() {
        bottomNavHelper.sync();
    }

    /**
     * Returns the AnalyticsTracker built near the start of onCreate, which exists even when
     * onCreate finishes early.
     */
    public AnalyticsTracker getSettingsStore() {
        return analytics;
    }

    /**
     * Loads a shared plan by its share id and, on success, asks whether to keep it. The view
     * model's callback delivers the stored plan's local id as a Long in onSuccess; onFailure only
     * closes the loading dialog and shows the user no message.
     */
    public void openSharedPlan(String id) {
        //Check if context is available
        if(!AppUtils.isContextAlive(context))return;
        //Check if the plan id is correct and load plan
        Log.v("openSharedPlan", "plan share id: " + id);
        loadingDialog.setMessage(getString(R.string.plan_sharing_loading));
        loadingDialog.show();
        mainViewModel.loadPlan(id, new FailureCallback() {
            // Extra method on the anonymous callback, reached only from onSuccess. Yes calls
            // keepPlan with the id, and onAny fires for both buttons, so the plan screen opens
            // whichever answer is given.
            public void showOpenDialog(Long id) {
                //Check if context is available
                if(!AppUtils.isContextAlive(context))return;
                //Plan loaded successfully
                loadingDialog.dismiss();
                //Open plan dialog
                new MaterialDialog.Builder(context)
                        .limitIconToDefaultSize()
                        .title(R.string.open_plan_title)
                        .content(R.string.open_plan_message)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mainViewModel.keepPlan(id);
                            }
                        })
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                PlanActivity.startWithId(context, id);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object obj) {
                showOpenDialog((Long) obj);
            }
        });
    }

    /**
     * Same flow as openSharedPlan for a workout id. Here the loading dialog is closed before the
     * alive check, so it is dismissed even when the follow-up dialog can no longer be shown.
     */
    public void openSharedWorkout(String id) {
        //Check if context is available
        if(!AppUtils.isContextAlive(context))return;
        //Check if the workout id is correct and load workout
        Log.v("openSharedWorkout", "workout share id: " + id);
        loadingDialog.setMessage(getString(R.string.workout_sharing_loading));
        loadingDialog.show();
        mainViewModel.loadWorkout(id, new FailureCallback() {
            // Yes keeps the workout through keepWorkout, and either answer opens WorkoutActivity
            // with the local id.
            public void showOpenDialog(Long id) {
                loadingDialog.dismiss();
                //Check if context is available
                if(!AppUtils.isContextAlive(context))return;
                //Open workout dialog
                new MaterialDialog.Builder(context)
                        .limitIconToDefaultSize()
                        .title(R.string.open_workout_title)
                        .content(R.string.open_workout_message)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mainViewModel.keepWorkout(id);
                            }
                        })
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                WorkoutActivity.start(context, id);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object obj) {
                showOpenDialog((Long) obj);
            }
        });
    }

    public boolean handleShareUrl(String url) {
        try {
            final String[] urlParts = url.split("/");
            for (String part : urlParts)
                Log.v("firebase", part);
            // Three segments are needed to read type, feature and id. Shorter URLs and any
            // unmatched path fall through to the premium check below.
            if (urlParts.length >= 3) {
                String type = urlParts[urlParts.length - 3]; //plan->shared->DNMWwDGI
                String feature = urlParts[urlParts.length - 2];
                if (type.equals("workouts")) {
                    String id = urlParts[urlParts.length - 1];
                    Log.v("sharing", "workout:" + id);
                    openSharedWorkout(id);
                    return true;
                } else if (type.equals("plans")) {
                    if (feature.equals("shared")) {
                        String id = urlParts[urlParts.length - 1];
                        Log.v("sharing", "plan:" + id);
                        openSharedPlan(id);
                        return true;
                    } else if (feature.equals("suggested")) {
                        String id = urlParts[urlParts.length - 1];
                        Log.v("sharing", "plan:" + id);
                        PlanActivity.startWithSlug(context, id);
                        return true;
                    }
                } else if (feature.equals("profile")) {
                    //Profile
                    String id = urlParts[urlParts.length - 1];
                    Log.v("sharing", "profile:" + id);
                    // An empty profile id ends parsing with false and skips the premium check.
                    if (id.isEmpty()) return false;
                    ProfileActivity.openWithUuid(context, id);
                   return true;
                }
            }
            // A URL whose last segment is "premium", such as ".../premium", opens the premium
            // screen.
            if (urlParts.length >= 1) {
                String feature = urlParts[urlParts.length - 1];//premium
                if (feature.equals("premium")) {
                   Log.v("sharing", "open premium");
                    PremiumActivity.start(context,17);//17=from shared link
                    return true;
                }
            }
        }catch (Exception ex){
            // Any exception, such as one from a null url, is logged, and the method returns false.
            Log.v("sharing", "error: "+ex);
        }
        return false;
    }
    /**
     * Consumes the pending-samples flag that onCreate sets for a brand-new user. While the flag is
     * true, sample workouts of variant 2 are added and that variant is tracked; clearing the flag
     * makes this happen only once.
     */
    public void applyPendingUpdates() {
        if(AppPreferences.hasSamplesGenerated(context)){
            mainViewModel.addSampleWorkouts(2);
            analytics.trackSampleWorkoutsVariant(2);
            AppPreferences.setSamplesGenerated(context,false);
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only MoreFragment and HistoryFragment receive activity results through this loop; other
        // attached fragments do not.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if(fragment instanceof HistoryFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From any other tab, back returns to Home instead of leaving. setSelectedItemId also runs
        // navListener, and addFragmentIfAbsent then adds a HomeFragment only if none is attached
        // yet.
        if (bottomNav != null && R.id.nav_home != bottomNav.getSelectedItemId()) {
            bottomNav.setSelectedItemId(R.id.nav_home);
            addFragmentIfAbsent(new HomeFragment());

        } else {
            super.onBackPressed();
        }
    }
    /**
     * Set in onCreate and read in onResume, so every resume logs the gap since the last onCreate,
     * not only the first one.
     */
    long startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen has to be installed before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        context = this;
        startTime = System.currentTimeMillis();

        Log.d("ColdStart", "App launched at: " + startTime);
        //init analytics
        TrackingOptions config = new TrackingOptions()
                .disableDma()
                .disableIpAddress()
                .disableLatLng()
                .disableCity();
        // Tracking options are applied before initialize, so they are in place for the first
        // events.
        Amplitude.getInstance().setTrackingOptions(config);
        Amplitude.getInstance().initialize(this, "YOUR_API_KEY").enableForegroundTracking(getApplication());
        analytics = new AnalyticsTracker(context);
        // Versions below 700 reset onboarding. Traces: a stored 0 means a new user, who gets the
        // first-open event, the sample flag and onboarding. A stored 650 starts the migration
        // screen, saves the current version and finishes. A stored 700 changes nothing and
        // continues.
        int lastVersion = AppPreferences.getPrefVersion(this);
        if (700 > lastVersion)
            AppPreferences.setOnboardingDone(context, false);//set to false if this is new version

        Log.v("last", "lastVersion:" + lastVersion);
        // An early finish here, or at onboarding below, leaves mainViewModel, bottomNav and the
        // other views null, which is why onDestroy checks mainViewModel.
        if (lastVersion < 700 && lastVersion != 0) //Migrate to v7
        {
            MigrateTov7Activity.start(this);
            //mark as done
            AppPreferences.setPrefVersionCurrent(context);
            finish();
            return;
        }
        if (lastVersion == 0) {
            //Completely new user
            analytics.trackFirstAppOpen();
            AppPreferences.setSamplesGenerated(context,true);
        }
        // The version is rewritten only when it differs from 700.
        if (lastVersion != 700)
            AppPreferences.setPrefVersionCurrent(context);

        if (!AppPreferences.isOnboardingDone(context)) {
            OnboardingActivity.start(this);
            finish();
            return;
        }
        ServiceInitializer.init(this);
        setContentView(R.layout.activity_main_menu);
        mainViewModel = new ViewModelProvider(this).get(WorkoutViewModel.class);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//force portrait.
        bottomNav = findViewById(R.id.bottom_nav);
        // The listener is attached before the default Home fragment is added, and that fragment is
        // added directly rather than through a tab selection.
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        //Load default start fragment
        addFragmentIfAbsent(new HomeFragment());
        loadingDialog = new LoadingDialog(context);
        //Init Bottom nav helper
        bottomNavHelper = new BottomNavHelper(context, bottomNav);
        //init billing manager
        billingManager = ((Startup) getApplication()).getBillingManager();
        //init billing manager
        getLifecycle().addObserver(billingManager);
        //Handle any share requests
        final Uri appLinkData = getIntent().getData();
        Log.v("sharing", " appLinkData: " + appLinkData);
        // Link data from the launching intent is parsed here, and the return value is not used.
        // onStart passes the same Uri to Branch, so one link can reach both handlers.
        if (appLinkData != null) {
            String url = appLinkData.toString();
            handleShareUrl(url);
        }
        // Runs only after mainViewModel exists, because adding the samples goes through it.
        applyPendingUpdates();

        //Get Consent
        if(!UserService.isEnabled(context)) {
            // Ad consent is requested only when UserService reports the user as not enabled; the
            // same users are the ones eligible for the premium prompt below.
            adManager = new AdManager(context);
            adManager.requestConsent(this);
        }

        // A stored API key close to expiry is refreshed on each launch that gets this far.
        if(UserService.hasApiKey(context) && UserService.isExpiringSoon(context)){
            //get new key
            UserService userService = new UserService(context);
            userService.refreshToken();
        }

        /*------------------
         * Show Premium activity
         ------------------*/
        if (AppPreferences.shouldAskPremium(context) && !UserService.isEnabled(context)) {
            // The ask is recorded before the premium screen starts, whatever the user then does
            // there.
            AppPreferences.markPremiumPopupAsked(context);
            //ask for premium
            PremiumActivity.start(context, 16);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerWatchListener in onStart; the null check covers launches that
        // finished before the view model was made.
        if (mainViewModel != null) mainViewModel.unregisterWatchListener();
        if (analytics != null) analytics.doNothing();

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only replaces the stored intent. handleShareUrl is not rerun, but the next onStart
        // passes the new data to Branch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        long resumeTime = System.currentTimeMillis();
        Log.d("ColdStart", "App ready at: " + resumeTime);
        Log.d("ColdStart", "Cold start time: " + (resumeTime - startTime) + " ms");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mainViewModel != null) mainViewModel.registerWatchListener();
        try {
            // Branch opens a session for the current intent's Uri. With a "type" key, workout and
            // plan links go through the share dialogs, a featured plan opens by numeric server id,
            // and a profile opens by uuid. A session without "type" but with "workout_url" is
            // treated as a workout, and a non-null BranchError is ignored.
            Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
                                                        @Override
                                                        public void onInitFinished(JSONObject session, BranchError error) {
                                                            if (error == null) {
                                                                //Valid deep link or open as normal
                                                                Log.i("BRANCH SDK", session.toString());
                                                                if (session.has("type")) {
                                                                    String type = session.optString("type", "workout");
                                                                    if (type.equals("workout")) {
                                                                        String id = session.optString("workout_url", "");
                                                                        openSharedWorkout(id);
                                                                    } else if (type.equals("plan")) {
                                                                        String id = session.optString("plan_url", "");
                                                                        //open shared plan
                                                                        Log.v("plan", "plan share id: " + id);
                                                                        openSharedPlan(id);
                                                                    } else if (type.equals("featured_plan")) {
                                                                        String id = session.optString("plan_id", "");
                                                                        // A plan_id of "42" opens server plan 42, and a
                                                                        // non-numeric id is ignored.
                                                                        try {
                                                                            //open featured plan
                                                                            long serverId = Long.parseLong(id);
                                                                            Log.v("plan", "plan id: " + serverId);
                                                                            PlanActivity.startWithServerId(context, serverId);
                                                                        } catch (NumberFormatException ex) {
                                                                            //Unable to parse serverId
                                                                        }
                                                                    } else if (type.equals("profile")) {
                                                                        //Profile
                                                                        String uuid = session.optString("profile_uuid", "");
                                                                        if (uuid.isEmpty()) return;
                                                                        ProfileActivity.openWithUuid(context, uuid);
                                                                    }
                                                                } else {
                                                                    if (session.has("workout_url")) {
                                                                        String id = session.optString("workout_url", "");
                                                                        openSharedWorkout(id);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }, getIntent().getData(),
                    this);

        } catch (Throwable e) {
            // Any Throwable from the Branch call is printed and recorded to Crashlytics, so a
            // failing deep-link setup does not stop the screen.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }
}
