/*
 * Wraps Android's TextToSpeech engine so the app can speak text in the device's default language.
 * initialise must run before speechToText, because speechToText uses the engine field without a
 * null check. The engine reports readiness later through onInit. If the default locale's voice
 * data is missing or unsupported, it may show a single dialog offering to install voice data.
 * onDestroy releases the engine.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.Locale;

public class TTSHandler {
    Activity activity;
    TextToSpeech textToSpeech;

    public TTSHandler(Activity activity) {
        this.activity = activity;
    }

    public void initialise() {
        // The engine binds asynchronously, so onInit runs later, after the assignment, and can
        // safely read textToSpeech.
        textToSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR (in practice SUCCESS) goes on to set the language.
                if (status != TextToSpeech.ERROR) {
                    int result = textToSpeech.setLanguage(Locale.getDefault());
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported." + " starting activity");
                        // The dialog is considered only if at least one of these three preference
                        // flags is on.
                        if (PrefGen.isPrefOn(Configuration.preferenceKeys[4], activity) || PrefGen.isPrefOn(Configuration.preferenceKeys[2], activity) || PrefGen.isPrefOn(Configuration.preferenceKeys[3], activity)) {
                            //If preference on
                            if (PrefGen.isPrefOn(Configuration.preferenceKeys[16], activity)) {
                                // The flag is cleared before the dialog is shown, so the prompt
                                // appears at most once until the flag is set again.
                                PrefGen.setPref(Configuration.preferenceKeys[16], false, activity);
                                new MaterialDialog.Builder(activity)
                                        .title(R.string.no_voice_found_title)
                                        .content(R.string.no_voice_found_desc)
                                        .positiveText(R.string.no_voice_found_ok)
                                        .theme(Theme.LIGHT)
                                        .negativeText(R.string.no_voice_found_cancel)
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                Intent checkIntent = new Intent();
                                                checkIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                                // Request code 10 comes back to the hosting
                                                // activity's onActivityResult.
                                                activity.startActivityForResult(checkIntent, 10);
                                            }

                                            // Cancelling only dismisses the dialog, and the
                                            // unsupported language stays in place.
                                            @Override
                                            public void onNegative(MaterialDialog dialog) {

                                            }
                                        }).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * QUEUE_FLUSH drops any utterance still queued or playing, so the newest text is spoken at
     * once.
     */
    void speechToText(String text) {
        // API 21 added the overload that takes a Bundle and an utterance ID; older versions need
        // the HashMap form.
        if (Build.VERSION.SDK_INT >= 21) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void onDestroy() {
        // The null check covers onDestroy being called when initialise never ran.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
