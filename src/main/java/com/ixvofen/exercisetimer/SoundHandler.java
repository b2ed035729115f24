/*
 * Plays four short clips through one SoundPool of up to five streams, which the constructor builds
 * with the API that matches the device. The constants double as indices into sounds, which holds
 * the pool's IDs in load order, and into streams, which keeps the last stream started for each
 * clip.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundHandler {

    public final static int BELL = 0, ONE = 1, TWO = 2, THREE = 3;
    int[] sounds = new int[4];
    int[] streams = new int[4];
    SoundPool soundPool;
    Activity activity;

    public SoundHandler(Activity activity) {
        this.activity = activity;
        // AudioAttributes and SoundPool.Builder exist from Lollipop on; older devices use the
        // deprecated constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(5)
                    .setAudioAttributes(audioAttrib)
                    .build();

        } else {
            //noinspection deprecation
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }


        // load returns at once and decodes in the background, so a play call made before decoding
        // finishes may produce no sound.
        sounds[0] = soundPool.load(activity, R.raw.bell, 1);
        sounds[1] = soundPool.load(activity, R.raw.one, 1);
        sounds[2] = soundPool.load(activity, R.raw.two, 1);
        sounds[3] = soundPool.load(activity, R.raw.three, 1);
    }

    /**
     * Stops the clip's previous stream first, so a clip never overlaps itself. A loopCount of 0
     * plays once, 2 plays three times and -1 loops until stopped; index must be between 0 and 3.
     */
    public void playSound(int index, int loopCount) {
        soundPool.stop(streams[index]);
        streams[index] = soundPool.play(sounds[index], 1, 1, 0, loopCount, 1f);
    }


}
