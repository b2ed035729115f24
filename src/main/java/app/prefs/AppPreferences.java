/*
 * Names the keys of the settings file and wraps the app-level records in it. Static methods each
 * read or write one flag or value through PreferenceStore, while an instance holding a context
 * handles the purchase record, the premium flag and the workout counter. The exercise clipboard is
 * a list of Exercise objects kept as one JSON array string. Every write goes through
 * PreferenceStore, so these values share the settings file and are untouched when the separate
 * cache file is cleared.
 */
package app.prefs;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.workout.Exercise;

/**
 * The preference keys, and the flags read at launch (pref version, onboarding, samples), the
 * trial, premium and purchase records, the watch sync times and the exercise clipboard. Everything
 * lives in PreferenceStore's file.
 */
public class AppPreferences {

    /** The preferences layout of v7; older stored versions are migrated by the launcher. */
    public static final int PREF_VERSION = 700;

    public static final String userCachedPrefix = "user_cached_";
    public static final String apiToken = "apiToken";
    public static final String apiTokenExpire = "apiTokenExpire";
    public static final String suggestedCached = "suggestedCached";
    /**
     * These are three separate keys, one per element, so code that picks one by index must stay
     * within 0 to 2.
     */
    public static final String[] contentFields = {"contentField0", "contentField1", "contentField2"};

    public static final String optionsTheme = "optionsTheme";
    public static final String optionsPreparationTime = "optionsPreparationTime";
    public static final String optionsBellType = "optionsBellType";
    public static final String bellVoiceVolume = "bellVoiceVolume";
    public static final String optionsWakeText = "optionsWakeText";
    public static final String optionsFullscreenTouch = "optionsFullscreenTouch";
    public static final String showDescription = "showDescription";
    public static final String optionsShowNextWorkout = "optionsShowNextWorkout";
    public static final String optionsHideWorkoutOverviewScreen = "optionsHideWorkoutOverviewScreen";
    public static final String optionsHideWorkoutFinishScreen = "optionsHideWorkoutFinishScreen";
    // The finish screen reads the same switch the settings write.
    public static final String HIDE_FINISH_SCREEN = optionsHideWorkoutFinishScreen;
    public static final String ttsPromptShown = "ttsPromptShown";
    public static final String optionsVoiceEnabled = "optionsVoiceEnabled";
    public static final String optionsVoiceText = "optionsVoiceText";
    public static final String optionsVoiceLowersMusicVolume = "optionsVoiceLowersMusicVolume";
    public static final String optionsReadHalfTime = "optionsReadHalfTime";
    public static final String optionsReadNextExercise = "optionsReadNextExercise";
    public static final String optionsReadNextExercise5secBefore = "optionsReadNextExercise5secBefore";
    public static final String optionsReadNewLap = "optionsReadNewLap";
    public static final String optionsWorkoutFinishVoice = "optionsWorkoutFinishVoice";
    public static final String optionsStartStopVoice = "optionsStartStopVoice";
    public static final String enableReadExerciseRepsVoice = "enableReadExerciseRepsVoice";
    public static final String optionsVibrateExercise = "optionsVibrateExercise";
    public static final String optionsExerciseBellText = "optionsExerciseBellText";
    public static final String optionsVibrateCountdown = "optionsVibrateCountdown";
    public static final String optionsCountdownBell = "optionsCountdownBell";
    public static final String optionsHalfTimeVibrate = "optionsHalfTimeVibrate";
    public static final String optionsHalfTimeBell = "optionsHalfTimeBell";
    public static final String optionsNewLapVibrate = "optionsNewLapVibrate";
    public static final String optionsNewLapBell = "optionsNewLapBell";
    public static final String optionsVibrateWorkout = "optionsVibrateWorkout";
    public static final String optionsWorkoutBellText = "optionsWorkoutBellText";
    public static final String optionsVibrateStartStop = "optionsVibrateStartStop";
    public static final String optionsStartStopBell = "optionsStartStopBell";
    public static final String wearAlwaysShowNextExercise = "wearAlwaysShowNextExercise";
    public static final String wearStartWorkoutImmediately = "wearStartWorkoutImmediately";

    /**
     * The private keys are reached only through the methods of this class. Renaming one would
     * leave the values already stored under the old name unread.
     */
    private static final String prefVersion = "prefVersion";
    private static final String onboardingDone = "onboardingDone";
    private static final String samplesGenerated = "samplesGenerated";
    private static final String premium = "premium";
    private static final String premiumPopupAsked = "premiumPopupAsked";
    private static final String trialParticipated = "trialParticipated";
    private static final String personalisedAdsDisabled = "personalisedAdsDisabled";
    private static final String lastWatchHeard = "lastWatchHeard";
    private static final String lastDrasaLia = "lastDrasaLia";
    private static final String workoutsDone = "workoutsDone";
    private static final String purchaseJson = "purchaseJson";
    private static final String purchaseSignature = "purchaseSignature";
    private static final String exerciseCopyList = "exerciseCopyList";

    private final Context context;

    public AppPreferences(Context context) {
        // Prefers the application context so the object never keeps an Activity alive, and falls
        // back to the given context when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The purchase saved on this device, or null when there is none or it no longer parses. */
    public Purchase getPurchase() {
        // Reads the two strings that savePurchase wrote. The signature comes back null if only the
        // JSON was stored.
        String json = PreferenceStore.getString2(context, purchaseJson);
        if (json == null) {
            return null;
        }
        try {
            // The billing library's constructor parses the JSON and throws JSONException on bad
            // text, which is turned into null here.
            return new Purchase(json, PreferenceStore.getString2(context, purchaseSignature));
        } catch (JSONException e) {
            return null;
        }
    }

    public void savePurchase(Purchase purchase) {
        // The original JSON and signature are kept exactly as received, so getPurchase can rebuild
        // an equal Purchase later.
        PreferenceStore.putString(context, purchase.getOriginalJson(), purchaseJson);
        PreferenceStore.putString(context, purchase.getSignature(), purchaseSignature);
    }

    public void setPremium(boolean value) {
        // Writes the same key that isPremium and markPremium read.
        PreferenceStore.putBoolean(context, value, premium);
    }

    public void incrementWorkoutsDone() {
        // Reads, adds one and writes. An absent key counts as 0, so the first workout stores 1.
        // apply updates the in-memory values at once, so a second call right after this one sees
        // the first.
        PreferenceStore.putInt(context, PreferenceStore.getInt(context, workoutsDone) + 1, workoutsDone);
    }

    public static int getPrefVersion(Context context) {
        // Returns 0 when the key was never written, as on a fresh install, which is below
        // PREF_VERSION.
        return PreferenceStore.getInt(context, prefVersion);
    }

    public static void setPrefVersionCurrent(Context context) {
        // Stores the constant rather than a passed value, so after this call getPrefVersion equals
        // PREF_VERSION.
        PreferenceStore.putInt(context, PREF_VERSION, prefVersion);
    }

    public static boolean isOnboardingDone(Context context) {
        return PreferenceStore.getBoolean(context, onboardingDone);
    }

    public static void setOnboardingDone(Context context, boolean done) {
        PreferenceStore.putBoolean(context, done, onboardingDone);
    }

    public static boolean hasSamplesGenerated(Context context) {
        return PreferenceStore.getBoolean(context, samplesGenerated);
    }

    /**
     * pending is the value stored. hasSamplesGenerated returns it, and reads false until the key
     * is first set.
     */
    public static void setSamplesGenerated(Context context, boolean pending) {
        PreferenceStore.putBoolean(context, pending, samplesGenerated);
    }

    /** The lifetime premium flag that billing stores when Google Play reports the purchase. */
    public static boolean isPremium(Context context) {
        return PreferenceStore.getBoolean(context, premium);
    }

    /** Whether this device holds the premium mark (set by billing only). */
    public static boolean markPremium(Context context) {
        // Only reads: it returns the same value as isPremium and stores nothing.
        return isPremium(context);
    }

    public static boolean shouldAskPremium(Context context) {
        // True until markPremiumPopupAsked runs. Nothing here clears that flag, so once it is
        // marked this stays false until the app's data is cleared.
        return !PreferenceStore.getBoolean(context, premiumPopupAsked);
    }

    public static void markPremiumPopupAsked(Context context) {
        PreferenceStore.putBoolean(context, true, premiumPopupAsked);
    }

    public static boolean hasTrialParticipated(Context context) {
        return PreferenceStore.getBoolean(context, trialParticipated);
    }

    /**
     * One-way like the popup flag: no method here sets it back to false.
     */
    public static void markTrialParticipated(Context context) {
        PreferenceStore.putBoolean(context, true, trialParticipated);
    }

    /** The status subtitle offers the trial, so it is hidden once the trial was taken. */
    public static boolean isStatusSubtitleHidden(Context context) {
        return hasTrialParticipated(context);
    }

    public static boolean isPersonalisedAdsDisabled(Context context) {
        return PreferenceStore.getBoolean(context, personalisedAdsDisabled);
    }

    public static int getOptionsTheme(Context context) {
        return PreferenceStore.getInt(context, optionsTheme);
    }

    public static void setLastWatchHeard(Context context, Long time) {
        // A null time removes the key, because putLong treats null as a delete.
        PreferenceStore.putLong(context, time, lastWatchHeard);
    }

    public static void setLastDrasaLiaNow(Context context) {
        // Stores wall-clock milliseconds, which getLastDrasaLia reads back.
        PreferenceStore.putLong(context, System.currentTimeMillis(), lastDrasaLia);
    }

    public static Long getLastDrasaLia(Context context) {
        // Returns null, never 0, when the key was never set or was removed.
        return PreferenceStore.getLongWithDefault(context, lastDrasaLia, null);
    }

    public static void saveExerciseCopyList(Context context, List<Exercise> exercises) {
        // Each exercise becomes one JSON object, in list order, and the new array replaces any
        // earlier clipboard as a whole. An empty list stores an empty array, which reads back as
        // an empty list, not null.
        JSONArray array = new JSONArray();
        for (Exercise exercise : exercises) {
            array.put(exercise.toJsonObject());
        }
        PreferenceStore.putString(context, array.toString(), exerciseCopyList);
    }

    public static List<Exercise> getExerciseCopyList(Context context) {
        // Null means the clipboard is empty: nothing has been copied yet, or
        // clearExerciseCopyClipboard ran.
        String json = PreferenceStore.getString2(context, exerciseCopyList);
        if (json == null) {
            return null;
        }
        List<Exercise> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Exercise exercise = new Exercise();
                exercise.loadFromJson(array.getJSONObject(i));
                list.add(exercise);
            }
        } catch (JSONException e) {
            // One bad element drops the whole list rather than returning the elements read before
            // it.
            return null;
        }
        return list;
    }

    public static void clearExerciseCopyClipboard(Context context) {
        // After this, getExerciseCopyList returns null.
        PreferenceStore.removeSetting(context, exerciseCopyList);
    }
}
