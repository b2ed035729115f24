/*
 * Holds the views of one calendar day cell: the date text, up to three event dots and their
 * container, plus the day the cell currently shows. The binder sets day on each bind, and the
 * click handler passes it to listener.
 */
package app.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvofen.exercisetimer.R;

import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.view.ViewContainer;

class DayViewHolder extends ViewContainer {

    public final TextView dateText;
    /**
     * Must be set before the cell can be clicked, because the click handler calls it without a
     * null check.
     */
    OnDayClickListener listener;
    ImageView[] dots = new ImageView[3];
    CalendarDay day;
    View eventsContainer;

    public DayViewHolder(View itemView) {
        super(itemView);
        dateText = itemView.findViewById(R.id.dateText);
        dots[0] = itemView.findViewById(R.id.dot0);
        dots[1] = itemView.findViewById(R.id.dot1);
        dots[2] = itemView.findViewById(R.id.dot2);
        eventsContainer = itemView.findViewById(R.id.events_container);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDayClick(day);
            }
        });
    }

    /**
     * Cells are reused across days, so the binder calls this first and then shows only the dots
     * the new day needs.
     */
    public void hideEvents() {
        eventsContainer.setVisibility(View.GONE);
        dots[0].setVisibility(View.GONE);
        dots[1].setVisibility(View.GONE);
        dots[2].setVisibility(View.GONE);
    }

    public interface OnDayClickListener {
        void onDayClick(CalendarDay day);
    }
}
