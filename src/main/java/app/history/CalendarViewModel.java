/*
 * Holds the calendar state for the history screen and loads it through CoachLoader, keeping the
 * result in calendarData so day cells can read it while binding. loadCalendar stores the loaded
 * state before telling the listener, so a listener that triggers rebinding sees the new data.
 * loadWorkout hands a workout to WorkoutRepository and passes its callback straight through.
 */
package app.history;

import app.fitness.CoachState;
import app.model.workout.Workout;
import app.core.Resource;
import app.sync.CoachLoader;
import app.sync.WorkoutRepository;
import app.callback.SuccessCallback;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class CalendarViewModel extends AndroidViewModel {

    /**
     * Holds the last loaded state. It stays null until a load returns data, so readers must check
     * it.
     */
    CoachState calendarData;
    OnCalendarLoadedListener listener;
    WorkoutRepository workoutRepository;
    private CoachLoader calendarRepository;

    public CalendarViewModel(Application application) {
        super(application);
        workoutRepository = new WorkoutRepository(application);
        calendarRepository = new CoachLoader(application);
    }

    public void loadCalendar() {
        calendarRepository.load(false, new SuccessCallback() {
            public void onLoaded(Resource t) {
                // A null resource, or one without data, is ignored, leaving earlier data and the
                // listener untouched.
                if(t != null && t.data != null) {
                    //Store calendar data and notify listener
                    calendarData = (CoachState) t.data;
                    if(listener != null)
                        listener.onCalendarLoaded(calendarData);
                }
            }

            @Override
            public void onSuccess(Object result) {
                onLoaded((Resource) result);
            }
        });
    }

    public interface OnCalendarLoadedListener {
        public void onCalendarLoaded(CoachState calendarData);
    }

    public void setListener(OnCalendarLoadedListener listener) {
        this.listener = listener;
    }

    public void loadWorkout(Workout workout, SuccessCallback callback) {
        workoutRepository.resetAndInsertWorkout(workout, callback);
    }
}
