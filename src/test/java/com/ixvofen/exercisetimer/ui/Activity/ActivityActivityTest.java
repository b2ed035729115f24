/*
 * Runs saved workouts on the timer screen under Robolectric, where idleFor on the main looper
 * advances the clock and the timer's ticks. Each test saves a workout through WorkoutRepository
 * and waits for its id. It then calls startTimer, which builds the overview, clicks start and
 * builds ActivityActivity from the recorded intent. Alerts are checked through shadows: spoken
 * text on the last TextToSpeech instance, the vibrator's last duration, and sounds played by the
 * SoundPool that field reaches by reflection. The preferences each test switches on decide which
 * alerts must appear.
 */
package com.ixvofen.exercisetimer.ui.Activity;

import static app.sync.RepositoriesTest.exercise;
import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import app.model.workout.Exercise;
import app.model.workout.Workout;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;
import app.sync.WorkoutRepository;

import com.google.firebase.FirebaseApp;
import com.ixvofen.exercisetimer.ForegroundService;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.Finish.FinishActivity;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/** A saved workout run from its overview to the finish screen, with the voice alerts on (premium reads the names). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void workoutRunsFromOverviewToFinishWithAlertsInOrder() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Every voice switch is stored before the screen opens, so the alerts find them set from
        // the first step.
        for (String voice : new String[]{AppPreferences.optionsReadNextExercise, AppPreferences.optionsReadNewLap,
                AppPreferences.optionsWorkoutFinishVoice, AppPreferences.optionsStartStopVoice}) {
            PreferenceStore.putBoolean(app, true, voice);
        }
        new AppPreferences(app).setPremium(true);
        Workout workout = new Workout();
        workout.setName("Morning");
        workout.laps = 2;
        Exercise rest = exercise("Rest", 3);
        rest.isRest = true;
        // Each lap is Squats 4 s, a 3 s rest and Plank 4 s, i.e. 11 s; two laps make 22 s of
        // steps.
        workout.exercises.addAll(Arrays.asList(exercise("Squats", 4), rest, exercise("Plank", 4)));
        Long[] id = new Long[1];
        new WorkoutRepository(app).insertWorkout(workout, saved -> id[0] = (Long) saved);
        await(() -> id[0] != null);

        ActivityActivity screen = startTimer(app, id[0]);

        // The timer counts from the screen's opening; a pause holds the step where it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.startBtn).performClick();
        // The step's remaining seconds are noted at the pause, to show that the ten idle seconds
        // after it leave them unchanged.
        int left = screen.viewModel.timer.getRemainingStepSeconds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.viewModel.timer.isPaused());
        assertEquals(left, screen.viewModel.timer.getRemainingStepSeconds());
        screen.findViewById(R.id.startBtn).performClick();
        // After the 1 s already run, 21 s of steps are left; 30 s covers them and the finish with
        // room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Pause and Start come from the two clicks; the second lap is announced with New lap, and
        // the finish is spoken last.
        assertEquals(Arrays.asList("Squats", "Pause", "Start", "Rest", "Plank", "New lap", "Squats", "Rest", "Plank",
                "Workout finished"), shadowOf(voice).getSpokenTextList());

        // Both laps are saved; the finish screen (Firebase as Startup sets it up) shows one row per exercise.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        FirebaseApp.initializeApp(app);
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Three rows stand for Squats, Rest and Plank, not one row per exercise per lap.
        await(() -> finish.adapter.getItemCount() == 3);
    }

    /** Vibration and bell at a new step follow the user's switches; only the spoken name is premium. */
    @Test
    public void unpaidUsersStepStartVibratesAndRingsWithoutTheName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The name switch is on, yet without premium the name must not be spoken.
        for (String option : new String[]{AppPreferences.optionsVibrateExercise, AppPreferences.optionsExerciseBellText,
                AppPreferences.optionsReadNextExercise}) {
            PreferenceStore.putBoolean(app, true, option);
        }
        Workout workout = new Workout();
        workout.setName("Morning");
        workout.exercises.add(exercise("Squats", 4));
        Long[] id = new Long[1];
        new WorkoutRepository(app).insertWorkout(workout, saved -> id[0] = (Long) saved);
        await(() -> id[0] != null);

        ActivityActivity screen = startTimer(app, id[0]);
        // One second reaches the first step's start, where the vibration and the bell fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // getMilliseconds reports the last vibration's length, which must be 500 ms for a new
        // step.
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // beepPlayer and soundPool are reached by reflection through field, so renaming either of
        // them breaks this test.
        Object beepPlayer = field(screen.viewModel.alerts, "beepPlayer");
        assertTrue(shadowOf((SoundPool) field(beepPlayer, "soundPool")).wasResourcePlayed(R.raw.bell));
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("Squats"));
    }

    /** An exercise with its own sound (Exercise.bell, 1-based) rings that one at its step instead of the user's bell. */
    @Test
    public void exerciseWithItsOwnSoundRingsItAtItsStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.putBoolean(app, true, AppPreferences.optionsExerciseBellText);
        new AppPreferences(app).setPremium(true);
        Workout workout = new Workout();
        workout.setName("Morning");
        Exercise squats = exercise("Squats", 4);
        // With bell set to 4, the step must play air_horn and not the user's bell.
        squats.bell = 4;
        workout.exercises.add(squats);
        Long[] id = new Long[1];
        new WorkoutRepository(app).insertWorkout(workout, saved -> id[0] = (Long) saved);
        await(() -> id[0] != null);

        ActivityActivity screen = startTimer(app, id[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SoundPool sounds = (SoundPool) field(field(screen.viewModel.alerts, "beepPlayer"), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.air_horn));
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.bell));
    }

    /** The overview's start opens the timer screen, which binds the notification service (Robolectric hands over its binder). */
    static ActivityActivity startTimer(Application app, long workoutId) throws InterruptedException {
        // The service's own binder is registered for the bind, so when the timer screen binds
        // ForegroundService it receives a working one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ForegroundService.class),
                Robolectric.buildService(ForegroundService.class).create().get().onBind(null));
        // workout_id carries the saved row id the overview loads.
        WorkoutActivity overview = Robolectric.buildActivity(WorkoutActivity.class,
                new Intent(app, WorkoutActivity.class).putExtra("workout_id", workoutId)).setup().get();
        overview.findViewById(R.id.start_button).performClick();
        ActivityActivity screen = Robolectric.buildActivity(ActivityActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        // The timer is set only after the workout has loaded, so callers get the screen once it
        // can be driven.
        await(() -> screen.viewModel.timer != null);
        return screen;
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class; a field declared in a superclass
        // would throw NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
