package app.alerts;

import android.content.Context;
import android.os.Vibrator;

import com.ixvofen.exercisetimer.R;

import app.model.workout.Exercise;
import app.workout.WorkoutTimer;

/**
 * The timer's alerts: vibration, bell (BeepPlayer) and voice (SpeechAnnouncer) for each event,
 * each switched on or off by the user. setEnabledFlags takes the flags in groups of (vibrate,
 * bell, voice) in the order of the event constants below.
 */
public class WorkoutAlerts {

    /** Called back for speech engine problems: onFinished when it cannot start. */
    public interface Callback {
        void onFinished();

        void onError(Exception e);
    }

    static final int EXERCISE = 0;
    static final int COUNTDOWN = 1;
    static final int HALFWAY = 2;
    static final int NEW_LAP = 3;
    static final int WORKOUT_END = 4;
    static final int START_STOP = 5;

    private static final int VIBRATE = 0;
    private static final int BELL = 1;
    private static final int VOICE = 2;

    private final Context context;
    private final Callback callback;
    private boolean[] flags = new boolean[18];

    private int exerciseSound;
    private int countdownSound;
    private int volume = 100;
    private boolean readNextBefore;
    private boolean readReps;
    private boolean lowerMusic;

    private BeepPlayer beepPlayer;
    private SpeechAnnouncer speech;

    public WorkoutAlerts(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setEnabledFlags(boolean[] flags) {
        this.flags = flags;
    }

    public void configure(int exerciseSound, int countdownSound, int volume, boolean readNextBefore,
                          boolean readReps, boolean lowerMusic) {
        this.exerciseSound = exerciseSound;
        this.countdownSound = countdownSound;
        this.volume = volume;
        this.readNextBefore = readNextBefore;
        this.readReps = readReps;
        this.lowerMusic = lowerMusic;
    }

    /** Loads the sounds and starts the speech engine with the configured volume. */
    public void start() {
        beepPlayer = new BeepPlayer(context, volume);
        speech = new SpeechAnnouncer(context, volume, new SpeechAnnouncer.SpeechCallback() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onInitFailed() {
                callback.onFinished();
            }
        });
    }

    public void stop() {
        if (speech != null) {
            speech.shutdown();
        }
        if (beepPlayer != null) {
            beepPlayer.releaseFocus();
        }
    }

    public void stopAll() {
        stop();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private boolean on(int event, int kind) {
        int i = event * 3 + kind;
        return i < flags.length && flags[i];
    }

    private void vibrate(int event, long millis) {
        if (!on(event, VIBRATE)) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    private void bell(int event, int time, int sound) {
        if (on(event, BELL) && beepPlayer != null) {
            beepPlayer.playRoundBeep(time, sound);
        }
    }

    private void say(int event, String text) {
        if (!on(event, VOICE) || speech == null || text == null) return;
        // Other audio is lowered while the voice speaks, when the user asked for it.
        if (lowerMusic && beepPlayer != null && beepPlayer.requestFocus(true)) {
            speech.speak(text);
            beepPlayer.releaseFocusDelayed();
        } else {
            speech.speak(text);
        }
    }

    /**
     * A new step begins, by itself or after a skip: vibration and bell as the user switched them
     * (the exercise's own sound, Exercise.bell - 1, where it has one), and its name (with reps
     * when asked) when enabled (premium).
     */
    public void showExercise(Exercise cached, Exercise exercise, Exercise next, boolean enabled,
                             boolean firstStep, boolean firstRep, int setIndex, boolean forward) {
        if (exercise == null) return;
        vibrate(EXERCISE, 500);
        bell(EXERCISE, 1, exercise.bell > 0 ? exercise.bell - 1 : exerciseSound);
        if (!enabled) return;
        String text = exercise.getName();
        if (readReps && exercise.isReps && exercise.reps > 0) {
            text = context.getString(R.string.tts_reps, text, exercise.reps);
        }
        say(EXERCISE, text);
    }

    /**
     * The timer's cues at 5, 3, 2 and 1 seconds before a step ends: the 5-second cue reads the
     * next step's name (when asked), the others tick.
     */
    public void playCountdownTick(int second, WorkoutTimer timer) {
        if (second == 5) {
            Exercise next = timer.getNextExercise();
            if (readNextBefore && next != null) {
                say(EXERCISE, context.getString(R.string.tts_next, next.getName()));
            }
            return;
        }
        vibrate(COUNTDOWN, 150);
        bell(COUNTDOWN, 0, countdownSound);
        say(COUNTDOWN, String.valueOf(second));
    }

    public void playHalfway() {
        vibrate(HALFWAY, 300);
        bell(HALFWAY, 1, exerciseSound);
        say(HALFWAY, context.getString(R.string.tts_halfway));
    }

    public void playSetChange() {
        vibrate(NEW_LAP, 300);
        bell(NEW_LAP, 1, exerciseSound);
        say(NEW_LAP, context.getString(R.string.tts_new_lap));
    }

    /** The tick during rest, on the metronome sound. */
    public void playRestTick() {
        if (on(COUNTDOWN, BELL) && beepPlayer != null) {
            beepPlayer.playMetronome();
        }
    }

    public void setPlaying(boolean paused) {
        vibrate(START_STOP, 200);
        bell(START_STOP, 1, exerciseSound);
        say(START_STOP, context.getString(paused ? R.string.tts_pause : R.string.tts_start));
    }

    /**
     * The workout came to its own end (not skipped): the end alerts play during the delay before
     * the finish screen.
     */
    public void stopHeartRate() {
        vibrate(WORKOUT_END, 1000);
        bell(WORKOUT_END, 2, exerciseSound);
        say(WORKOUT_END, context.getString(R.string.tts_workout_finished));
    }
}
