/*
 * Runs the post-workout summary screen: it loads a saved session by id through FinishViewModel and
 * fills in exercise, rest and pause charts, the exercise list, notes, two rating sliders, the date
 * and optional heart-rate data. start launches the screen unless a preference hides it. onCreate
 * wires the views, hands the id to the view model and registers a listener, and each resource
 * update goes through showWorkout and then refreshChart. Notes and slider edits set
 * viewModel.loaded, which serves as the unsaved-changes flag checked on back press. The user can
 * cycle the icon and layout of a shareable card and export it as a 900x600 image. Saving, or
 * declining to save, goes through closeActivity, which may show an interstitial ad before
 * finishing.
 */
package com.ixvofen.exercisetimer.ui.Finish;

import app.model.workout.WorkoutSession;
import app.model.workout.HeartRateData;

import app.workout.WorkoutStyles;

import app.core.InterstitialAdManager;
import app.core.MediaExporter;
import app.core.Resource;
import app.core.Status2;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Finish.heartRateChart.HeartRateChartView;
import com.ixvofen.exercisetimer.ui.premium.PremiumCardView;
import com.ixvofen.ratebolt.RateView;

import api.UserService;
import app.alerts.PriceFormatter;
import app.callback.SuccessCallback;
import app.config.AppUtils;
import dialogs.DialogUtil;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;
import app.selection.SelectionAdapter;
import fonts.FontLoader;
import adapters.WorkoutDetailAdapter;

import java.util.Date;

public class FinishActivity extends AppCompatActivity {

    /**
     * Returns without launching anything when HIDE_FINISH_SCREEN is set. Otherwise it passes the
     * workout id as the extra that onCreate requires.
     */
    public static void start(Context ctx, long workoutId) {
        if (PreferenceStore.getBoolean(ctx, AppPreferences.HIDE_FINISH_SCREEN)) {
            return;
        }

        Intent myIntent = new Intent(ctx, FinishActivity.class);
        myIntent.putExtra("key_history_workout_id", workoutId);
        ctx.startActivity(myIntent);
    }

    FinishViewModel viewModel;
    Toolbar toolbar;
    Activity activity;
    EditText notesEdit;
    TextView dateText, timeText;
    RateSliderView rateSlider1, rateSlider2;
    HeartRateChartView heartRateChart;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public WorkoutDetailAdapter adapter;
    ExerciseChart exerciseChart;
    MaterialCardView exerciseCard;
    PremiumCardView premiumCard;
    MaterialCardView chartContainer;
    ShimmerFrameLayout loadingShimmer;
    RestChart restChart;
    PauseChart pauseChart;
    Typeface typeface;
    MaterialButton saveButton, nextButton, switchButton, shareButton;
    /**
     * Sized to match WorkoutStyles.colors and filled with resolved color ints in onCreate. The
     * same array is shared by the list adapter and the exercise pie chart.
     */
    int[] colors = new int[WorkoutStyles.colors.length];

    /**
     * iconIndex selects an entry of ICONS for the shareable card. viewMode selects one of three
     * card layouts (0, 1 or 2).
     */
    int iconIndex = 0, viewMode = 0;

    ScrollView scrollView;
    InterstitialAdManager interstitialAd;

    private FirebaseRemoteConfig remoteConfig;

    View loadingOverlay;

    public final static int[] ICONS = new int[]{R.drawable.ic_hourglass, R.drawable.ic_fitness_center, R.drawable.ic_timer, R.drawable.ic_target_black, R.drawable.ic_cup, R.drawable.ic_medal, R.drawable.ic_heart, R.drawable.ic_hourglass, R.drawable.ic_animeshare_clock, R.drawable.ic_animeshare_star};

    /**
     * Advances the card icon and wraps after the last entry, so index 9 goes back to 0, then
     * rebuilds the card.
     */
    void nextChart() {
        iconIndex++;
        if (iconIndex >= ICONS.length) {
            iconIndex = 0;
        }
        refreshChart();
    }

    /**
     * Cycles the layout 0 → 1 → 2 → 0 and rebuilds the card.
     */
    void nextMode() {
        viewMode++;
        if (viewMode > 2) {
            viewMode = 0;
        }
        refreshChart();
    }

    /**
     * Every edit to the notes counts as a change. showWorkout detaches this watcher while it sets
     * the text programmatically, so loading a session is not treated as an edit.
     */
    TextWatcher notesWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          markChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sets the view model's loaded flag, which onBackPressed reads to decide whether to offer the
     * save dialog, and relabels the save button.
     */
    void markChanged(){
        viewModel.loaded = true;
        saveButton.setText(getString(R.string.save_changes));
    }

    /**
     * Inflate one of three shareable layouts depending on viewMode.
     */
    View inflateView(LayoutInflater inflater, WorkoutSession workout) {
        // Any mode other than 0 or 1 falls through to style three.
        if (viewMode == 0) {
            return inflateStyleOne(inflater, workout);
        } else if (viewMode == 1) {
            return inflateStyleTwo(inflater, workout);
        } else {
            return inflateStyleThree(inflater, workout);
        }
    }

    View inflateStyleOne(LayoutInflater inflater, WorkoutSession workout) {
        // Inflated without a parent, so the view is detached until refreshChart adds it to
        // chartContainer or shareImage renders it off-screen.
        View layout = inflater.inflate(R.layout.activity_finish_shareable_one, null);
        TextView totalDuration = layout.findViewById(R.id.totalDuration);
        TextView workDuration = layout.findViewById(R.id.workDuration);
        TextView breakDuration = layout.findViewById(R.id.breakDuration);
        TextView totalExercises = layout.findViewById(R.id.totalExercises);
        TextView calories = layout.findViewById(R.id.calories);
        TextView laps = layout.findViewById(R.id.laps);
        ImageView iconImg = layout.findViewById(R.id.icon);

        totalDuration.setText(PriceFormatter.formatDuration(workout.durationDone));
        breakDuration.setText(PriceFormatter.formatDuration(workout.breakDuration));
        // Work time is total minus break; for example, 1800 done with a 300 break shows 1500.
        workDuration.setText(PriceFormatter.formatDuration(workout.durationDone - workout.breakDuration));

        calories.setText(workout.caloriesBurnt + "");
        laps.setText(workout.laps + "");
        totalExercises.setText(workout.historyExercises.size() + "");

        iconImg.setImageResource(ICONS[iconIndex]);
        return layout;
    }

    /**
     * Binds the same fields and icon as style one; only the layout resource differs.
     */
    View inflateStyleTwo(LayoutInflater inflater, WorkoutSession workout) {
        View layout = inflater.inflate(R.layout.activity_finish_shareable_two, null);
        TextView totalDuration = layout.findViewById(R.id.totalDuration);
        TextView workDuration = layout.findViewById(R.id.workDuration);
        TextView breakDuration = layout.findViewById(R.id.breakDuration);
        TextView totalExercises = layout.findViewById(R.id.totalExercises);
        TextView calories = layout.findViewById(R.id.calories);
        TextView laps = layout.findViewById(R.id.laps);
        ImageView iconImg = layout.findViewById(R.id.icon);

        totalDuration.setText(PriceFormatter.formatDuration(workout.durationDone));
        breakDuration.setText(PriceFormatter.formatDuration(workout.breakDuration));
        workDuration.setText(PriceFormatter.formatDuration(workout.durationDone - workout.breakDuration));


        calories.setText(workout.caloriesBurnt + "");
        laps.setText(workout.laps + "");
        totalExercises.setText(workout.historyExercises.size() + "");

        iconImg.setImageResource(ICONS[iconIndex]);

        return layout;
    }

    /**
     * The most minimal style: only the total duration, formatted by TimeUtils instead of
     * PriceFormatter, and the icon.
     */
    View inflateStyleThree(LayoutInflater inflater, WorkoutSession workout) {
        View layout = inflater.inflate(R.layout.activity_finish_shareable_three, null);
        TextView totalDuration = layout.findViewById(R.id.duration);
        ImageView iconImg = layout.findViewById(R.id.icon);

        totalDuration.setText(TimeUtils.formatDuration((int)workout.durationDone,activity));

        iconImg.setImageResource(ICONS[iconIndex]);
        return layout;
    }


    /**
     * Populate all the UI elements on the page from a session object
     */
    void showWorkout(WorkoutSession workout) {
        // Resets the selection and empties the adapter so each resource update starts from a blank
        // list before refilling it.
        viewModel.clearSelectedIndex();
        adapter.clear();


        // Reads the exercise list from viewModel.items rather than from the session passed in. The
        // whole exercise card is hidden when that list is empty.
        if (viewModel.items.size() > 0) {
            adapter.setItems(viewModel.items);
            exerciseChart.setWorkoutData(viewModel.items,colors);
            exerciseCard.setVisibility(View.VISIBLE);
        } else {
            exerciseCard.setVisibility(View.GONE);
        }


        restChart.setData(workout);
        // The pause chart and pause text appear only when pauseDuration is above 10. INVISIBLE
        // keeps the chart's space in the layout, unlike GONE used for other cards.
        if (workout.pauseDuration > 10) {
            pauseChart.setVisibility(View.VISIBLE);
            pauseChart.setData(workout);
            timeText.setText(TimeUtils.formatDurationLong(workout.pauseDuration, activity));

        } else {
            pauseChart.setVisibility(View.INVISIBLE);
            timeText.setText(R.string.none);
        }

        // The watcher is removed around setText so the programmatic update does not call
        // markChanged and mark the session as edited.
        notesEdit.removeTextChangedListener(notesWatcher);
        notesEdit.setText(workout.note);
        notesEdit.addTextChangedListener(notesWatcher);

        rateSlider1.setValue(workout.effort);
        rateSlider2.setValue(workout.enjoyment);

        dateText.setText(PriceFormatter.formatDate(new Date(workout.dateDone)));

        // Show heart rate chart only when session has HR data
        HeartRateData hrData = workout.heartRate;
        // The heart-rate chart stays hidden when the session has no heart-rate object or that
        // object reports no data.
        if (hrData != null && hrData.hasData()) {
            heartRateChart.setData(workout.heartRate);
            heartRateChart.setVisibility(View.VISIBLE);
        } else {
            heartRateChart.setVisibility(View.GONE);
        }

        // Runs last so the shareable card reflects the session just shown.
        refreshChart();
    }

    void refreshChart() {

        //Get the shareable view
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WorkoutSession session = viewModel.getSession();
        // With no session yet, the container keeps whatever card it already holds.
        if (session == null) {
            return;
        }
        // A fresh card is inflated on every refresh. The container is emptied first so it holds
        // only the newest card.
        View view = inflateView(inflater,session);

        // Update current layout
        chartContainer.removeAllViews();
        chartContainer.addView(view);
    }

    /*
    Share the layout as image
     */
    @SuppressWarnings("deprecation")
    void shareImage() {
        try {
            // The exported image has a fixed 900x600 pixel size, independent of the screen.
            int width = 900, height = 600; // Pixels size
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);

            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a separate copy of the card using the current viewMode and iconIndex
            // instead of capturing the on-screen view.
            View layout = inflateView(inflater,viewModel.getSession());

            layout.setDrawingCacheEnabled(true);
            // Measuring with EXACTLY forces the card to fill the bitmap. Measure and layout must
            // run before reading the drawing cache, or the view has no size to draw.
            layout.measure(View.MeasureSpec.makeMeasureSpec(c.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(c.getHeight(), View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            Paint paint = new Paint();
            c.drawBitmap(layout.getDrawingCache(), 0, 0, paint);

            MediaExporter.shareBitmap(activity, bitmap);

        } catch (Exception e) {
            // Any failure during rendering or sharing is only recorded to Crashlytics; the user
            // gets no message.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Flattens the toolbar while the scroll view is at the very top and lifts it by 6dp once
     * content has scrolled under it.
     */
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // activity is only assigned in onCreate, so scroll events before that point are
            // ignored.
            if(activity==null){
                return;
            }
            if (scrollView.getScrollY() == 0) {
                ViewCompat.setElevation(toolbar, 0);
            } else {
                ViewCompat.setElevation(toolbar, AppUtils.dpToPx(6, activity));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);

        // ViewModelProviders returns the same view model for this activity across recreation, so
        // the loaded flag and session live there rather than in the activity.
        viewModel = ViewModelProviders.of(this).get(FinishViewModel.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;


        typeface = FontLoader.load(activity);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        premiumCard = findViewById(R.id.premiumCard);

        loadingOverlay = findViewById(R.id.loadingOverlay);
        // Hidden at start; closeActivity shows it to cover the screen while an ad is pending.
        loadingOverlay.setVisibility(View.GONE);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Add scroll event listener
        scrollView = findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(scrollChangedListener);


        // The ad frequency comes from the remote config key interstitial_interval, narrowed from
        // long to int.
        interstitialAd = new InterstitialAdManager(this, getString(R.string.ad_unit_interstitial_workout), (int) remoteConfig.getLong("interstitial_interval"), 0, 0, "finish_ad");


        notesEdit = findViewById(R.id.notes);
        notesEdit.addTextChangedListener(notesWatcher);
        rateSlider1 = findViewById(R.id.rateSlider1);

        // The sliders report only when a touch is released or cancelled, and any such release
        // marks the session changed, even if the value ended where it began.
        rateSlider1.setCallback(new RateSliderView.ValueCallback() {
            @Override
            public void onValueChanged(int value) {
                markChanged();
            }
        });

        rateSlider2 = findViewById(R.id.rateSlider2);
        rateSlider2.setCallback(new RateSliderView.ValueCallback() {
            @Override
            public void onValueChanged(int value) {
                markChanged();
            }
        });

        dateText = findViewById(R.id.date);
        timeText = findViewById(R.id.time2);

        chartContainer = findViewById(R.id.chartContainer);
        loadingShimmer = findViewById(R.id.loadingShimmer);
        // The shimmer runs until the resource listener sees either exercises or a non-loading
        // status.
        loadingShimmer.startShimmer();
        heartRateChart = findViewById(R.id.heartRateChart);

        // Converts each color resource id into a color int so the adapter and chart receive
        // ready-to-use values.
        for (int i = 0; i < WorkoutStyles.colors.length; i++) {
            colors[i] = ContextCompat.getColor(activity, WorkoutStyles.colors[i]);
        }

        recyclerView = findViewById(R.id.exercisesRv);

        // Disables nested scrolling so the list scrolls as part of the surrounding ScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Item clicks in the exercise list are deliberately ignored.
        adapter = new WorkoutDetailAdapter(this, new SelectionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, View view) {

            }
        }, colors);
        recyclerView.setAdapter(adapter);

        exerciseChart = findViewById(R.id.exercisesChart);
        // The exercise chart uses its Context overload of init, while the rest and pause charts
        // use their no-argument overrides.
        exerciseChart.init(activity);
        exerciseCard = findViewById(R.id.exercisesCard);

        restChart = findViewById(R.id.restChart);
        restChart.init();

        pauseChart = findViewById(R.id.pauseChart);
        pauseChart.init();

        shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextChart();
            }
        });

        switchButton = findViewById(R.id.switchButton);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMode();
            }
        });

        // The premium card is shown only when UserService.isEnabled returns false.
        if (!UserService.isEnabled(activity)) {
            premiumCard.setVisibility(View.VISIBLE);
        } else {
            premiumCard.setVisibility(View.GONE);
        }

        // finish() does not return from onCreate, so the setup below still runs when the extra is
        // missing. The default id of 0 is never used, because this branch only runs when the extra
        // exists.
        if (!getIntent().hasExtra("key_history_workout_id")) {
            finish();
        }else{
            long id = getIntent().getLongExtra("key_history_workout_id", 0);
            viewModel.setWorkoutId(id);
        }
        saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWorkout();
            }
        });

        viewModel.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                // The view model delivers an untyped object, which is cast here to a workout
                // resource.
                onResourceChanged((Resource<WorkoutSession>) object);
            }

            public void onResourceChanged(Resource<WorkoutSession> resource) {


                Log.v("list", "nobserveWorkout");
                // Data is shown as soon as it arrives, even while the status is still loading. The
                // list replaces the shimmer early only when that data already has exercises.
                if (resource.data != null) {
                    showWorkout(resource.data);
                    if (resource.data.historyExercises != null && resource.data.historyExercises.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingShimmer.setVisibility(View.GONE);
                    }
                }

                // Any status other than LOADING, success or failure, stops the shimmer and reveals
                // the list, whether or not data arrived.
                if (resource.status != Status2.LOADING) {
                    loadingShimmer.stopShimmer();
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingShimmer.setVisibility(View.GONE);

                    Log.v("list", "not loading");
                }
            }
        });

        LinearLayout linearLayout = findViewById(R.id.linear);
        RateView rateView = findViewById(R.id.rate_view);
        rateView.setParentView(linearLayout);
    }

    /**
     * Copies the note and both slider values into the view model's session before saving it. The
     * screen closes only from the success callback, and nothing happens while no session is
     * loaded.
     */
    public void saveWorkout() {
        if (viewModel != null && viewModel.session != null) {
            viewModel.session.note = notesEdit.getText().toString();
            viewModel.session.effort = rateSlider1.getValue();
            viewModel.session.enjoyment = rateSlider2.getValue();
            viewModel.saveSession(new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    closeActivity();
                }
            });
        }
    }


    /**
     * When UserService.isEnabled is false, it covers the screen and finishes only after the ad
     * callback, whether or not the ad was actually shown. Otherwise it finishes at once.
     */
    public void closeActivity() {
        if (!UserService.isEnabled(activity)) {
            loadingOverlay.setVisibility(View.VISIBLE);
            interstitialAd.showAd(false, new InterstitialAdManager.AdResultCallback() {
                @Override
                public void onAdFinished(boolean shown, Object data) {
                    Log.v("finish", "close shown:" + shown);
                    finish();
                }
            }, "finish_ad");
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 4287 reloads the session from the view model.
        if (requestCode == 4287) {
            viewModel.loadSession();
        }
    }

    @Override
    public void onBackPressed() {

        // While an interstitial ad is showing, back goes straight to the default handling and
        // skips the unsaved-changes prompt.
        if(interstitialAd.showing){
            super.onBackPressed();
            return;
        }

        // With edits pending, confirming saves and closes after a successful save, declining
        // closes without saving, and cancelling stays on the screen.
        if (viewModel.loaded) {
            // Check save changes dialog
            DialogUtil.showConfirmDialog(activity, this.getString(R.string.unsaved_changes), this.getString(R.string.unsaved_changes_message), new DialogUtil.DialogCallback() {
                @Override
                public void onCancel(Object data) {
                }

                @Override
                public void onConfirm(Object data) {
                    saveWorkout();
                }

                @Override
                public void onDecline(Object data) {
                    closeActivity();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

}
