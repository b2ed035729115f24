/*
 * Runs the live workout screen. It picks a portrait or landscape layout from the saved theme,
 * wires buttons, touch areas, the exercise list and a local broadcast to the WorkoutViewModel, and
 * redraws the timer view, stat slots, labels, GIF and video areas as the view model's
 * WorkoutListener callbacks arrive. onCreate has to bind views and register listeners before it
 * calls viewModel.init with the id from the launch intent; onAttach then fills the timer and
 * starts and binds ForegroundService, whose notification is refreshed on a background thread after
 * each toggle or step change. Many methods read the shared fields panelState and themeId to decide
 * which views to show. Finishing always goes through finishWorkout, which saves the typed note
 * before handing off to FinishActivity or closing.
 */
package com.ixvofen.exercisetimer.ui.Activity;

import app.model.workout.Exercise;
import app.model.workout.ExerciseSegment;
import app.model.workout.HeartRateData;
import app.model.workout.Workout;

import app.config.AppConstants;
import app.config.AppUtils;

import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

import app.callback.SuccessCallback;

import app.core.OffsetLinearLayoutManager;

import app.selection.SelectionAdapter;

import app.workout.WorkoutListener;
import app.workout.WorkoutTimer;

import alerts.DeviceInfo;
import app.alerts.PriceFormatter;
import alerts.WindowHelper;

import videodialog.VideoPreviewDialog;

import fonts.FontLoader;

import dialogs.PaywallDialog;


import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.ForegroundService;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.PlusMinusEditview;
import com.ixvofen.exercisetimer.ui.Finish.FinishActivity;
import com.ixvofen.exercisetimer.ui.WebActivity;
import com.ixvofen.timerUi.AbstractCircleView;
import com.ixvofen.timerUi.LandscapeWorkoutVisualiser;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ActivityActivity extends AppCompatActivity {
    /**
     * Stays null until the player view reports onReady. videoPlayerInitStarted is set as soon as
     * initialize is called, so repeated calls made before onReady cannot start a second
     * initialization.
     */
    YouTubePlayer youTubePlayer;
    private boolean videoPlayerInitStarted;

    /**
     * Reassigned each time showPlusMinusDialog inflates a new dialog, so it holds only the most
     * recently shown editor.
     */
    PlusMinusEditview plusMinusEditView;
    ImageView repeatIcon;
    TextView repeatCountText;
    /**
     * A partial wake lock that is not reference counted. It is acquired in onCreate and again in
     * onPostResume, and released in onPause and onDestroy; one release drops it however many
     * acquires came before.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Holds the three slot labels, indexed 0 to 2 in step with statValues and the slot index
     * passed to showStatPicker.
     */
    TextView[] statNames = new TextView[3];

    /**
     * Built once and passed to the single initialize call in initVideoPlayer.
     */
    IFramePlayerOptions playerOptions = new IFramePlayerOptions.Builder().controls(1).ccLoadPolicy(1).ivLoadPolicy(3).rel(0).build();
    /**
     * Set by onServiceConnected. serviceBound turns true there and false on disconnect or in
     * stopForegroundService, and updateServiceNotification checks it before touching this
     * reference.
     */
    private ForegroundService foregroundService;
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ForegroundService.LocalBinder binder = (ForegroundService.LocalBinder) service;
            foregroundService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };
    /**
     * Registered in onCreate for the local start_btn action and unregistered in onDestroy. An
     * intent with an action has the same effect as tapping the timer: startOrSkip, then a
     * notification refresh.
     */
    private final BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) return;

            viewModel.startOrSkip();
            // Update notification
            updateServiceNotification();
        }
    };

    /**
     * The only shown way to put key_workout_id into the intent; onCreate finishes the screen at
     * once when that extra is missing.
     */
    public static void launch(Context context, long workoutId) {
        Intent intent = new Intent(context, ActivityActivity.class);
        intent.putExtra("key_workout_id", workoutId);
        context.startActivity(intent);
    }

    /**
     * Targets two rows above the current row, so the current exercise lands below the top of the
     * list. For example, adapter position 7 scrolls to 5, and positions 0 or 1 clamp to 0. The one
     * smoothScroller is reused by resetting its target before each scroll.
     */
    private void scrollToCurrentExercise() {
        int index = adapter.getCurrentPosition() - 2;
        if (index < 0) index = 0;
        smoothScroller.setTargetPosition(index);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Shows dialog to let the user select which stat to show in the given slot.
     */
    private void showStatPicker(int statIndex) {
        new MaterialDialog.Builder(context)
                .title(R.string.choose)
                .items(R.array.stat_options)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // which is the chosen row of stat_options, and it is stored under the
                        // preference key for this slot. loadSettingValues must run before the two
                        // refresh calls so that getSettingValue returns the new choice.
                        Log.v("field", "save: " + AppPreferences.contentFields[statIndex] + " : " + which);
                        PreferenceStore.putInt(context, which, AppPreferences.contentFields[statIndex]);
                        viewModel.loadSettingValues();
                        refreshStatNames();
                        refreshStatValues(viewModel.timer);
                        pendingEditIndex = 0;
                    }
                })
                .show();
    }

    /**
     * Only the negative button, labelled finish, ends the workout; cancel or a tap outside just
     * dismisses. Any exception from building or showing the dialog is printed and swallowed, so
     * back presses cannot crash here.
     */
    private void confirmFinish() {
        try {
            if (context == null) return;
            if (isFinishing()) return;

            new MaterialDialog.Builder(context)
                    .title(R.string.finish_workout_title)
                    .content(R.string.finish_workout_text)
                    .negativeText(R.string.finish)
                    .cancelable(true)
                    .neutralText(android.R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finishWorkout();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the view model's finish listener. The prompt appears only if at least one of the
     * six voice options is on, and at most once ever, because ttsPromptShown stays true after the
     * first time.
     */
    public void checkTtsDataInstalled() {
        boolean FLAG_RESUME_PENDING = PreferenceStore.getBoolean(activity, AppPreferences.optionsVoiceText)
                || PreferenceStore.getBoolean(activity, AppPreferences.optionsReadHalfTime)
                || PreferenceStore.getBoolean(activity, AppPreferences.optionsReadNextExercise)
                || PreferenceStore.getBoolean(activity, AppPreferences.optionsReadNewLap)
                || PreferenceStore.getBoolean(activity, AppPreferences.optionsWorkoutFinishVoice)
                || PreferenceStore.getBoolean(activity, AppPreferences.optionsStartStopVoice);
        if (!FLAG_RESUME_PENDING) return;

        boolean shownTimes = PreferenceStore.getBoolean(activity, AppPreferences.ttsPromptShown);
        if (shownTimes) return;
        // The flag is written before the dialog shows, so dismissing it or leaving the screen
        // still counts as shown.
        PreferenceStore.putBoolean(activity, true, AppPreferences.ttsPromptShown);
        promptTtsInstall();
    }

    /**
     * Stops any running animation and clears the exercise image.
     */
    void clearExerciseImage() {

        // Check activity not null and not finishing
        if (activity == null || activity.isFinishing()) return;

        // With no drawable there is nothing to stop, so the method also skips the Glide clear in
        // that case.
        Drawable currentDrawable = exerciseImage.getDrawable();
        if (currentDrawable == null) return;
        // The animation is stopped first, so the GIF frame loop halts before Glide drops its
        // reference to the drawable.
        if (currentDrawable instanceof Animatable) {
            Animatable animatable = (Animatable) currentDrawable;
            animatable.stop();
        }

        // Clearing the Glide target cancels any request bound to exerciseImage and empties the
        // view.
        Glide.with(ActivityActivity.this).clear(exerciseImage);
    }

    // Timer Views
    AbstractCircleView timerView;
    TextView nextExerciseText;
    TextView currentExerciseText;
    /**
     * touchLayer takes taps when viewModel.fullscreenTouch is true; the timer center takes them
     * when it is false.
     */
    ConstraintLayout touchLayer;
    /**
     * Shown with the rest seconds when a step starts with restTime above zero; tapping it ends the
     * rest early.
     */
    ConstraintLayout countdownLayout;

    /**
     * activity and context are both set to this in onCreate. Listeners and dialogs read them, so
     * they must not be used before onCreate assigns them.
     */
    Activity activity;
    Context context;
    Resources.Theme theme;
    WorkoutViewModel viewModel;

    /**
     * Created in onCreate and retargeted by scrollToCurrentExercise on each use.
     */
    RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    public WorkoutAdapter adapter;
    ConstraintLayout controlsLayout;
    AnimatedBtn startButton;
    MaterialButton restartButton;
    MaterialButton skipButton;
    Typeface titleTypeface, typeface;
    ImageView prevButton;
    ImageView nextButton, listToggleButton;

    ImageView panelToggleButton, videoButton;
    /**
     * Each of these drawables is loaded and tinted with the primary29 color in onCreate.
     * updateControls and setPanelState swap them in and out as icons.
     */
    Drawable playDrawable;
    Drawable pauseDrawable;
    Drawable skipDrawable;
    Drawable stopDrawable;
    Drawable listDrawable;
    Drawable collapseDrawable;
    Drawable expandDrawable;

    /**
     * Its text is copied into viewModel.note by finishWorkout before the workout is saved.
     */
    EditText finishNoteEdit;

    TextView exerciseNotesText;
    Group listGroup, timerGroup;

    ConstraintLayout webLayout;
    Group videoGroup;
    Group videoPlayerGroup;
    TextView videoTitleText;
    TextView workoutNameText;
    TextView workoutDescText;
    TextView[] statValues = new TextView[3];
    TextView countdownText;
    TextView statusText;

    ImageView exerciseImage;
    int pendingEditIndex = 0;

    YouTubePlayerView youTubePlayerView;

    // GENERAL
    int panelState = 0;
    /**
     * Reused by updateNextExercise to resolve the colorText theme attribute into a color int held
     * in data.
     */
    TypedValue typedValue = new TypedValue();
    /**
     * Index into AppConstants.titleResIds read from preferences. When it equals
     * AppConstants.statusDone, the landscape layout is used and timerView is cast to
     * LandscapeWorkoutVisualiser throughout.
     */
    int themeId = 0;

    /**
     * Binds the three stat slots; a long press on a slot or its name opens the stat picker for it.
     */
    void bindStatViews() {
        statValues[0] = findViewById(R.id.valueText0);
        statValues[1] = findViewById(R.id.valueText1);
        statValues[2] = findViewById(R.id.valueText2);

        statNames[0] = findViewById(R.id.statNameText0);
        statNames[1] = findViewById(R.id.statNameText1);
        statNames[2] = findViewById(R.id.statNameText2);

        // The preference value for each slot indexes this array directly, so getSettingValue must
        // return a value below the array length.
        final String[] statNameArray = getResources().getStringArray(R.array.stat_options);

        for (int index = 0; index < 3; index++) {

            // The slot index is kept in the view tag so the listener can pass the right slot to
            // showStatPicker. Returning false leaves the long click unconsumed.
            statValues[index].setTag(index);
            statValues[index].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof Integer) showStatPicker((Integer) tag);
                    return false;
                }
            });

            final int position = viewModel.getSettingValue(index);

            statValues[index].setTypeface(typeface);
            statNames[index].setText(statNameArray[position]);

            statNames[index].setTag(index);
            statNames[index].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof Integer) showStatPicker((Integer) tag);
                    return false;
                }
            });
            // On small screens the labels shrink to 11 (scaled pixels, the default unit of
            // setTextSize).
            if (DeviceInfo.isSmallScreen())
                statNames[index].setTextSize(11);
        }

        // These views exist only in the portrait layouts. In landscape, updateNextExercise writes
        // the names onto the visualiser instead, so these fields stay null there.
        if (themeId != AppConstants.statusDone) {
            currentExerciseText = findViewById(R.id.currentExerciseText);
            nextExerciseText = findViewById(R.id.nextExerciseText);
            statusText = findViewById(R.id.statusText);
            statusText.setText(getString(R.string.status));
            if (DeviceInfo.isSmallScreen())
                statusText.setTextSize(11);

            // A TextView marquee-scrolls only while selected, when its layout sets marquee
            // ellipsizing, so long exercise names can scroll.
            currentExerciseText.setSelected(true);
            nextExerciseText.setSelected(true);
        }
    }

    public void initVideoPlayer() {
        // Works only once. After the first call, later calls return until onReady stores the
        // player. If onError fires instead, the flag stays set and no retry happens.
        if (youTubePlayer != null || videoPlayerInitStarted) return;
        videoPlayerInitStarted = true;

        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer initializedYouTubePlayer) {
                Log.v("video", "ready");
                youTubePlayer = initializedYouTubePlayer;
                // Calls updateVideoInfo again now that youTubePlayer is set, so this time it cues
                // the workout video instead of starting initialization.
                updateVideoInfo(viewModel.getWorkout());

            }

            @Override
            public void onError(YouTubePlayer player, PlayerConstants.PlayerError error) {
                super.onError(player, error);

                Log.v("video", "error:" + error);
            }

        }, playerOptions);


    }

    public void promptTtsInstall() {
        // On confirm, the app asks the platform's speech engine to install its voice data with
        // request code 10. If no activity handles that action, the app opens the system speech
        // settings instead.
        new MaterialDialog.Builder(activity)
                .title(R.string.voice_missing_title)
                .content(R.string.voice_missing_text)
                .positiveText(R.string.install)
                .theme(Theme.LIGHT)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        try {
                            // missing data, install it
                            Intent installIntent = new Intent();
                            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                            activity.startActivityForResult(installIntent, 10);
                        } catch (ActivityNotFoundException e) {
                            // open tts settings instead
                            AppUtils.openTtsSettings(activity);
                        }
                    }
                })
                .show();
    }

    public boolean isControlsVisible() {
        return (controlsLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * The dialog is shown first and the editor is looked up and configured afterwards. This works
     * because the positive callback only runs later, on a click. Confirming writes the value,
     * limited to 0 to 999, straight into segment.repsDone, then passes index (the adapter
     * position) to callback so the row can be redrawn.
     */
    public void showPlusMinusDialog(ExerciseSegment segment, int index, SuccessCallback callback) {
        // Show Plus Minus Dialog
        LayoutInflater layoutInflater = LayoutInflater.from(ActivityActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.editview_plus_minus, null);

        new MaterialDialog.Builder(this)
                .title(R.string.amount)
                .customView(dialogView, true)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        if (plusMinusEditView == null)
                            return;
                        segment.repsDone = plusMinusEditView.getValue();
                        callback.onSuccess(index);
                    }

                })
                .show();

        plusMinusEditView = dialogView.findViewById(R.id.editor);
        plusMinusEditView.setValue(segment.repsDone);
        plusMinusEditView.setPlus(dialogView.findViewById(R.id.btnPlus));
        plusMinusEditView.setMinus(dialogView.findViewById(R.id.btnMinus));
        plusMinusEditView.setRange(0, 999);
    }

    /**
     * Stops the animated drawable behind the exercise GIF.
     */
    void pauseAnimation() {

        Log.v("pause", "pause");
        // Only Animatable drawables, such as a loaded GifDrawable, can be paused; a still image or
        // an empty view is left as it is. updateControls calls this for timer state 2 and
        // resumeAnimation for state 0.
        Drawable d = exerciseImage.getDrawable();

        if (d instanceof Animatable) {
            ((Animatable) d).stop();
        }
    }

    /**
     * Starts the animated drawable behind the exercise GIF.
     */
    void resumeAnimation() {
        Log.v("pause", "play");
        Drawable d = exerciseImage.getDrawable();

        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
    }

    public void updateVideoButton() {
        // With no timer the button keeps its current visibility. With no current exercise it is
        // hidden.
        WorkoutTimer timer = viewModel.timer;
        if (timer == null) return;

        Exercise exercise = timer.getCurrentExercise();
        if (exercise == null) {
            videoButton.setVisibility(View.GONE);
            return;
        }

        // Shown only when every condition holds: the current exercise has a videoUrl, the list is
        // collapsed (panelState 0) and the timer state is 2. For example, state 0 with a video
        // still hides the button.
        boolean shouldHide = (exercise == null
                || exercise.videoUrl == null
                || panelState != 0
                || viewModel.timer.getState() != 2);
        if (shouldHide)
            videoButton.setVisibility(View.GONE);
        else
            videoButton.setVisibility(View.VISIBLE);

    }

    void loadExerciseGif(String gifUrl) {
        if (activity == null || activity.isFinishing()) return;
        try {

            // Loads the URL as an animated GIF into exerciseImage, through a listener that can
            // take over display.
            Glide.with(this).asGif().load(gifUrl).listener(new RequestListener<GifDrawable>() {
                /**
                 * Called once the GIF drawable has been loaded.
                 */
                @Override
                public boolean onResourceReady(GifDrawable gif, Object model,
                                           Target<GifDrawable> target, DataSource source,
                                           boolean firstEver) {

                    return handleGifReady(gif, model, target, source, firstEver);
                }

                public boolean handleGifReady(
                        GifDrawable drawable, Object model,
                        Target<GifDrawable> target,
                        DataSource dataSource,
                        boolean isFirstResource) {

                    if (drawable == null) return false;
                    WorkoutTimer timer = viewModel.timer;

                    // When the timer reports isTimed, the listener places the drawable in the view
                    // itself and stops it at once, so a still frame shows until resumeAnimation
                    // starts it. Returning true tells Glide not to display it again. Otherwise
                    // false lets Glide display and animate it as usual.
                    if (timer != null && timer.isTimed()) {
                        // A null transition places the drawable without any fade.
                        target.onResourceReady(drawable, null);  // display the GifDrawable in the image view
                        drawable.stop();
                        return true; // consume event
                    }
                    return false;  // default behaviour
                }

                /**
                 * Called when Glide could not decode or load the GIF.
                 */
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<GifDrawable> target,
                                            boolean isFirstResource) {

                    // Returning false leaves a failed load to Glide's normal error handling, so
                    // the view keeps whatever placeholder or error drawable the request has.
                    return false;
                }
            }).into(exerciseImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates the foreground service notification on a background thread.
     */
    public void updateServiceNotification() {

        // The thread only reads timer state and posts to the bound service. It returns quietly
        // when there is no timer, no current exercise or no binding yet, for example before
        // onServiceConnected has run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WorkoutTimer timer = viewModel.timer;
                if (timer == null) return;
                Exercise exercise = timer.getCurrentExercise();
                if (exercise == null) return;
                if (serviceBound) {

                    // The checks run in order: paused takes priority, then timer state 0, then
                    // every other state. Each branch passes its own last argument (2, 1 or 0)
                    // along with the exercise name and text.
                    if (viewModel.timer.isPaused()) {
                        foregroundService.updateNotification(exercise.getName(), getString(R.string.workout_paused), 2);
                    } else if (viewModel.timer.getState() == 0) {
                        foregroundService.updateNotification(exercise.getName(), PriceFormatter.formatTime(viewModel.timer.getRemainingStepSeconds()), 1);
                    } else {
                        foregroundService.updateNotification(exercise.getName(), PriceFormatter.formatTime(viewModel.timer.getRemainingStepSeconds()), 0);
                    }
                }

            }
        }).start();
    }

    /**
     * Called from onReady, from setControlsVisible(true) and from onAttach. When the workout has
     * no videoUrl it returns before touching either group, so the link row also keeps its earlier
     * visibility.
     */
    public void updateVideoInfo(Workout workout) {

        if (viewModel.getWorkout() == null) return;
        if (workout.videoUrl == null) return;

        // Show Link
        if (workout.hasLinkUrl()) {
            videoGroup.setVisibility(View.VISIBLE);
            videoTitleText.setText(workout.linkUrl);
        } else {
            videoGroup.setVisibility(View.GONE);
        }
        // Show Video
        if (workout.hasVideoUrl()) {
            videoPlayerGroup.setVisibility(View.VISIBLE);


            // Load Video
            if (youTubePlayer == null) {
                initVideoPlayer();
            } else {
                // Get the video id from url
                String videoId = AppUtils.extractYoutubeId(workout.videoUrl);

                // cueVideo loads the video at second 0 without starting playback.
                youTubePlayer.cueVideo(videoId, 0f);
                Log.v("video", "cue");

            }

        } else {
            videoPlayerGroup.setVisibility(View.GONE);

        }
    }

    /**
     * Showing the panel refreshes the link and video views. Hiding it closes the keyboard, in case
     * the note field had focus, and pauses any playing video.
     */
    void setControlsVisible(boolean state) {
        if (state) {
            controlsLayout.setVisibility(View.VISIBLE);
            panelToggleButton.setImageDrawable(collapseDrawable);
            updateVideoInfo(viewModel.getWorkout());
        } else {
            AppUtils.hideKeyboard(activity);
            controlsLayout.setVisibility(View.GONE);
            panelToggleButton.setImageDrawable(expandDrawable);
            // pause video
            if (youTubePlayerView != null) {
                if (youTubePlayer != null) {
                    youTubePlayer.pause();
                }
            }
        }
    }

    /**
     * Sends the start action, then binds. The binding completes asynchronously through
     * serviceConnection, so serviceBound stays false until onServiceConnected runs. Any exception
     * is reported to Crashlytics and not rethrown.
     */
    public void startForegroundService() {
        try {
            Intent serviceIntent = new Intent(context, ForegroundService.class);
            serviceIntent.setAction("com.ixvofen.exercisetimer.action.startforeground");
            startService(serviceIntent);
            // Bind to service
            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void stopForegroundService() {
        try {
            if (serviceConnection == null) return;
            // The stop action is sent and the service unbound only when a binding exists. Clearing
            // serviceBound makes a second call do nothing. If the connection never completed, no
            // stop action is sent.
            if (serviceBound) {
                Intent serviceIntent = new Intent(context, ForegroundService.class);
                serviceIntent.setAction("com.ixvofen.exercisetimer.action.stopforeground");
                startService(serviceIntent);
                // Unbind from service
                unbindService(serviceConnection);
                serviceBound = false;
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Any state other than 0 is treated as the expanded list. The branch also depends on the
     * layout chosen in onCreate, and the method always ends with updateVideoButton because that
     * button depends on panelState.
     */
    void setPanelState(int state) {
        panelState = state;

        if (themeId == AppConstants.statusDone) {
            // for landscape
            if (state == 0) {
                // List collapsed
                listGroup.setVisibility(View.VISIBLE);
                timerGroup.setVisibility(View.GONE);
                listToggleButton.setImageDrawable(listDrawable);
                if (viewModel.showDescription) {
                    exerciseNotesText.setVisibility(View.VISIBLE);
                    exerciseNotesText.setSelected(true);
                } else
                    exerciseNotesText.setVisibility(View.INVISIBLE);

                // repeat
                HeartRateData heartRate = viewModel.heartRateData;
                // The repeat icon and text show the heart rate in beats per minute, and only while
                // heart-rate data reports itself available.
                if (heartRate != null && heartRate.isAvailable()) {
                    repeatCountText.setText("" + viewModel.heartRateData.getBpm());
                    repeatCountText.setVisibility(View.VISIBLE);
                    repeatIcon.setVisibility(View.VISIBLE);
                } else {
                    repeatCountText.setVisibility(View.GONE);
                    repeatIcon.setVisibility(View.GONE);
                }
                // With the list collapsed in landscape, all three stat slots are visible.
                // Expanding hides slots 1 and 2 so only slot 0 remains next to the list.
                statValues[2].setVisibility(View.VISIBLE);
                statNames[2].setVisibility(View.VISIBLE);
                statValues[1].setVisibility(View.VISIBLE);
                statNames[1].setVisibility(View.VISIBLE);

                ((LandscapeWorkoutVisualiser) timerView).setListMode(false);
            } else {
                // List expanded
                scrollToCurrentExercise();
                exerciseNotesText.setVisibility(View.GONE);
                ((LandscapeWorkoutVisualiser) timerView).setListMode(true);
                timerGroup.setVisibility(View.VISIBLE);
                listToggleButton.setImageDrawable(collapseDrawable);

                // hide repeat
                repeatCountText.setVisibility(View.GONE);
                repeatIcon.setVisibility(View.GONE);

                statValues[1].setVisibility(View.GONE);
                statNames[1].setVisibility(View.GONE);
                statValues[2].setVisibility(View.GONE);
                statNames[2].setVisibility(View.GONE);
            }

        } else {
            // for portrait
            if (state == 0) {
                // List collapsed
                listGroup.setVisibility(View.VISIBLE);
                timerGroup.setVisibility(View.GONE);
                listToggleButton.setImageDrawable(listDrawable);
                if (viewModel.showDescription) {
                    exerciseNotesText.setVisibility(View.VISIBLE);
                    exerciseNotesText.setSelected(true);
                } else
                    exerciseNotesText.setVisibility(View.INVISIBLE);

                // repeat
                HeartRateData heartRate = viewModel.heartRateData;
                if (heartRate != null && heartRate.isAvailable()) {
                    repeatCountText.setText("" + viewModel.heartRateData.getBpm());
                    repeatCountText.setVisibility(View.VISIBLE);
                    repeatIcon.setVisibility(View.VISIBLE);
                } else {
                    repeatCountText.setVisibility(View.GONE);
                    repeatIcon.setVisibility(View.GONE);
                }
            } else {
                // List expanded
                scrollToCurrentExercise();
                exerciseNotesText.setVisibility(View.GONE);

                listGroup.setVisibility(View.GONE);
                timerGroup.setVisibility(View.VISIBLE);
                // In portrait the toggle shows the stop icon while the list is open; in landscape
                // it shows collapseDrawable.
                listToggleButton.setImageDrawable(stopDrawable);

                // hide repeat
                repeatCountText.setVisibility(View.GONE);
                repeatIcon.setVisibility(View.GONE);

            }

        }
        updateVideoButton();
    }

    void updateControls(WorkoutTimer timer) {

        // State 1: hide navigation controls
        if (timer.getState() == 1) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            panelToggleButton.setVisibility(View.INVISIBLE);
            startButton.setIcon(pauseDrawable);

            restartButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);

            return;
        }

        // Restart is offered only while the timer is paused.
        if (timer.isPaused()) {
            restartButton.setVisibility(View.VISIBLE);
        } else {
            restartButton.setVisibility(View.GONE);
        }

        // State 0 shows the play icon and animates the GIF; state 2 shows the pause icon and
        // freezes it. Any other state leaves both as they were.
        if (timer.getState() == 0) {
            panelToggleButton.setVisibility(View.INVISIBLE);
            startButton.setIcon(playDrawable);
            resumeAnimation();
        } else if (timer.getState() == 2) {
            panelToggleButton.setVisibility(View.VISIBLE);
            startButton.setIcon(pauseDrawable);
            pauseAnimation();
        }

        nextButton.setVisibility(View.VISIBLE);

        // Next is always offered; previous is offered only when the timer has an earlier step.
        if (timer.hasPrevious()) {
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.INVISIBLE);
        }
        updateVideoButton();

    }

    /**
     * Refreshes the stat slot names from the current preferences.
     */
    void refreshStatNames() {
        // Does the same lookup as bindStatViews without rebinding listeners; it is used after the
        // picker changes a slot.
        final String[] statNameArray = getResources().getStringArray(R.array.stat_options);
        for (int index = 0; index < 3; index++) {
            final int position = viewModel.getSettingValue(index);
            statNames[index].setText(statNameArray[position]);
        }
    }


    void refreshStatValues(WorkoutTimer t) {
        // Each slot's setting picks which timer value to show: 0 total, 1 rest elapsed, 2
        // remaining, 3 set index over set count, 4 calories, 5 session time. Any other value
        // leaves the slot's text unchanged.
        for (int index = 0; index < 3; index++) {
            int statIndex = viewModel.getSettingValue(index);
            if (statIndex == 1)
                statValues[index].setText(PriceFormatter.formatDuration(t.getRestElapsedSeconds()));
            else if (statIndex == 2)
                statValues[index].setText(PriceFormatter.formatDuration(t.getRemainingSeconds()));
            else if (statIndex == 3) {
                // The set text, for example 2/5, is rewritten and logged only when it differs from
                // what is shown, so repeated ticks in the same set do no work.
                if (!statValues[index].getText().equals(t.getSetIndex() + "/" + t.getSetCount())) {
                    statValues[index].setText(t.getSetIndex() + "/" + t.getSetCount());
                    Log.v("laps", t.getSetIndex() + "/" + t.getSetCount());
                }
            } else if (statIndex == 0)
                statValues[index].setText(PriceFormatter.formatDuration(t.getTotalSeconds()));
            else if (statIndex == 5)
                statValues[index].setText(PriceFormatter.formatDuration(t.getSessionSeconds()));
            else if (statIndex == 4)
                statValues[index].setText("" + viewModel.getTotalCalories());

        }
    }

    /**
     * onStateUpdated passes the timer's next exercise as current and the one after it as next. In
     * landscape, a null argument clears the matching label on the visualiser.
     */
    void updateNextExercise(Exercise current, Exercise next) {

        if (themeId == AppConstants.statusDone) {

            // Update on circle
            if (current != null)
                ((LandscapeWorkoutVisualiser) timerView).setSecondaryLabel(current.getName(),
                        current.getDescription(),
                        current.getColor(context));
            else
                ((LandscapeWorkoutVisualiser) timerView).clearSecondaryLabel();
            if (next != null)
                ((LandscapeWorkoutVisualiser) timerView).setPrimaryLabel(next.getName(),
                        next.getDescription(),
                        next.getColor(context));
            else
                ((LandscapeWorkoutVisualiser) timerView).clearPrimaryLabel();

        } else {

            Log.v("onExerciseStarting", "updateNextUp");

            if (current != null) {
                currentExerciseText.setText(current.getName());
                currentExerciseText.setTextColor(current.getColor(context));

                if (next != null) {
                    nextExerciseText.setText(next.getName());
                    nextExerciseText.setTextColor(next.getColor(context));

                } else {
                    // With no following exercise, the next label reads finished in the theme's
                    // text color instead of an exercise color.
                    nextExerciseText.setText(R.string.finished);

                    theme.resolveAttribute(R.attr.colorText, typedValue, true);
                    nextExerciseText.setTextColor(typedValue.data);
                }
            } else {
                currentExerciseText.setText(R.string.finished);

                theme.resolveAttribute(R.attr.colorText, typedValue, true);
                currentExerciseText.setTextColor(typedValue.data);

                nextExerciseText.setText("");
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes things in order: first the controls panel, then an open list, and only then
        // asks whether to finish. It never ends the workout without the dialog.
        if (isControlsVisible()) {
            setControlsVisible(false);
            return;
        }

        if (panelState == 1) { // close list
            setPanelState(0);
        } else
            confirmFinish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeId = AppPreferences.getOptionsTheme(ActivityActivity.this);
        // The theme must be set before setContentView so the layout inflates with its attributes,
        // such as colorText.
        setTheme(AppConstants.titleResIds[themeId]);

        Log.v("theme", "Theme: " + themeId + "  " + AppConstants.titleResIds[themeId]);

        // The landscape theme uses the large layout only when both the test and debug flags are
        // on; other themes get the portrait layout.
        if (themeId == AppConstants.statusDone) {
            if (AppConstants.testModeEnabled && AppConstants.debugEnabled) {
                setContentView(R.layout.activity_activity_large);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                WindowHelper.configureWindow(getWindow());
            } else {
                setContentView(R.layout.activity_activity_default_landscape);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                WindowHelper.configureWindow(getWindow());

            }
        } else {
            setContentView(R.layout.activity_activity_default);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The view model must exist before bindStatViews, which reads viewModel.getSettingValue for
        // each slot.
        viewModel = new ViewModelProvider(this).get(WorkoutViewModel.class);

        activity = this;
        context = this;
        theme = getTheme();
        titleTypeface = FontLoader.loadTitleTypeface(context);
        typeface = FontLoader.loadBodyTypeface(context);

        bindStatViews();

        // A partial wake lock keeps the CPU running while the screen is off, so the timer can keep
        // counting. Without the power service the lock stays null, and every later use checks for
        // that.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "exercise_timer:wake_lock");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }

        // While this screen is in front, the volume keys adjust the music stream used for the
        // workout audio.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        listGroup = findViewById(R.id.listGroup);
        timerGroup = findViewById(R.id.timerGroup);

        repeatCountText = findViewById(R.id.repeatCountText);
        repeatIcon = findViewById(R.id.repeatIcon);
        repeatCountText.setTypeface(typeface);
        // Kept hidden until heart-rate data is available; see setPanelState and onUpdate.
        repeatIcon.setVisibility(View.GONE);
        videoButton = findViewById(R.id.videoBtn);

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a preview dialog only when the current exercise has a videoUrl.
                Exercise exercise = viewModel.timer.getCurrentExercise();
                if (exercise == null || exercise.videoUrl == null) return;
                // Show preview dialog
                VideoPreviewDialog previewDialog = new VideoPreviewDialog(activity, getApplication(), exercise.videoUrl);
                previewDialog.show();

            }
        });

        startButton = findViewById(R.id.startBtn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Toggle workout */
                Log.v("life", "tap start 1");
                if (viewModel.timer == null) return;
                Log.v("life", "tap start 2");

                // The pause toggle must run first so the notification and setPlaying read the new
                // state; playing is signalled only for state 2.
                viewModel.togglePause();
                updateServiceNotification();

                viewModel.alerts.setPlaying(viewModel.timer.getState() == 2);
            }
        });

        restartButton = findViewById(R.id.resetBtn);
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.stopWorkout();
                updateServiceNotification();
            }
        });
        ViewCompat.setElevation(restartButton, 0);

        skipButton = findViewById(R.id.skipBtn);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and re-enabled inside the same click handler, around the
                // completeRep call.
                skipButton.setEnabled(false);
                viewModel.completeRep();
                skipButton.setEnabled(true);
            }
        });

        prevButton = findViewById(R.id.prevBtn);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.previousStep();
            }
        });

        nextButton = findViewById(R.id.nextBtn);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.nextStep();
            }
        });

        listToggleButton = findViewById(R.id.btnList);
        listToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two panel states, 0 and 1.
                if (panelState == 0)
                    setPanelState(1);
                else
                    setPanelState(0);
            }
        });
        panelToggleButton = findViewById(R.id.btnControlPanel);
        panelToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(controlsLayout.getVisibility() != View.VISIBLE);
            }
        });
        countdownLayout = findViewById(R.id.pauseLayout);
        countdownText = findViewById(R.id.pauseText);
        countdownText.setTypeface(typeface);
        countdownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutTimer timer = viewModel.timer;
                if (timer == null) return;
                // Ends the rest at once and notifies the view model with the prep state, as if the
                // countdown had run out.
                timer.endRest();
                viewModel.notifyState("prep");
            }
        });

        exerciseNotesText = findViewById(R.id.exerciseNotesText);

        workoutNameText = findViewById(R.id.workoutNameText);
        workoutDescText = findViewById(R.id.workoutDescText);

        finishNoteEdit = findViewById(R.id.noteEdit);

        videoGroup = findViewById(R.id.videoGroup);

        videoPlayerGroup = findViewById(R.id.videoPlayerGroup);
        // Both video areas start hidden; updateVideoInfo shows them once the workout is known.
        videoPlayerGroup.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);

        videoTitleText = findViewById(R.id.videoText);
        webLayout = findViewById(R.id.mediaLayout);
        webLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getWorkout() == null) return;
                // Opens the workout's linkUrl in WebActivity, titled with the video string; it
                // does nothing before the workout is loaded.
                WebActivity.start(context, viewModel.getWorkout().linkUrl, getString(R.string.video));
            }


        });

        youTubePlayerView = findViewById(R.id.youtubePlayerView);
        // The player view follows this activity's lifecycle; onDestroy also releases it
        // explicitly.
        getLifecycle().addObserver(youTubePlayerView);
        Log.v("video", "init");

        exerciseImage = findViewById(R.id.exerciseGif);

        // Build circle
        timerView = findViewById(R.id.progressView);
        // Only the landscape visualiser takes these colors and the large-layout switch. The debug
        // and test pair picks the exercise0 color instead of primary29, and the large layout
        // follows showDescription.
        if (timerView instanceof LandscapeWorkoutVisualiser) {

            // Set colors
            if (AppConstants.testModeEnabled && AppConstants.debugEnabled) {
                ((LandscapeWorkoutVisualiser) timerView).setProgressColors(ContextCompat.getColor(context, R.color.translucent1),
                        ContextCompat.getColor(context, R.color.exercise0));
            } else {
                ((LandscapeWorkoutVisualiser) timerView).setProgressColors(ContextCompat.getColor(context, R.color.translucent1),
                        ContextCompat.getColor(context, R.color.primary29));

            }

            ((LandscapeWorkoutVisualiser) timerView).setLargeLayout(viewModel.showDescription);

        }
        // These settings go to both timer-view kinds through AbstractCircleView.
        timerView.setPrimaryProgressOffset(0.05f);
        timerView.setNextExerciseSize(getResources().getDimension(R.dimen.exercise_title_small_size));
        timerView.setTitleScrollMaxLength(15);

        timerView.setImage(exerciseImage);

        // Taps on the timer center toggle the workout while it is not active and the list is closed
        timerView.setOnCenterTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // fullscreenTouch decides which of the two touch targets responds: this center
                // area when it is false, touchLayer when it is true. Neither responds while the
                // list is open. Returning true for every event, including ACTION_DOWN, keeps the
                // later events of the gesture, and so its ACTION_UP, coming to this listener.
                if (viewModel.fullscreenTouch || panelState == 1)
                    return false;

                if (event.getAction() == MotionEvent.ACTION_UP) {// only on action up
                    viewModel.startOrSkip();
                    updateServiceNotification();

                }

                return true;
            }
        });

        // Taps on this layer toggle the workout while it is active and the list is closed
        touchLayer = findViewById(R.id.touchLayer);
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This is the mirror of the center listener's check, so one tap never triggers
                // both.
                if (!viewModel.fullscreenTouch || panelState == 1)
                    return false;

                if (event.getAction() == MotionEvent.ACTION_UP) {// only on action up

                    viewModel.startOrSkip();
                    updateServiceNotification();
                }
                return true;
            }
        });


        recyclerView = findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged after a reps edit redraws the row without a
        // change animation.
        recyclerView.setItemAnimator(null);

        // set up the RecyclerView
        adapter = new WorkoutAdapter(this, new SelectionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, View clickedView) {
                // The adapter position is converted to an exercise index before jumping, because
                // list rows and exercises need not line up one to one.
                viewModel.jumpTo(adapter.getExerciseIndex(position), true);

            }
        }, viewModel);
        recyclerView.setAdapter(adapter);
        // This listener opens the reps editor for the clicked item, which must be an
        // ExerciseSegment, and redraws that row once the edit is confirmed.
        adapter.setClickListener(new SelectionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object clickedItem, int position, View view) {
                showPlusMinusDialog((ExerciseSegment) clickedItem, position, new SuccessCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer index) {
                        adapter.notifyItemChanged(index);
                    }
                });
            }
        });

        smoothScroller = new OffsetLinearLayoutManager(context);

        int iconsColor = ContextCompat.getColor(context, R.color.primary29);

        playDrawable = ContextCompat.getDrawable(context, R.drawable.ic_play_color);
        DrawableCompat.setTint(playDrawable, iconsColor);

        pauseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pause);
        DrawableCompat.setTint(pauseDrawable, iconsColor);

        skipDrawable = ContextCompat.getDrawable(context, R.drawable.ic_skip);
        DrawableCompat.setTint(skipDrawable, iconsColor);

        listDrawable = ContextCompat.getDrawable(context, R.drawable.ic_list_mirrored);
        DrawableCompat.setTint(listDrawable, iconsColor);

        stopDrawable = ContextCompat.getDrawable(context, R.drawable.ic_stop);
        DrawableCompat.setTint(stopDrawable, iconsColor);

        collapseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_expand);
        DrawableCompat.setTint(collapseDrawable, iconsColor);

        expandDrawable = ContextCompat.getDrawable(context, R.drawable.ic_expand_less);
        DrawableCompat.setTint(expandDrawable, iconsColor);

        controlsLayout = findViewById(R.id.buttonsLayout);

        /* Toggles the workout when the start button broadcast arrives. */
        IntentFilter startFilter = new IntentFilter("com.ixvofen.exercisetimer.action.start_btn");
        // Local broadcasts with the start_btn action arrive at startReceiver until onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(startReceiver, startFilter);

        viewModel.setFinishListener(new WorkoutViewModel.WorkoutFinishListener() {
            @Override
            public void onWorkoutFinished() {
                // At workout end, the app may offer to install voice data when voice options are
                // on; see checkTtsDataInstalled.
                checkTtsDataInstalled();
            }
        });

        viewModel.setWorkoutListener(new WorkoutListener() {
            @Override
            public void onFinished(boolean closeImmediately) {
                // Heart-rate alerts are stopped only on the delayed path; the immediate path goes
                // straight to finishWorkout, which stops all alerts.
                if (!closeImmediately)
                    viewModel.alerts.stopHeartRate();

                finishWorkoutAfterDelay(closeImmediately);
            }

            @Override
            public void onUpdate(int statusCode, WorkoutTimer timer, boolean stepChanged, boolean repsChanged) {

                if (timer == null) return;
                // A reps-only change refreshes just the stat slots and skips the progress, labels
                // and list handling below.
                if (repsChanged) {
                    refreshStatValues(timer);
                } else {

                    Exercise exercise = timer.getCurrentExercise();
                    if (exercise == null) return;

                    // set current exercise progress
                    timerView.setCurrentExerciseProgress(timer.getProgressPercent());
                    if (stepChanged) {
                        // When a new step starts with rest, the overlay shows the rest seconds,
                        // for example 10, with a 200 ms zoom-in. The method then returns early,
                        // skipping the segment progress, list scroll and view reset below until a
                        // later update.
                        if (timer.restTime > 0) {
                            // update countdown text
                            countdownText.setText("" + timer.restTime);
                            countdownLayout.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.ZoomIn).duration(200).playOn(countdownText);
                            return;
                        } else {
                            countdownLayout.setVisibility(View.GONE);
                            timerView.setCurrentText(exercise.getName(), exercise.getColor(context));
                            timerView.setPressNextActive(exercise.isReps);
                            // A reps exercise shows elapsed time next to its rep target; a timed
                            // one shows the seconds left in the step.
                            if (exercise.isReps)
                                timerView.setTimeText(PriceFormatter.formatTime(timer.getElapsedSeconds()), exercise.reps);
                            else
                                timerView.setTime(PriceFormatter.formatTime(timer.getRemainingStepSeconds()));
                            timerView.setExerciseProgress(timer.getPlan().getStepLists(), timer.getTotalSeconds());
                            refreshStatValues(timer);
                            updateControls(timer);

                            // The heart-rate row shows only with the list collapsed, as in
                            // setPanelState.
                            if (panelState == 0) {

                                HeartRateData heartRate = viewModel.heartRateData;
                                if (heartRate != null && heartRate.isAvailable()) {
                                    repeatCountText.setText("" + viewModel.heartRateData.getBpm());
                                    repeatCountText.setVisibility(View.VISIBLE);
                                    repeatIcon.setVisibility(View.VISIBLE);
                                } else {
                                    repeatCountText.setVisibility(View.GONE);
                                    repeatIcon.setVisibility(View.GONE);
                                }
                            } else {
                                repeatCountText.setVisibility(View.GONE);
                                repeatIcon.setVisibility(View.GONE);
                            }


                            // The notification and the list progress are refreshed only when a
                            // step actually changes, not on every tick.
                            updateServiceNotification();
                            adapter.refreshProgress();
                        }
                    }

                    timerView.setCurrentSegmentProgress(timer.getTotalProgressPercent(), timer.getStepIndex());

                    // While the list is open it follows the current row on every update.
                    if (panelState == 1) {
                        adapter.scrollToCurrent();
                    }

                    timerView.reset();
                }
            }

            @Override
            public void onCountdown(WorkoutTimer timer, int nextSecond) {
                viewModel.alerts.playCountdownTick(nextSecond, timer);
            }

            @Override
            public void onStepEnd(WorkoutTimer timer) {
                // Scrolls the list to the row for the current set and rep when a step ends.
                adapter.scrollToItem(viewModel.timer.getSetIndex(), viewModel.timer.getRepIndex());
            }

            @Override
            public void onHalfway(WorkoutTimer timer) {
                viewModel.alerts.playHalfway();
            }

            @Override
            public void onSetChanged(int reps) {
                viewModel.alerts.playSetChange();
            }

            @Override
            public void onStateUpdated(WorkoutTimer timer, boolean forward) {
                // prepare next exercise
                Exercise exercise = timer.getCurrentExercise();
                if (exercise == null) return;

                // update GIF
                if (exercise.imgUrl == null || exercise.imgUrl.length() == 0) {
                    timerView.setGifVisibility(false);
                    clearExerciseImage();
                } else {
                    timerView.setGifVisibility(true);
                    loadExerciseGif(exercise.imgUrl);
                }

                // update notes
                if (exercise.note.length() == 0) {
                    exerciseNotesText.setVisibility(View.INVISIBLE);
                } else {
                    if (panelState == 0 && viewModel.showDescription)
                        exerciseNotesText.setVisibility(View.VISIBLE);
                    exerciseNotesText.setText(exercise.note);
                    exerciseNotesText.setSelected(true);
                }

                // update next exercise
                Exercise nextExercise = timer.getNextExercise();
                Exercise exerciseAfter = timer.getExerciseAfterNext();

                // The names passed are the timer's next exercise and the one after it; see
                // updateNextExercise.
                updateNextExercise(nextExercise, exerciseAfter);
                if (panelState == 1)
                    scrollToCurrentExercise();

                // get ready
                viewModel.alerts.showExercise(
                        timer.getCachedExercise(),
                        exercise, nextExercise,
                        viewModel.enabled,
                        timer.getStepIndex() == 0,
                        timer.isFirstRep(),
                        timer.getSetIndex(),
                        forward);


            }

            @Override
            public void onRestTick() {
                // Rest ticks are sounded only when viewModel.enabled is true.
                if (viewModel.enabled) {
                    viewModel.alerts.playRestTick();
                }
            }

            @Override
            public void onAttach(WorkoutTimer timer) {

                // A plan with no step lists, or with an empty first list, closes the screen at
                // once; for example, zero lists gives length 0 and finish runs before anything is
                // drawn.
                if (timer.getPlan().getStepLists().length == 0 || timer.getPlan().getStepLists()[0].size() == 0) {
                    finish();
                    return;
                }

                // Segments go to the timer view before the GIF, names and service start, so the
                // visualiser has its layout before any progress update.
                timerView.setSegments(timer.getPlan().getStepLists());

                // pre-load current GIF
                Exercise exercise = timer.getCurrentExercise();
                if (exercise != null) {
                    if (exercise.imgUrl == null || exercise.imgUrl.length() == 0) {
                        timerView.setGifVisibility(false);
                        clearExerciseImage();
                    } else {
                        timerView.setGifVisibility(true);
                        loadExerciseGif(exercise.imgUrl);
                    }
                }

                workoutDescText.setText(timer.getWorkoutModel().getDescription());
                workoutNameText.setText(timer.getWorkoutModel().getName());

                viewModel.sendWorkout(timer);
                viewModel.sendState(timer, "start workout");
                Log.v("life", "on init workout name:" + timer.getWorkoutModel().getName());

                // Start foreground service
                startForegroundService();

                updateVideoInfo(timer.getWorkoutModel());
            }
        });
        // Every listener above is registered before init, so callbacks fired during loading find
        // them in place. The 0 default is never used, because the extra is known to exist.
        if (getIntent().hasExtra("key_workout_id")) {
            long workoutId = getIntent().getLongExtra("key_workout_id", 0);
            viewModel.init(workoutId);

        } else {
            finish();
        }

        viewModel.setSuccessCallback(new SuccessCallback() {
            @Override
            public void onSuccess(Object timesCompleted) {
                // The view model passes an Integer here, the completed count shown by the paywall
                // dialog.
                new PaywallDialog(context, (Integer) timesCompleted).show();
            }
        });
    }

    /**
     * The delayed path waits 1000 ms on the calling thread's looper before finishWorkout; the
     * immediate path finishes synchronously.
     */
    void finishWorkoutAfterDelay(boolean instantFinish) {
        if (instantFinish) {
            finishWorkout();
            return;
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {
                finishWorkout();
            }
        }, 1000);
    }

    void finishWorkout() {
        // Alerts are stopped and the finish is notified before the segments are cleared. The note
        // is copied from finishNoteEdit before viewModel.finishWorkout, so the saved record
        // includes it.
        viewModel.alerts.stopAll();
        viewModel.notifyFinished();

        timerView.clearSegments();

        viewModel.note = finishNoteEdit.getText().toString();

        viewModel.finishWorkout(
                new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long historyId) {
                        // The first callback receives a history id and opens FinishActivity for it
                        // before closing; the second callback only closes the screen.
                        FinishActivity.start(context, historyId);
                        finish();
                    }
                },
                new SuccessCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        finish();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the wake lock and the player view, removes the broadcast receiver and
        // stops and unbinds the foreground service.
        super.onDestroy();
        viewModel.onDestroy();
        if (wakeLock != null)
            wakeLock.release();

        if (youTubePlayerView != null)
            youTubePlayerView.release();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(startReceiver);
        stopForegroundService();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The wake lock is dropped whenever the screen leaves the foreground; onPostResume
        // acquires it again.
        viewModel.onPause();

        if (wakeLock != null) {
            wakeLock.release();
        }
    }


    @Override
    public void onPostResume() {
        super.onPostResume();
        // The keep-screen-on preference is read on every resume, so a change made in settings
        // applies when the user comes back.
        if (PreferenceStore.getBoolean(context, AppPreferences.optionsWakeText)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (wakeLock != null)
            wakeLock.acquire();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view model gets its resume notice after the activity's own onResume.
        viewModel.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();


        // The view model gets its start notice after the activity's own onStart.
        viewModel.onStart();
    }
}
