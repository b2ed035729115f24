/*
 * Stateless static helpers that screens call directly: dp/px conversion from the display metrics,
 * truncating a date to local midnight, copying a collection into a JSONArray, an Activity liveness
 * check, keyboard hiding wired over a whole view tree, a guarded jump to the text-to-speech
 * settings, YouTube id extraction, word capitalising, HTML page wrapping and exercise colour
 * lookup. No method stores state. The two setupHideKeyboardOnTouch methods leave touch listeners
 * on the views, and those listeners call hideKeyboard later.
 */
package app.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.SuccessCallback;
import app.workout.WorkoutStyles;

/**
 * Small shared helpers: unit conversion, keyboard, dates, text and HTML.
 */
public class AppUtils {

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");

    public static float dpToPx(float dp, Context context) {
        // With a display density of 2.0, 16 dp gives 32 px; pxToDp divides by the same density to
        // go back.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Midnight (local time) of the given day. */
    public static Date startOfDay(Date date) {
        // Calendar.getInstance uses the default time zone, so the midnight returned depends on the
        // device's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static JSONArray toJsonArray(Collection<?> values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        return array;
    }

    /** An Activity that is finishing or destroyed (or a null context) is not alive. */
    public static boolean isContextAlive(Context context) {
        // Activity is itself a ContextWrapper, so the loop has to stop at it; other wrappers are
        // unwrapped to their base until a non-wrapper or null is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A non-Activity base, such as the application context, counts as alive; a null one does
        // not.
        return context != null;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view still supplies a window token for the input
            // manager.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setupHideKeyboardOnTouch(View view, Activity activity) {
        setupHideKeyboardOnTouchWithCallback(view, activity, null);
    }

    /**
     * Touching any view of the tree except a text field hides the keyboard, then tells the
     * callback (with null).
     */
    public static void setupHideKeyboardOnTouchWithCallback(View view, final Activity activity, final SuccessCallback callback) {
        // Text fields get no listener, so tapping one does not hide the keyboard it is about to
        // show.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    if (callback != null) {
                        // This fires on every touch event of a gesture, so a single tap can call
                        // the callback several times.
                        callback.onSuccess(null);
                    }
                    // Returning false leaves the event unconsumed, so clicks and scrolling on the
                    // view still work.
                    return false;
                }
            });
        }
        // Only children present at the time of the call are covered; views added to the tree later
        // get no listener.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupHideKeyboardOnTouchWithCallback(group.getChildAt(i), activity, callback);
            }
        }
    }

    public static void openTtsSettings(Context context) {
        Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No text-to-speech settings screen on this device.
        }
    }

    /** The 11-character video id of a YouTube link, or null when the link has none. */
    public static String extractYoutubeId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String capitalizeWords(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean start = true;
        // The first character and each character after whitespace are upper-cased, and the rest
        // are left as they are: "hello  wORLD" becomes "Hello  WORLD".
        for (char c : text.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /** A full HTML page around the content, with the text in the given colour. */
    public static String wrapHtmlContent(String content, int textColor) {
        // The mask drops the alpha byte, and Locale.US keeps the hex digits ASCII: 0xFF336699
        // becomes #336699.
        String color = String.format(Locale.US, "#%06X", 0xFFFFFF & textColor);
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;padding:0;color:" + color + ";}</style></head><body>"
                + content + "</body></html>";
    }

    /** The exercise colours as colour values, in WorkoutStyles.colors order. */
    public static int[] getPrimaryColors(Context context) {
        int[] colors = new int[WorkoutStyles.colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Each entry of WorkoutStyles.colors is a colour resource id, which is resolved here
            // to an ARGB value.
            colors[i] = ContextCompat.getColor(context, WorkoutStyles.colors[i]);
        }
        return colors;
    }
}
