/*
 * Stores workout history: session rows go through sessionDao and per-exercise history rows through
 * historyDao, linked by historyWorkoutId. Deletes remove history rows before the session row. Day
 * queries format a Calendar date and pass the text to the DAO. Reads attach history rows to each
 * session only when asked.
 */
package workout;

import app.data.db.HistoryExerciseDao;
import app.data.db.HistoryWorkoutDao;
import app.fitness.WorkoutStats;
import app.model.workout.HistoryExercise;
import app.model.workout.WorkoutSession;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WorkoutRepository {
    /**
     * strftime-style codes for day, week of year, month and year; getSessionsByFormat picks one by
     * index 0 to 3, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] formatPatterns = {"%d-%m-%Y", "%W-%Y", "%m-%Y", "%Y"};
    static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy", Locale.getDefault());
    static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy",
            Locale.getDefault());
    private HistoryExerciseDao historyDao;
    private HistoryWorkoutDao sessionDao;

    public WorkoutRepository(MyRoomDatabase myRoomDatabase) {
        sessionDao = myRoomDatabase.historyWorkoutDao();
        historyDao = myRoomDatabase.historyExerciseDao();
    }

    /**
     * One history query per session, keyed by its startTime.
     */
    private void attachStats(List<WorkoutSession> sessionList) {
        for(int i = 0; i < sessionList.size(); i++) {
            sessionList.get(i).historyExercises = historyDao.getByWorkoutId(
                    sessionList.get(i).startTime);
        }
    }

    public void deleteSession(long id) {
        historyDao.deleteByWorkoutId(id);
        sessionDao.deleteById(id);
    }

    public void deleteAll() {
        historyDao.deleteAll();
        sessionDao.deleteAll();
    }

    public void deleteLatestFor(long id) {
        // The count result is used as a session id, and that session and its history rows are
        // deleted.
        long countByGroup = sessionDao.countByGroup(id);
        historyDao.deleteByWorkoutId(countByGroup);
        sessionDao.deleteById(countByGroup);
    }

    public void deleteAllFromList() {
        // Each distinct session is deleted on its own, history first.
        List<WorkoutSession> all = sessionDao.getAllDistinct();
        for(int i = 0; i < all.size(); i++) {
            historyDao.deleteByWorkoutId(all.get(i).startTime);
            sessionDao.deleteById(all.get(i).startTime);
        }
    }

    public List<WorkoutSession> getSessionsOnDate(int day, int month, int year) {
        // The Calendar starts from the current time; only the formatted day text reaches the
        // query, so the time of day does not matter.
        Calendar instance = Calendar.getInstance();
        // 5 = DAY_OF_MONTH, 1 = YEAR, 2 = MONTH (zero-based)
        instance.set(5, day);
        instance.set(1, year);
        // month is 1-based here and Calendar months are 0-based, so 3 becomes 2. The lenient
        // Calendar rolls over an out-of-range day: day 31 with month 4 formats as 01-05 of that
        // year.
        instance.set(2, month - 1);
        return sessionDao.getByNameQuery(dayFormat.format(instance.getTime()));
    }

    public WorkoutSession getSessionById(long id, boolean withHistory) {
        WorkoutSession byId = sessionDao.getById(id);
        if(byId == null) {
            return null;
        }
        if(withHistory) {
            // History rows are keyed by the session's startTime.
            byId.historyExercises = historyDao.getByWorkoutId(byId.startTime);
        }
        return byId;
    }

    public List<WorkoutStats> getSessionsByFormat(int formatIndex) {
        return sessionDao.getByName(formatPatterns[formatIndex]);
    }

    public WorkoutStats getStatsBetween(long from, long to) {
        return sessionDao.getSummary(from, to);
    }

    public List<WorkoutSession> getAllSessions(boolean withHistory) {
        List<WorkoutSession> sorted = sessionDao.getAllSorted();
        if(withHistory) {
            attachStats(sorted);
        }
        return sorted;
    }

    public List<WorkoutSession> getSessionsWithStats(boolean withHistory) {
        List<WorkoutSession> allWorkouts = sessionDao.getAllWorkouts();
        if(withHistory) {
            attachStats(allWorkouts);
        }
        return allWorkouts;
    }

    /**
     * The insert id, not startTime, is written to each history row's historyWorkoutId.
     */
    public long insertSession(WorkoutSession workoutSession) {
        long insert = sessionDao.insert(workoutSession);
        List<HistoryExercise> list = workoutSession.historyExercises;
        if(list != null && list.size() > 0) {
            for(int i = 0; i < workoutSession.historyExercises.size(); i++) {
                list.get(i).historyWorkoutId = insert;
                historyDao.insert(list.get(i));
            }
        }
        return insert;
    }

    public void insertMissingSessions(List<WorkoutSession> list) {
        for(int i = 0; i < list.size(); i++) {
            // Inserted only if countByName finds no row with this uuid, so a second copy in the
            // same list, or a rerun of the list, adds nothing.
            if(sessionDao.countByName(list.get(i).uuid) == 0) {
                insertSession(list.get(i));
            }
        }
    }

    public long saveSession(WorkoutSession workoutSession) {
        sessionDao.update(workoutSession);
        // Replaces all the session's history rows with the given list; a null or empty list leaves
        // none, and here the link is startTime.
        historyDao.deleteByWorkoutId(workoutSession.startTime);
        List<HistoryExercise> list = workoutSession.historyExercises;
        if(list != null && list.size() > 0) {
            for(int i = 0; i < workoutSession.historyExercises.size(); i++) {
                list.get(i).historyWorkoutId = workoutSession.startTime;
                historyDao.insert(list.get(i));
            }
        }
        return workoutSession.startTime;
    }
}
