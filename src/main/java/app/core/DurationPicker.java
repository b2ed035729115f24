/*
 * Combines two TimeSeekBars, a minutes bar and a seconds bar, into one duration picker that
 * reports its total in seconds. Each bar's change listener recomputes the total through
 * getTotalSeconds and forwards it to the optional listener field. That field has no setter and is
 * assigned directly by callers. Moving the minutes bar also switches whether the seconds bar
 * starts at one, depending on whether the total is under a minute.
 */
package app.core;

import com.ixvofen.timeseekbar.TimeSeekBar;

public class DurationPicker {
    TimeSeekBar start;
    TimeSeekBar end;
    TimeSeekBar.OnValueChangedListener listener;

    public DurationPicker(TimeSeekBar start, TimeSeekBar end){
        this.start = start;
        this.end = end;




        // Both bars run 0-59: minutes on start, seconds on end.
        this.start.setMax(59);
        this.end.setMax(59);
        this.end.setStartAtOne(true);
        this.end.setOnValueChangedListener(new TimeSeekBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int progress, boolean inward) {
                if (listener == null) return;
                if(DurationPicker.this.start == null || DurationPicker.this.end == null) return;
                listener.onValueChanged(getTotalSeconds(), inward);

            }
        });

        this.start.setOnValueChangedListener(new TimeSeekBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int progress, boolean inward) {
                if(DurationPicker.this.start == null || DurationPicker.this.end == null) return;
                int total = getTotalSeconds();
                // Under one minute the seconds bar keeps its minimum
                DurationPicker.this.end.setStartAtOne(total < 60);
                if(DurationPicker.this.listener != null) {
                    listener.onValueChanged(total, inward);
                }
            }
        });
    }

    /**
     * Never returns less than 1. With both bars at 0 the sum is 0 and 1 is returned; with 2
     * minutes and 5 seconds it returns 125.
     */
    public int getTotalSeconds() {
        int total = (start.getValue() * 60) + end.getValue();
        return total < 1 ? 1 : total;
    }
}
