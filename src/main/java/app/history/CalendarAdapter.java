/*
 * Feeds a RecyclerView whose first row is an embedded month calendar and whose remaining rows list
 * events, or shows a single placeholder row when there are none. getItemViewType picks a type for
 * each position, onCreateViewHolder maps each type to a layout and holder class, and
 * onBindViewHolder fills the row according to its holder class. Event rows read items at position
 * minus one because row 0 is the calendar, and getItem applies the same offset for click
 * callbacks. The calendar row draws its day cells through the MonthDayBinder passed in by the
 * owner, and it is redrawn whenever setItems replaces the list.
 */
package app.history;

import kotlin.jvm.functions.Function1;

import app.core.TimeUtils;
import app.alerts.PriceFormatter;
import app.fitness.CoachEvent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendar.view.CalendarView;
import com.ixvofen.exercisetimer.R;

import java.time.DayOfWeek;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import com.kizitonwose.calendar.core.CalendarMonth;
import com.kizitonwose.calendar.core.ExtensionsKt;

import com.kizitonwose.calendar.view.MonthDayBinder;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Events shown below the calendar. The field is null until setItems is called, and
     * getItemCount and getItemViewType treat null the same as an empty list.
     */
    private List<CoachEvent> items;

    /**
     * Going by getItemViewType and onCreateViewHolder, 1 is a workout row, 2 a note row, 3 the
     * calendar row at position 0 and 4 the empty placeholder.
     */
    int TYPE_EVENT = 1;
    int TYPE_HEADER = 2;
    int TYPE_FOOTER = 3;
    int TYPE_EMPTY = 4;
    Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Formats the month label above the calendar as an abbreviated month name and a four-digit
     * year, using the default locale.
     */
    DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMM yyyy");
    /**
     * Supplied by the owning fragment and handed to the calendar view when its row is created; it
     * decides how each day cell is drawn.
     */
    MonthDayBinder dayBinder;


    /**
     * Keeps the context so workout rows can format durations through TimeUtils.
     */
    CalendarAdapter(Context c, MonthDayBinder dayBinder) {
        this.inflater = LayoutInflater.from(c);
        context = c;
        this.dayBinder = dayBinder;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types are tested in this order, so TYPE_EVENT and any unknown code fall through to a
        // workout row.
        if (viewType == this.TYPE_EMPTY) {
            return new app.config.ItemViewHolder(inflater.inflate(R.layout.setting_item, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new CalendarHeaderViewHolder(inflater.inflate(R.layout.item_calendar, parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new EventViewHolder(inflater.inflate(R.layout.item_coach_day, parent, false));
        }
        return new WorkoutViewHolder(inflater.inflate(R.layout.item_coach, parent, false));
    }

    /**
     * Maps an adapter position to its event; position 0 is the calendar, so position 1 returns
     * items[0]. This is only valid for event rows.
     */
    public CoachEvent getItem(int position) {
        return items.get(position - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof app.config.ItemViewHolder) {
            app.config.ItemViewHolder vh = (app.config.ItemViewHolder) holder;
            vh.titleView.setText(R.string.no_events);
            vh.iconView.setImageResource(R.drawable.ic_workout_24px);
        } else if (holder instanceof CalendarHeaderViewHolder) {
            CalendarHeaderViewHolder vh = ((CalendarHeaderViewHolder) holder);
            // The calendar is configured once, when its holder is created, so binding only asks it
            // to re-run the day binder; this picks up event dots from data that arrived after the
            // first draw.
            vh.calendarView.notifyCalendarChanged();
        } else if (holder instanceof EventViewHolder) {
            // Shifts past the calendar row, so adapter position 1 reads items[0].
            int i = position - 1;
            EventViewHolder vh = ((EventViewHolder) holder);
            vh.subtitleView.setText(PriceFormatter.formatDate(items.get(i).date));
            vh.titleView.setText(items.get(i).note);
        } else if (holder instanceof WorkoutViewHolder) {
            int i = position - 1;
            WorkoutViewHolder vh = ((WorkoutViewHolder) holder);
            vh.subtitleView.setText(PriceFormatter.formatDate(items.get(i).date));
            vh.titleView.setText(items.get(i).workout.getName());
            vh.iconView.setImageResource(items.get(i).workout.getIconColor());
            // Rows without a positive total duration hide the amount text, so no zero duration is
            // shown; the long total is cast to int for TimeUtils.
            if (items.get(i).workout.getTotalDurationSeconds() > 0) {
                vh.amountView.setText(TimeUtils.formatDuration( (int) items.get(i).workout.getTotalDurationSeconds(), context));
                vh.amountView.setVisibility(View.VISIBLE);
            } else {
                vh.amountView.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and refreshes every row, including the calendar row, whose
     * rebind redraws the day cells. The list is untyped, and its elements are read as CoachEvent.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns the placeholder alone when empty; otherwise one calendar row plus one row per
        // event, so 3 events give 4 rows. The calendar is not shown while the list is empty.
        return items == null || items.size() == 0 ? 1 : items.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list gives the placeholder; otherwise position 0 is the calendar, an event with
        // a workout is a workout row, and one without is a note row. For example, items [workout,
        // note] give types 3, 1 and 2 for positions 0 to 2.
        return items == null || items.size() == 0 ? TYPE_EMPTY : position == 0 ? this.TYPE_FOOTER : items.get(position - 1).workout != null ? TYPE_EVENT : TYPE_HEADER;
    }

    /**
     * Row for an event that carries a workout; clicks and long clicks report the event to the
     * adapter's listener.
     */
    public class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView subtitleView;
        ImageView iconView;
        TextView amountView;

        WorkoutViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.item_title);
            this.iconView = view.findViewById(R.id.item_icon);
            this.amountView = view.findViewById(R.id.item_amount);
            view.setOnClickListener(this);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is negative when the holder no longer maps to an adapter
                    // position, for example during a refresh after setItems, so the press is
                    // dropped rather than reading a wrong index.
                    int position = getAdapterPosition();
                    if (position < 0) return false;

                    if (listener != null)
                        listener.onItemLongClick(view, position, getItem(position));
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            this.subtitleView = view.findViewById(R.id.item_subtitle);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;

            if (listener != null)
                listener.onItemClick(view, position, getItem(position));
        }

    }
    /**
     * Row 0 holds the month calendar, its weekday legend and a month label that follows scrolling.
     */
    public class CalendarHeaderViewHolder extends RecyclerView.ViewHolder {

        CalendarView calendarView;
        TextView monthLabel;
        TextView titleView;
        TextView amountView;
        ImageView iconView;
        TextView dateView;

        CalendarHeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_title);
            iconView = view.findViewById(R.id.item_icon);
            amountView = view.findViewById(R.id.item_amount);
            dateView = view.findViewById(R.id.item_subtitle);
            ViewGroup legend = view.findViewById(R.id.legendLayout);
            // The i-th legend child gets the i-th day from daysOfWeek(). That is the same list
            // whose first entry sets the calendar's first day at setup, so legend and grid line up
            // when the children are in column order.
            for (int i = 0; i < legend.getChildCount(); i++) {
                View child = legend.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setText(ExtensionsKt.daysOfWeek().get(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
                }
            }
            monthLabel = view.findViewById(R.id.monthLabel);
            calendarView = view.findViewById(R.id.calendarView);
            calendarView.setDayBinder(dayBinder);
            // Implements the Kotlin function type by hand: invoke casts the month and updates the
            // label each time the visible month changes.
            calendarView.setMonthScrollListener(new Function1() {
                public Unit bindMonth(CalendarMonth calendarMonth) {
                    monthLabel.setText(calendarMonth.getYearMonth().format(monthFormatter));
                    return null;
                }

                @Override
                public Object invoke(Object month) {
                    return bindMonth((CalendarMonth) month);
                }
            });
            // The scroll range is 100 months either side of the current month, 201 months in all,
            // and the calendar opens on the current month.
            YearMonth currentMonth = YearMonth.now();
            YearMonth startMonth = currentMonth.minusMonths(100);
            YearMonth endMonth = currentMonth.plusMonths(100);
            calendarView.setup(startMonth, endMonth, ExtensionsKt.daysOfWeek().get(0));
            calendarView.scrollToMonth(currentMonth);
        }
    }

    /**
     * Row for an event without a workout, showing its note and date; click handling matches
     * WorkoutViewHolder.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView subtitleView;
        ImageView iconView;

        EventViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.item_note);
            this.iconView = view.findViewById(R.id.item_icon);
            view.setOnClickListener(this);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();
                    if (position < 0) return false;

                    if (listener != null)
                        listener.onItemLongClick(view, position, getItem(position));
                    return false;
                }
            });

            this.subtitleView = view.findViewById(R.id.item_subtitle);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position < 0) return;

            if (listener != null)
                listener.onItemClick(view, position, getItem(position));
        }

    }

    /**
     * Receives row presses with the adapter position and the event returned by getItem.
     */
    public interface OnItemClickListener {
        public void onItemLongClick(View view, int position, CoachEvent item);

        public void onItemClick(View view, int position, CoachEvent item);
    }
}
