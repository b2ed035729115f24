/*
 * Helpers for day cells that convert any layout params to LinearLayout params and pull the date
 * out of a day object.
 */
package calendar;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.time.LocalDate;

import com.kizitonwose.calendar.core.CalendarDay;

public abstract class DayUtils {
    public static final LinearLayout.LayoutParams toLinearLayoutParams(ViewGroup.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "layoutParams");
        LinearLayout.LayoutParams params;
        // Margin params go through the copying constructor that keeps the margins; plain params
        // keep only width and height.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        } else {
            params = new LinearLayout.LayoutParams(layoutParams);
        }
        return params;
    }

    public static final LocalDate toLocalDate(Object day) {
        return extractDate(day);
    }

    private static final LocalDate extractDate(Object day) {
        // Only CalendarDay is accepted; anything else, null included, throws
        // IllegalArgumentException naming the value.
        if (day instanceof CalendarDay)
            return ((CalendarDay) day).getDate();
        throw new IllegalArgumentException("Invalid day type: " + day);
    }
}
