/*
 * Persistent workout-history record stored through SugarRecord. The Ignore annotation keeps color
 * out of storage, and HistoryActivity fills it in before display.
 */
package com.ixvofen.exercisetimer;

import java.util.Date;

public class HistoryItem extends com.orm.SugarRecord<HistoryItem> {
    String workoutName;
    String serverUrl;
    long workoutId;
    Date dateDone;
    int durationSec;
    String note;
    @com.orm.dsl.Ignore
    int color;

    public HistoryItem() {
    }

    public boolean isLocal()
    {
        //true if exists locally, false otherwise
        return (workoutId>0);
    }
}
