/*
 * Answers timeline queries over two parallel lists, where the event group at index i of values
 * belongs to the time at index i of timesUs. Each lookup searches timesUs for a neighbouring index
 * and then reads that position from one of the lists.
 */
package app.timeline;

import java.util.Collections;
import java.util.List;

import timed.EventTimeline;

import util.Assertions;
import util.ListSearch;

final class TimeIndexedList<T> implements EventTimeline<T> {

    private final List<List<T>> values;
    private final List<Long> timesUs;

    public TimeIndexedList(List<List<T>> values, List<Long> timesUs) {
        this.values = values;
        this.timesUs = timesUs;
    }

    @Override
    public int getNextEventIndex(long timeUs) {
        int nextIndex = ListSearch.searchCeil(timesUs, timeUs, false, false);
        // A search result equal to the list size means there is no later event, which is reported
        // as -1.
        return nextIndex < timesUs.size() ? nextIndex : -1;
    }

    @Override
    public long getEventTime(int index) {
        // Out-of-range indices fail here instead of reaching the list lookup.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < timesUs.size());
        return timesUs.get(index);
    }

    @Override
    public List<T> getEvents(long timeUs) {
        int previousIndex = ListSearch.searchFloor(timesUs, timeUs, true, false);
        // When the floor search finds no index (-1), callers get an empty list rather than an
        // error.
        return previousIndex == -1 ? Collections.emptyList() : values.get(previousIndex);
    }

    @Override
    public int getEventCount() {
        return timesUs.size();
    }

}
