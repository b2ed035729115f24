/*
 * Forwards the end of a RecyclerView scroll to the calendar view's scroll handler. It calls
 * onScrollStopped only when the scroll state becomes idle and ignores scroll deltas.
 */
package com.kizitonwose.calendar.view;

import androidx.recyclerview.widget.RecyclerView;

public final class CalendarScrollListener extends RecyclerView.OnScrollListener {

    final CalendarView calendarView;

    /**
     * Package-private, so only code in this package can create it.
     */
    CalendarScrollListener(final CalendarView calendarView) {
        super();
        this.calendarView = calendarView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            CalendarView.getScrollHandler(this.calendarView).onScrollStopped();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
