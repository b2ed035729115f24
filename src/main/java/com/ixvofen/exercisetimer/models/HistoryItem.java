package com.ixvofen.exercisetimer.models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.Date;

/**
 * Model for a history item
 */
public class HistoryItem extends SugarRecord<HistoryItem> {

    public long workoutId;//if this is a local workout database. workout id
    public String serverUrl;//the url of workout on server
    public Date dateDone;
    @Ignore
    public int color;
    public int durationSec;
    public String workoutName;
    public String note;

    /*
    * Check if this item reference local workoutId or just a remote workout
     */

    public boolean isLocal() {
        // Only a positive workoutId counts as local. The default 0 or a negative value means the
        // item refers to serverUrl instead.
        if (workoutId > 0) {
            return true;
        } else {
            return false;
        }
    }

}
