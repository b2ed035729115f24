/*
 * Shows one training plan and lets the user open, subscribe to, copy, edit or delete it. onCreate
 * wires the views, installs a PlanCallback on PlanViewModel and asks it to load the plan using the
 * first intent extra found. When the view model reports the plan, bindPlan fills the header,
 * description web views, info rows and image, and then updateMenuState switches between the
 * subscribe button and the edit and delete items. Menu items only exist after
 * onPrepareOptionsMenu, so both paths call updateMenuState. Results from WorkoutActivity or the
 * editor come back through onActivityResult, which reloads the plan and so triggers bindPlan
 * again.
 */
package com.ixvofen.exercisetimer.ui.plans;

import app.core.TimeUtils;

import api.UserService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;
import com.ixvofen.exercisetimer.ui.plans.planEditor.PlanEditActivity;

import app.config.AnalyticsTracker;
import app.config.AppUtils;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.sync.AssetImageLoader;
import app.selection.SelectionAdapter;
import app.ui.planexercises.ExerciseListAdapter;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.alerts.SubscriptionChecker;

import app.dialogs.ConfirmDialog;
import dialogs.DialogHelper;
import dialogs.LoadingDialog;
import dialogs.PaywallDialog;
import dialogs.SnackbarUtils;

import com.bumptech.glide.request.RequestOptions;

public class PlanActivity extends AppCompatActivity {
    /**
     * Request codes passed to the started activities; onActivityResult does not compare them, so
     * any returning result leads to a reload.
     */
    public static int REQUEST_CODE_EDIT_PLAN = 746;
    public static int REQUEST_CODE_WORKOUT = 156;
    /**
     * Intent extra keys. onCreate checks them in the order slug, local id, server id, share URL,
     * so when several are present only the first one found is used.
     */
    public static String EXTRA_SHARE_URL = "share_url";
    public static String EXTRA_PLAN_ID = "plan_id";
    public static String EXTRA_PLAN_SERVER_ID = "plan_server_id";
    public static String EXTRA_PLAN_SLUG = "plan_slug";

    PlanViewModel planViewModel;
    Toolbar toolbar;
    AppBarLayout appBar;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView planImage;
    LinearLayout expandLayout;

    Drawable drawableCollapse;
    Drawable drawableExpand;

    NestedScrollView scrollView;
    private RecyclerView recyclerView;
    public ExerciseListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    WebView webViewShort;
    WebView webViewFull;

    TextView infoText;
    TextView levelText;
    TextView trainingsText;
    TextView titleText;
    TextView authorText;
    ImageView levelIcon;
    ImageView expandIcon;
    ImageView authorIcon;
    ImageView trainingsIcon;
    ImageView infoIcon;

    Context context;
    Activity activity;

    MenuItem copyMenuItem;
    MenuItem editMenuItem;
    MenuItem deleteMenuItem;
    MaterialButton subscribeButton;


    ShimmerFrameLayout loadingShimmer;

    /**
     * String resources indexed by plan.scheduleDay in bindPlan and formatted with plan.days; a
     * scheduleDay outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    int[] difficultyLabels = {R.string.time_than_reps, R.string.reps_than_time, R.string.circular};

    /**
     * The same hero drawable serves as the loading placeholder and as the error image, so a failed
     * download still fills the header.
     */
    RequestOptions placeholderOptions = new RequestOptions().centerCrop().placeholder(R.drawable.hero1).error(R.drawable.hero1);
    RequestOptions errorOptions = new RequestOptions().centerCrop().placeholder(R.drawable.workout_error).error(R.drawable.workout_error);

    LoadingDialog copyProgress;
    LoadingDialog loadingProgress;
    LoadingDialog subscribeProgress;
    LoadingDialog syncProgress;
    AnalyticsTracker sessionHelper;
    /**
     * Runs the delayed post-sync reload on the UI thread; onDestroy clears it so the runnable
     * cannot touch dialogs after the activity is gone.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * A null id adds no extra, and onCreate then finds no known extra and finishes at once; the
     * other start helpers behave the same for null.
     */
    public static void startWithId(Context c, Long planId) {
        Intent intent = new Intent(c, PlanActivity.class);
        if (planId != null)
            intent.putExtra(EXTRA_PLAN_ID, planId);
        c.startActivity(intent);
    }

    public static void startWithServerId(Context c, Long planServerId) {
        Intent intent = new Intent(c, PlanActivity.class);
        if (planServerId != null)
            intent.putExtra(EXTRA_PLAN_SERVER_ID, planServerId);
        c.startActivity(intent);
    }

    public static void startWithShareUrl(Context c, String shareUrl) {
        Intent intent = new Intent(c, PlanActivity.class);
        if (shareUrl != null)
            intent.putExtra(EXTRA_SHARE_URL, shareUrl);
        c.startActivity(intent);
    }

    public static void startWithSlug(Context c, String slug) {
        Intent intent = new Intent(c, PlanActivity.class);
        if (slug != null)
            intent.putExtra(EXTRA_PLAN_SLUG, slug);
        c.startActivity(intent);
    }

    /**
     * Returns early until a plan exists; otherwise the menu item fields must already be set by
     * onPrepareOptionsMenu. It hides everything first, then shows the subscribe button (re-enabled
     * after the click handler disabled it) for an unlocked plan, or the edit and delete items for
     * a locked one. Copy is enabled only when the plan has at least one workout, so a plan with
     * zero workouts shows it greyed out.
     */
    private void updateMenuState() {
        if (planViewModel.getPlan() == null)
            return;

        subscribeButton.setVisibility(View.GONE);
        deleteMenuItem.setVisible(false);
        editMenuItem.setVisible(false);
        if (!planViewModel.isPlanLocked()) {
            subscribeButton.setVisibility(View.VISIBLE);
            subscribeButton.setEnabled(true);
        } else {
            deleteMenuItem.setVisible(true);
            editMenuItem.setVisible(true);
        }

        if (planViewModel.getPlan().workouts.size() > 0) {
            copyMenuItem.setEnabled(true);
        } else {
            copyMenuItem.setEnabled(false);
        }
    }

    /**
     * Nothing is removed unless the user confirms; the activity finishes only after removePlan
     * reports success, and cancelling leaves everything as it was.
     */
    public void confirmDelete() {
        new ConfirmDialog(context, getString(R.string.delete_prompt), getString(R.string.delete_plan_prompt_details), new ConfirmDialog.Callback() {
            @Override
            public void onConfirm(Object result) {
                planViewModel.removePlan(new SuccessCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        finish();
                    }
                });

            }

            @Override
            public void onCancel(Object result) {

            }
        }, 0).show();
    }

    /**
     * For a new plan the workout is first added through addExerciseToPlan, and the Long id handed
     * to the callback is what WorkoutActivity receives; otherwise w.startTime is passed directly.
     * The analytics event fires right away, before the asynchronous add completes.
     */
    public void openWorkout(Workout w) {
        if (planViewModel.isNewPlan()) {
            planViewModel.addExerciseToPlan(w.id, new SuccessCallback() {
                @Override
                public void onSuccess(Object result) {
                    Long workoutId = (Long) result;
                    WorkoutActivity.startForResult(activity, workoutId, REQUEST_CODE_WORKOUT);
                }
            });
        } else
            WorkoutActivity.startForResult(activity, w.startTime, REQUEST_CODE_WORKOUT);


        sessionHelper.trackOpenPlanWorkout();
    }

    /**
     * Returns silently when context or activity is null, when SubscriptionChecker.canAccess is
     * false, or when plan is null; in those cases the loading dialog and shimmer are left as they
     * are, since dismissing happens only after these checks.
     */
    public void bindPlan(TrainingPlan plan) {
        if (context == null)
            return;
        if (activity == null)
            return;
        if (!SubscriptionChecker.canAccess(context)) {
            return;
        }

        if (plan == null)
            return;

        loadingProgress.dismiss();
        subscribeProgress.dismiss();
        loadingShimmer.stopShimmer();
        loadingShimmer.setVisibility(View.GONE);
        // Recomputes averageDuration before the duration row below reads it.
        plan.updateAverageDuration();
        recyclerView.setVisibility(View.VISIBLE);
        adapter.refresh();
        titleText.setText(plan.getName());
        // Both web views get the same HTML wrapped with the body text colour; an empty description
        // still loads the empty wrapper so earlier content is replaced. getDescription must not
        // return null, as length() is called on it.
        if (plan.getDescription().length() > 0) {
            webViewShort.loadData(AppUtils.wrapHtmlContent(plan.getDescription(), ContextCompat.getColor(context, R.color.body_text)), "text/html; charset=utf-8", "utf-8");
            webViewFull.loadData(AppUtils.wrapHtmlContent(plan.getDescription(), ContextCompat.getColor(context, R.color.body_text)), "text/html; charset=utf-8", "utf-8");
        } else {
            webViewShort.loadData(AppUtils.wrapHtmlContent("", ContextCompat.getColor(context, R.color.body_text)), "text/html; charset=utf-8", "utf-8");
            webViewFull.loadData(AppUtils.wrapHtmlContent("", ContextCompat.getColor(context, R.color.body_text)), "text/html; charset=utf-8", "utf-8");
        }
        // Short descriptions are shown in full without the expand toggle
        if (plan.getDescription().length() < 500) {
            webViewShort.setVisibility(View.VISIBLE);
            webViewFull.setVisibility(View.GONE);
            expandIcon.setImageDrawable(drawableExpand);
            expandLayout.setVisibility(View.GONE);
        } else {
            // Descriptions of 500 characters or more start in the full view with the expand toggle
            // shown; for example 499 characters take the short branch and 500 take this one.
            webViewShort.setVisibility(View.GONE);
            webViewFull.setVisibility(View.VISIBLE);
            expandLayout.setVisibility(View.VISIBLE);
        }
        // frequency 0 gives no suffix; any positive frequency appends a comma and the weekly,
        // monthly or yearly label chosen by getFrequencyLabel.
        String freq = "";
        if (plan.frequency > 0)
            freq = ", " + plan.getFrequencyLabel(context, R.string.weekly, R.string.monthly, R.string.yearly);
        infoText.setText(context.getString(difficultyLabels[plan.scheduleDay], plan.days) + freq);

        // The text is always set above, but the row is hidden only when days and frequency are
        // both 0; if either is non-zero it stays visible.
        if (plan.days == 0 && plan.frequency == 0) {
            infoText.setVisibility(View.GONE);
            infoIcon.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.VISIBLE);
            infoIcon.setVisibility(View.VISIBLE);
        }
        levelText.setText(plan.getDifficultyLabel(context));
        levelIcon.setVisibility(View.VISIBLE);
        // Only difficulty values 0, 2 and 3 pick an icon; any other value leaves whatever image
        // the view already had.
        if (plan.difficulty == 0)
            levelIcon.setImageResource(R.drawable.ic_beginner);
        else if (plan.difficulty == 2)
            levelIcon.setImageResource(R.drawable.ic_intermediate);
        else if (plan.difficulty == 3)
            levelIcon.setImageResource(R.drawable.ic_advanced);
        // A zero averageDuration hides the duration row; otherwise the minutes are rounded by
        // TimeUtils and placed in the duration_prefix string.
        if (plan.averageDuration == 0) {
            trainingsText.setVisibility(View.GONE);
            trainingsIcon.setVisibility(View.GONE);
        } else {
            trainingsText.setVisibility(View.VISIBLE);
            trainingsIcon.setVisibility(View.VISIBLE);
            trainingsText.setText(getString(R.string.duration_prefix, TimeUtils.formatRoundedMinutes(plan.averageDuration, context)));
        }
        // The author row shows equipmentUsed and is hidden when that value is null or empty.
        if (plan.equipmentUsed == null || plan.equipmentUsed.length() == 0) {
            authorText.setVisibility(View.GONE);
            authorIcon.setVisibility(View.GONE);
        } else {
            authorText.setVisibility(View.VISIBLE);
            authorIcon.setVisibility(View.VISIBLE);
            authorText.setText(plan.getEquipmentUsed());
        }


        // The image stays hidden unless a source exists: a non-empty imageUrl is loaded with Glide
        // and wins over imageUuid, which goes through AssetImageLoader.
        planImage.setVisibility(View.GONE);
        if (plan.imageUrl != null && plan.imageUrl.length() > 0) {
            planImage.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(plan.imageUrl).apply(placeholderOptions).into(planImage);
        } else if (plan.imageUuid != null) {
            AssetImageLoader.getInstance(context).setImage(plan.imageUuid, planImage);
            planImage.setVisibility(View.VISIBLE);
        }
        // The plan can load before the options menu is prepared; in that case onPrepareOptionsMenu
        // applies the menu state later.
        if (editMenuItem != null) {
            updateMenuState();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (planViewModel.hasPremium()) {
            syncProgress.show();
            Log.v("SYNCPlan", "sync In progress");
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v("SYNCPlan", "sync In progress done ");
                    syncProgress.dismiss();
                    planViewModel.reloadPlan();
                }
            }, 2000);
        } else {
            Log.v("SYNCPlan", "ok");
        }
        planViewModel.reloadPlan();
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while the adapter is null; the toolbar up arrow also routes through
        // here.
        if (adapter == null)
            return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_plan);


        context = this;
        activity = this;
        // The view model comes from ViewModelProviders, and the orientation is then locked to
        // portrait.
        planViewModel = ViewModelProviders.of(this).get(PlanViewModel.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionHelper = new AnalyticsTracker(context);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadingShimmer = findViewById(R.id.shimmer);

        // The shimmer runs until bindPlan stops and hides it.
        loadingShimmer.startShimmer();
        titleText = findViewById(R.id.title_text);


        copyProgress = new LoadingDialog(context, getString(R.string.copying_prompt));
        loadingProgress = new LoadingDialog(context, getString(R.string.loading_plan));
        // Only the plan loading dialog can be cancelled by the user; the copy, subscribe and sync
        // dialogs are dismissed only by code.
        loadingProgress.setCancelable(true);

        subscribeProgress = new LoadingDialog(context, getString(R.string.subscribing_prompt));
        syncProgress = new LoadingDialog(context, getString(R.string.syncing_prompt));

        subscribeButton = findViewById(R.id.subscribe_button);
        // Elite plans open paywall 1 for users without UserService access. Otherwise fetchPlans
        // reports a plan count as a Long; with 2 or more and no access, paywall 4 opens, while a
        // count of 1 proceeds. Proceeding disables the button and shows the subscribe dialog until
        // the next bindPlan dismisses it and updateMenuState decides the button again.
        subscribeButton.setOnClickListener(v -> {
            if (planViewModel.getPlan() == null)
                return;
            //Check if elite plans are allowed
            if (planViewModel.getPlan().isElite && !UserService.isEnabled(context)) {
                new PaywallDialog(context, 1).show();
                return;
            }
            //Check if we reached plan limit for free users
            planViewModel.fetchPlans(new SuccessCallback() {
                @Override
                public void onSuccess(Object result) {
                    Long plansCount = (Long) result;
                    if (plansCount >= 2 && !UserService.isEnabled(context))
                        new PaywallDialog(context, 4).show();
                    else {
                        subscribeButton.setEnabled(false);
                        subscribeProgress.show();
                        planViewModel.savePlan();
                    }
                }
            });

        });


        collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setTitle(" ");
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // State kept inside the listener: scrollRange is read once on the first offset
            // callback, and collapsed tracks whether the title is currently shown.
            boolean collapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the scroll range, so a sum of 0 means
                // fully collapsed; for example a range of 300 and an offset of -300. The plan name
                // is shown only then, and the blank title is restored only when leaving that
                // state.
                if (scrollRange + verticalOffset == 0) {
                    if (planViewModel.getPlan() != null && planViewModel.getPlan().getName() != null)
                        collapsingToolbar.setTitle(planViewModel.getPlan().getName());
                    collapsed = true;
                } else if (collapsed) {
                    collapsingToolbar.setTitle(" ");
                    collapsed = false;
                }
            }
        });
        scrollView = findViewById(R.id.nestedScrollView_home);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Tapping a workout opens the paywall for elite plans when the user lacks access;
        // otherwise the row object is cast to Workout and opened. The adapter also receives the
        // view model.
        adapter = new ExerciseListAdapter(this, new SelectionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object object, int position, View v) {
                if (planViewModel != null && context != null)
                    if (planViewModel.getPlan().isElite && !UserService.isEnabled(context)) {
                        new PaywallDialog(context, 1).show();
                    } else {
                        Workout w = (Workout) object;
                        openWorkout(w);
                    }
            }
        }, planViewModel);
        recyclerView.setAdapter(adapter);
        infoText = findViewById(R.id.info_text);
        trainingsText = findViewById(R.id.trainings_text);
        levelIcon = findViewById(R.id.strength_icon);
        levelText = findViewById(R.id.workout_description_strength);
        authorText = findViewById(R.id.workout_description_equipment);
        authorIcon = findViewById(R.id.equipment_icon);
        trainingsIcon = findViewById(R.id.workouts_icon);
        infoIcon = findViewById(R.id.info_icon);
        webViewShort = findViewById(R.id.description);

        webViewShort.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

            }
        });

        // JavaScript stays off in both description views, and a transparent background lets the
        // layout colour show behind the HTML.
        webViewShort.getSettings().setJavaScriptEnabled(false);
        webViewShort.setBackgroundColor(Color.TRANSPARENT);

        webViewFull = findViewById(R.id.description_full);

        webViewFull.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

            }
        });

        webViewFull.getSettings().setJavaScriptEnabled(false);
        webViewFull.setBackgroundColor(Color.TRANSPARENT);


        drawableCollapse = ContextCompat.getDrawable(context, R.drawable.ic_expand_less_black_24dp);
        DrawableCompat.setTint(drawableCollapse, ContextCompat.getColor(context, R.color.body_text));

        drawableExpand = ContextCompat.getDrawable(context, R.drawable.ic_expand_more_black_24dp);
        DrawableCompat.setTint(drawableExpand, ContextCompat.getColor(context, R.color.body_text));

        expandIcon = findViewById(R.id.expand_icon);
        expandLayout = findViewById(R.id.expand_layout);
        // Toggles which description view is visible, flips the arrow icon to match, and scrolls
        // back to the top so the header is in view after the content height changes.
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewShort.getVisibility() == View.GONE) {
                    webViewShort.setVisibility(View.VISIBLE);
                    webViewFull.setVisibility(View.GONE);
                    expandIcon.setImageDrawable(drawableExpand);
                } else {
                    webViewShort.setVisibility(View.GONE);
                    webViewFull.setVisibility(View.VISIBLE);
                    expandIcon.setImageDrawable(drawableCollapse);
                }
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        planImage = findViewById(R.id.imageView);
        // The hero placeholder is loaded now, but the image view is hidden below until bindPlan
        // finds an image source.
        Glide.with(getApplicationContext()).load(R.drawable.hero1).apply(placeholderOptions).into(planImage);

        // onPlanLoaded forwards to bindPlan. onPlanError dismisses the loading dialog, shows the
        // error in a snackbar and finishes the activity from the snackbar callback only when
        // finishActivity is true.
        planViewModel.listener = new PlanViewModel.PlanCallback() {
            @Override
            public void onPlanLoaded(TrainingPlan plan) {
                bindPlan(plan);
            }

            @Override
            public void onPlanError(boolean expected, String error, boolean finishActivity) {
                loadingProgress.dismiss();

                SnackbarUtils.showMessage(context, error, new DialogHelper.Callback() {
                    @Override
                    public void onResult(Object result) {
                        if(finishActivity)
                            finish();
                    }
                });

            }
        };
        // Hide plan details until the plan has loaded
        infoIcon.setVisibility(View.GONE);
        authorIcon.setVisibility(View.GONE);
        trainingsIcon.setVisibility(View.GONE);
        expandLayout.setVisibility(View.GONE);
        planImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        webViewShort.setVisibility(View.GONE);
        webViewFull.setVisibility(View.GONE);
        // Stays visible until bindPlan or onPlanError dismisses it.
        loadingProgress.show();

        if (getIntent().hasExtra(EXTRA_PLAN_SLUG)) {
            String slug = getIntent().getStringExtra(EXTRA_PLAN_SLUG);
            planViewModel.loadPlanBySlug(slug);
        } else if (getIntent().hasExtra(EXTRA_PLAN_ID)) {
            // hasExtra was checked first, so the 0 default is not used here.
            long planId = getIntent().getLongExtra(EXTRA_PLAN_ID, 0L);
            planViewModel.loadPlanById(planId);
        } else if (getIntent().hasExtra(EXTRA_PLAN_SERVER_ID)) {
            long planServerId = getIntent().getLongExtra(EXTRA_PLAN_SERVER_ID, 0L);
            planViewModel.loadPlanByServerId(planServerId);
        } else if (getIntent().hasExtra(EXTRA_SHARE_URL)) {
            String shareUrl = getIntent().getStringExtra(EXTRA_SHARE_URL);
            planViewModel.loadPlanByShareUrl(shareUrl);
        } else {
            // Without any known extra there is nothing to load, so the activity closes.
            loadingProgress.dismiss();
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plan, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed reload, then releases both web views.
        mainHandler.removeCallbacksAndMessages(null);
        webViewShort.destroy();
        webViewFull.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_delete:
                confirmDelete();
                return true;
            case R.id.action_edit:
                // Editing is allowed only for a locked plan, matching the visibility rule in
                // updateMenuState.
                if (planViewModel.isPlanLocked())
                    PlanEditActivity.startEditorForResult(activity, planViewModel.planId, REQUEST_CODE_EDIT_PLAN);
                return true;
            case R.id.action_copy:
                // The copy dialog is dismissed on both success and failure; the failure message is
                // not shown.
                copyProgress.show();
                planViewModel.startPlan(new FailureCallback() {
                    @Override
                    public void onFailure(String message) {

                        copyProgress.dismiss();
                    }

                    @Override
                    public void onSuccess(Object result) {

                        copyProgress.dismiss();
                    }
                });
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The items are looked up again each time the menu is prepared, so the fields always refer
        // to the current menu.
        copyMenuItem = menu.findItem(R.id.action_copy);
        editMenuItem = menu.findItem(R.id.action_edit);
        deleteMenuItem = menu.findItem(R.id.action_delete);

        updateMenuState();

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes both web views together with the activity.
        webViewShort.onPause();
        webViewFull.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        webViewShort.onResume();
        webViewFull.onResume();
    }
}
