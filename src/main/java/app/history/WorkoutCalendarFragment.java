/*
 * Runs the history screen: a list whose first row is a month calendar, with upcoming events below
 * it. onCreateView wires up the adapter and the view model, then starts the calendar load. When
 * the data arrives, onCalendarLoaded hands the upcoming events to the adapter, whose refresh
 * redraws the calendar through dayBinder. dayBinder looks up viewModel.calendarData by
 * start-of-day Date to mark each cell with up to three dots and to route taps. A tap on a single
 * event opens its workout or shows its note, while several events go through a popup menu first.
 */
package app.history;

import app.config.AppUtils;
import app.alerts.PriceFormatter;
import app.fitness.CoachEvent;
import app.fitness.CoachState;
import app.popup.PopupMenu;
import app.model.workout.Workout;
import app.callback.SuccessCallback;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;

import java.time.ZoneId;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.kizitonwose.calendar.core.CalendarDay;

import com.kizitonwose.calendar.view.MonthDayBinder;
import com.kizitonwose.calendar.view.ViewContainer;

public class WorkoutCalendarFragment extends Fragment {

    CalendarViewModel viewModel;
    RecyclerView recyclerView;
    CalendarAdapter adapter;
    /**
     * Start of today, fixed when the fragment is created; the binder compares each cell's date
     * with it to highlight today.
     */
    Date today = AppUtils.startOfDay(new Date());
    MonthDayBinder dayBinder = new MonthDayBinder() {
        // Binds a calendar day to its cell
        @Override
        public void bind(ViewContainer holder, Object obj) {
            bindDay((DayViewHolder) holder, (CalendarDay) obj);
        }

        public void bindDay(DayViewHolder holder, CalendarDay day) {
            holder.day = day;
            // Converts the cell's LocalDate to a Date at midnight in the system zone and
            // normalises it with startOfDay, so it can equal the Date keys of eventsByDate.
            Date date = AppUtils.startOfDay(Date.from(day.getDate().atStartOfDay(ZoneId.systemDefault()).toInstant()));
            // Resets the cell first, because it may still show dots from another day.
            holder.hideEvents();
            if (viewModel.calendarData != null && viewModel.calendarData.eventsByDate != null) {
                Log.v("date", date.toString());
                if (viewModel.calendarData.eventsByDate.containsKey(date)) {
                    Log.v("date", "cont: " + date.toString());
                    List<CoachEvent> arr = viewModel.calendarData.eventsByDate.get(date);
                    if (arr != null) {
                        //Set dots
                        for (int i = 0; i < arr.size(); i++) {
                            if (i > 2) //at most 3 dots can be shown
                                break;
                            if (arr.get(i).workout != null) {
                                holder.dots[i].setImageResource(arr.get(i).workout.getIconColor());
                            } else if (arr.get(i).note != null) {
                                holder.dots[i].setImageResource(R.drawable.ic_exp);
                            }
                            holder.eventsContainer.setVisibility(View.VISIBLE);
                            holder.dots[i].setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            // Today gets white text on the calendar_today background; other days have their color
            // and background reset, since the cell is reused.
            if(date.equals(today)) {
                holder.dateText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                holder.dateText.setBackgroundResource(R.drawable.calendar_today);
            } else {
                holder.dateText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextSecondary));
                holder.dateText.setBackgroundResource(0);
            }
            holder.dateText.setText("" + day.getDate().getDayOfMonth());
        }

        // Creates the cell holder for a calendar day
        @Override
        public DayViewHolder create(View view) {

            DayViewHolder holder = new DayViewHolder(view);
            // Each cell gets a listener that looks up the tapped day the same way bindDay does.
            holder.listener = new DayViewHolder.OnDayClickListener() {
                @Override
                public void onDayClick(CalendarDay day) {
                    Date date = AppUtils.startOfDay(Date.from(day.getDate().atStartOfDay(ZoneId.systemDefault()).toInstant()));
                    Log.v("date", "tap: "+date);
                    if (viewModel.calendarData.eventsByDate.containsKey(date)) {
                        Log.v("date", "cont: "+date.toString());

                        List<CoachEvent> arr = viewModel.calendarData.eventsByDate.get(date);
                        // Exactly one event opens directly: a workout is loaded and opened, and a
                        // note is shown with its date. Any other list goes to the popup in
                        // showDayEvents.
                        if(arr != null && arr.size() == 1) {
                            if(arr.get(0).workout != null)
                                openWorkout(arr.get(0).workout);
                            else if(arr.get(0).note != null) {
                                InfoDialog.show(getActivity(), arr.get(0).note, PriceFormatter.formatDate(arr.get(0).date), null);
                            }
                        } else {
                            showDayEvents(arr);
                        }
                    }
                }
            };
            return holder;
        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);

        // Scoped to this fragment, so the loaded calendar lives as long as the fragment's
        // ViewModel store.
        viewModel = new ViewModelProvider(this).get(CalendarViewModel.class);
        recyclerView = v.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CalendarAdapter(getActivity(), dayBinder);
        // List rows behave like single-event day taps; long presses do nothing.
        adapter.setListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position, CoachEvent item) {

            }

            @Override
            public void onItemClick(View view, int position, CoachEvent item) {
                if (item.workout != null)
                    openWorkout(item.workout);
                else if (item.note != null) {
                    InfoDialog.show(getActivity(), item.note, PriceFormatter.formatDate(item.date), null);

                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Registered before the load starts, so the result reaches onCalendarLoaded whenever it is
        // delivered.
        viewModel.setListener(new CalendarViewModel.OnCalendarLoadedListener() {
            @Override
            public void onCalendarLoaded(CoachState data) {
                WorkoutCalendarFragment.this.onCalendarLoaded(data);
            }
        });

        viewModel.loadCalendar();

        return v;
    }

    /**
     * Stores the workout in the repository through the view model, then starts WorkoutActivity
     * with the id that the callback returns as a Long.
     */
    public void openWorkout(Workout workout) {
        viewModel.loadWorkout(workout, new SuccessCallback() {
            public void onSaved(Long id) {
                WorkoutActivity.start(getActivity(), id);

            }

            @Override
            public void onSuccess(Object result) {
                onSaved((Long) result);
            }
        });
    }

    /**
     * Only the upcoming events go to the list. setItems refreshes every row, so the calendar row
     * rebinds and its cells read the calendarData stored just before this call.
     */
    public void onCalendarLoaded(CoachState data) {
        adapter.setItems(data.getUpcomingEvents());
    }

    public void showDayEvents(final List<CoachEvent> events) {
        // The popup needs a live activity and context, so once the fragment is detached the call
        // does nothing.
        if (getActivity() == null || getContext() == null) return;
        List<PopupMenu.PopupMenuItem> items = new ArrayList<>();
        // Each menu item keeps the event's index in events as its id, so a selection maps back to
        // the right event. Events with neither a workout nor a note get no item, but the numbering
        // still counts them.
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).workout != null) {
                items.add(new PopupMenu.PopupMenuItem(events.get(i).workout.getName(), events.get(i).workout.getIconColor(), i));
            } else if (events.get(i).note != null) {
                items.add(new PopupMenu.PopupMenuItem(events.get(i).note, R.drawable.ic_exp, i));
            }
        }

        // The menu title is the formatted date of the first event.
        new PopupMenu(getContext(), PriceFormatter.formatDate(events.get(0).date), items, new PopupMenu.PopupMenuItemListener() {
            @Override
            public void onItemSelected(PopupMenu.PopupMenuItem item) {
                if (events.get(item.id).workout != null) {
                    openWorkout(events.get(item.id).workout);
                } else if (events.get(item.id).note != null) {
                    InfoDialog.show(getActivity(), events.get(item.id).note, PriceFormatter.formatDate(events.get(item.id).date), null);
                }
            }
        }).show();
    }


}
