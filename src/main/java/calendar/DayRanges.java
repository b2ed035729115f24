/*
 * Gives the positions of a layout manager's items as a half-open range from 0 up to the item
 * count, empty when there are none.
 */
package calendar;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class DayRanges {
    public static final IntRange dayRange(RecyclerView.LayoutManager state) {
        return computeDayRange(state);
    }

    private static final IntRange computeDayRange(RecyclerView.LayoutManager state) {
        IntRange until = RangesKt.until(0, state.getItemCount());
        return until;
    }
}
