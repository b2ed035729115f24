/*
 * Plays the timer's audio cues through one SoundPool and manages transient audio focus. The
 * constructor loads a countdown sample and an exercise sample for each of ten selectable sounds,
 * plus a metronome tick, and stores their sample ids by slot. start resets tickCount and posts
 * tickRunnable on the handler, which calls playRoundBeep every 500 ms. playRoundBeep maps the
 * selection through exerciseOrder to a slot and hands the sample to playSound, which first stops
 * the last stream of that same sample. requestFocus and releaseFocus share the hasAudioFocus flag,
 * so each acts only when focus is in the opposite state.
 */
package app.alerts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;

import com.ixvofen.exercisetimer.R;

public class BeepPlayer {
    /**
     * Icon resources per selection position, in the same order as the selection list; positions 6
     * to 9 share one icon.
     */
    public static final int[] drawableIds = new int[]{
            R.drawable.ic_timer_24dp,
            R.drawable.ic_bell_white_24px,
            R.drawable.ic_gong,
            R.drawable.ic_air_horn,
            R.drawable.ic_boxing,
            R.drawable.ic_gamepad,
            R.drawable.ic_bell_white_24px,
            R.drawable.ic_bell_white_24px,
            R.drawable.ic_bell_white_24px,
            R.drawable.ic_bell_white_24px,
    };

    /**
     * Boolean flags per selection position, indexed like drawableIds; positions 3 to 9 are true.
     */
    public static final boolean[] loudFlags = new boolean[]{
            false,
            false,
            false,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
    };

    //maps the position of a sound in the selection to the slot its loaded sounds are stored in
    public static final int[] exerciseOrder = new int[]{2, 0, 1, 3, 4, 5, 6, 7, 8, 9};


    Context context;
    SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load, indexed by slot (the value from exerciseOrder), not
     * by selection position.
     */
    int[] exerciseSoundIds = new int[10];
    /**
     * Several slots hold the same sample id, and streamIds is keyed by sample id, so those slots
     * also share one tracked stream.
     */
    int[] countdownSoundIds = new int[10];
    int metronomeSoundId;
    // Last stream started for each sample id.
    private final SparseIntArray streamIds = new SparseIntArray();
    private boolean hasAudioFocus = false;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so tickRunnable runs on
     * that thread.
     */
    final Handler handler = new Handler();
    /**
     * Selection position last passed to start; tickRunnable reads it on every tick.
     */
    int rounds = 0;
    /**
     * Ticks since the last start: 0 to 2 play the countdown, 3 plays the exercise sound, and
     * higher values end the sequence.
     */
    int tickCount = 0;
    float volume = 1;


    public BeepPlayer(Context context, int percentVolume) {
        this.context = context;
        // Converts a percentage to SoundPool's 0 to 1 gain; for example, 75 becomes 0.75.
        volume = ((float) percentVolume) / 100;
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();


        // With at most three streams, SoundPool stops the lowest-priority stream when a fourth
        // starts, so the exercise sound's higher priority keeps it over countdown beeps.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(3)
                .build();

        //bell
        exerciseSoundIds[exerciseOrder[0]] = soundPool.load(this.context, R.raw.bell, 1);

        //modern
        countdownSoundIds[exerciseOrder[0]] = soundPool.load(this.context, R.raw.modern_countown_beep, 1);
        exerciseSoundIds[exerciseOrder[1]] = soundPool.load(this.context, R.raw.modern_exercise_beep, 1);
        // Position 1 reuses position 0's countdown sample instead of loading its own; positions 3
        // and 4 do the same.
        countdownSoundIds[exerciseOrder[1]] = countdownSoundIds[exerciseOrder[0]];

        //yoga
        exerciseSoundIds[exerciseOrder[2]] = soundPool.load(this.context, R.raw.yoga_exercise_bell, 1);
        countdownSoundIds[exerciseOrder[2]] = soundPool.load(this.context, R.raw.yoga_countdown_bell, 1);

        //airhorn
        exerciseSoundIds[exerciseOrder[3]] = soundPool.load(this.context, R.raw.air_horn, 1);
        countdownSoundIds[exerciseOrder[3]] = countdownSoundIds[exerciseOrder[0]];

        //boxing
        exerciseSoundIds[exerciseOrder[4]] = soundPool.load(this.context, R.raw.boxing, 1);
        countdownSoundIds[exerciseOrder[4]] = countdownSoundIds[exerciseOrder[0]];

        //arcade
        exerciseSoundIds[exerciseOrder[5]] = soundPool.load(this.context, R.raw.arcade_exercise, 1);
        countdownSoundIds[exerciseOrder[5]] = soundPool.load(this.context, R.raw.arcade_countdown, 1);

        //beep
        exerciseSoundIds[exerciseOrder[6]] = soundPool.load(this.context, R.raw.beep_exercise, 1);
        countdownSoundIds[exerciseOrder[6]] = soundPool.load(this.context, R.raw.beep_countdown, 1);

        //beep2
        exerciseSoundIds[exerciseOrder[7]] = soundPool.load(this.context, R.raw.beep2_exercise, 1);
        countdownSoundIds[exerciseOrder[7]] = soundPool.load(this.context, R.raw.beep2_countdown, 1);

        //beep3
        exerciseSoundIds[exerciseOrder[8]] = soundPool.load(this.context, R.raw.beep3_exercise, 1);
        countdownSoundIds[exerciseOrder[8]] = soundPool.load(this.context, R.raw.beep3_countdown, 1);

        //beep4
        exerciseSoundIds[exerciseOrder[9]] = soundPool.load(this.context, R.raw.beep4_exercise, 1);
        countdownSoundIds[exerciseOrder[9]] = soundPool.load(this.context, R.raw.beep4_countdown, 1);

        // The metronome sample sits outside the per-slot arrays and has no selection mapping.
        metronomeSoundId = soundPool.load(this.context, R.raw.metronome, 1);
    }

    /**
     * Plays three countdown beeps 500 ms apart, followed by the exercise sound
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Timeline after start: countdown beeps at about 1, 501 and 1001 ms, then the exercise
            // sound at about 1501 ms.
            if (tickCount < 3) {
                playRoundBeep(0, rounds);
                handler.postDelayed(tickRunnable, 500);
            } else if (tickCount == 3) {
                playRoundBeep(1, rounds);
                // This final post fires once more with tickCount 4, which matches neither branch,
                // so it only increments the counter and the chain ends.
                handler.postDelayed(tickRunnable, 500);
            }
            // The counter is incremented after the check, so the first run sees 0.
            tickCount++;
        }
    };


    /**
     * Plays the countdown sound (time 0) or the exercise sound of the selected sound;
     * any other time plays the exercise sound looped twice
     */
    public void playRoundBeep(int time, int rounds) {

        if (time == 0) {
            // rounds must be 0 to 9 and is translated through exerciseOrder; for example, position
            // 0 plays slot 2's samples.
            playSound(countdownSoundIds[exerciseOrder[rounds]], 0, 5, volume);
        } else if (time == 1)
            playSound(exerciseSoundIds[exerciseOrder[rounds]], 0, 10, volume);
        else {
            // A loop value of 2 makes SoundPool repeat the sample after its first play, and
            // priority 20 ranks it above the single beeps.
            playSound(exerciseSoundIds[exerciseOrder[rounds]], 2, 20, volume);
        }
    }

    public void playMetronome() {
        // Plays quieter than the beeps: at 75 percent the tick plays at 0.6.
        playSound(metronomeSoundId, 0, 1, volume * 0.8f);
    }

    //Play a sound using SoundPool
    public void playSound(int id, int loop, int mPoolPriority, float volume) {
        //Stop the sound just in case it is playing
        soundPool.stop(streamIds.get(id));
        // The new stream id replaces the old one, so only the latest stream of each sample can be
        // stopped; play returns 0 on failure, the same value get returns for a sample never
        // played.
        streamIds.put(id, soundPool.play(id,
                volume, //left volume
                volume, //right volume
                mPoolPriority, //stream priority
                loop, //loop
                1)); //playback speed

    }

    /**
     * To start playing the countdown sounds
     */
    public void start(int rounds) {
        this.rounds = rounds;
        // Removing pending ticks first keeps a restart from running two interleaved sequences.
        handler.removeCallbacks(tickRunnable);
        tickCount = 0;
        // The 1 ms delay runs the first tick later on the handler's thread instead of inside
        // start.
        handler.postDelayed(tickRunnable, 1);
    }

    public void releaseFocus() {
        if (!hasAudioFocus) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null == audioManager) {
            return;
        }
        // The null argument matches the null listener passed in requestFocus.
        audioManager.abandonAudioFocus(null);
        hasAudioFocus = false;
    }

    public void releaseFocusDelayed() {
        if (!hasAudioFocus) return;
        // When it fires, releaseFocus checks hasAudioFocus again, so a release made in the
        // meantime turns it into a no-op.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseFocus();
            }
        }, 1000);
    }

    public boolean requestFocus(boolean soundEnabled) {
        // Returns false without making a request when focus is already held, so true means newly
        // granted, not merely held.
        if (hasAudioFocus || !soundEnabled) return false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null == audioManager) {
            return false;
        }
        // Request audio focus
        int result = audioManager.requestAudioFocus(null, // focus change listener
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d("AudioFocus", "Audio focus received");
            hasAudioFocus = true;
            return true;
        } else {
            Log.d("AudioFocus", "Audio focus NOT received");
        }
        return false;
    }
}
