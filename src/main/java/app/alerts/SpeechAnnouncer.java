/*
 * Speaks text through the platform TextToSpeech engine at a fixed volume and reports failures
 * through SpeechCallback. The constructor converts the percent volume and calls init, whose
 * asynchronous onInit checks the default locale and calls onInitFailed for negative statuses.
 * speak flushes queued speech and passes the volume with each utterance, and any exception thrown
 * there goes to onError. shutdown stops current speech and then releases the engine.
 */
package app.alerts;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class SpeechAnnouncer {

    Context context;
    SpeechCallback callback;
    float volume;


    public SpeechAnnouncer(Context context, int percentVolume, SpeechCallback callback) {
        this.callback = callback;
        this.context = context;
        // For example, 50 becomes 0.5, within the engine's 0 to 1 volume range.
        volume = ((float) percentVolume) / 100;
        init();
    }

    TextToSpeech tts;

    public void init() {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {

                if (status != TextToSpeech.ERROR) {

                    int result = tts.isLanguageAvailable(Locale.getDefault());

                    switch (result) {

                        case TextToSpeech.LANG_NOT_SUPPORTED:
                        case TextToSpeech.LANG_MISSING_DATA:

                            Log.e("tts", "This Language is not supported. starting activity");
                            break;

                        // Every other result, including the ones meaning the language is
                        // available, is logged here at error level.
                        default:
                            Log.e("tts", "error: " + result);
                            break;
                    }
                } else {
                    Log.e("tts", "error status: " + status);
                }
                // TextToSpeech.ERROR is -1, so this covers that status and any other negative one;
                // callback must be non-null here.
                if (status < 0)
                    callback.onInitFailed();


            }
        });
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }


    public void speak(String text) {
        try {
            if (tts != null) {

                Bundle bundle = new Bundle();
                bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);

                // QUEUE_FLUSH drops pending utterances, so a new announcement replaces the
                // previous one instead of following it.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, null);
            } else
                Log.e("tts", "textToSpeech is null");
        } catch (Exception e) {
            // callback must be non-null, otherwise this handler throws in turn.
            callback.onError(e);
            e.printStackTrace();
        }
    }


    public interface SpeechCallback {
        /**
         * Receives exceptions thrown while starting speech.
         */
        void onError(Exception e);

        /**
         * Called when the engine reports a negative initialization status.
         */
        void onInitFailed();
    }
}
