/*
 * Checks the workout options screen against the preference store. A stored flag must show as a
 * checked switch, the finish screen switch must write the inverted hide key, and a tap on a theme
 * row must store its index and mark the row selected. The theme list is measured and laid out by
 * hand because no window lays it out in the test.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ixvofen.exercisetimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutSettingsActivityTest {

    @Test
    public void showsStoredOptionsAndSavesUnderTheTimerKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // Only this flag is stored; every other option keeps its default.
        PreferenceStore.putBoolean(app, true, AppPreferences.optionsShowNextWorkout);

        WorkoutSettingsActivity activity = Robolectric.buildActivity(WorkoutSettingsActivity.class).setup().get();

        // options_switch_one reflects optionsShowNextWorkout.
        assertTrue(((Switch) activity.findViewById(R.id.options_switch_one)).isChecked());
        // "Show finish screen" is stored inverted, as "hide finish screen".
        Switch finishSwitch = activity.findViewById(R.id.options_switch_four);
        // Nothing is stored for hiding the finish screen, so the switch starts checked.
        assertTrue(finishSwitch.isChecked());
        finishSwitch.setChecked(false);
        // Unchecking the switch stores true under the hide key.
        assertTrue(PreferenceStore.getBoolean(app, AppPreferences.optionsHideWorkoutFinishScreen));

        // A tap on a theme stores its index and selects it.
        RecyclerView themes = activity.findViewById(R.id.layout_recyclerview);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these calls getChildAt would return null.
        themes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        themes.layout(0, 0, 1000, 300);
        // Runs any work posted to the main looper during layout before the rows are used.
        ShadowLooper.idleMainLooper();
        themes.getChildAt(1).performClick();
        // The tapped row's position, 1, is what gets stored as the theme.
        assertEquals(1, PreferenceStore.getInt(app, AppPreferences.optionsTheme));
        // The selection change is posted, so the looper is idled again before the row is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(themes.getChildAt(1).isSelected());
    }
}
