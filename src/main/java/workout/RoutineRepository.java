/*
 * Reads and writes workouts and their exercise trees. Exercises are stored as flat rows: top-level
 * rows have parentId 0 and isParentExercise false, nested rows carry their group's inserted id as
 * parentId and isParentExercise true. Loading rebuilds the tree from a workout's startTime, then
 * expands each group by parent id, recursively. Deleting a workout removes its exercise rows
 * first.
 */
package workout;

import app.data.db.ExerciseDao;
import app.data.db.WorkoutDao;
import app.model.workout.Exercise;
import app.model.workout.Workout;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.List;

public class RoutineRepository {
    private ExerciseDao itemDao;
    private WorkoutDao routineDao;

    public RoutineRepository(MyRoomDatabase myRoomDatabase) {
        routineDao = myRoomDatabase.workoutDao();
        itemDao = myRoomDatabase.exerciseDao();
    }

    /**
     * Fills each workout's exercises with its full tree; one query set per workout.
     */
    private void attachSets(List<Workout> list) {
        for(int i = 0; i < list.size(); i++) {
            list.get(i).exercises = getGroupsWithChildren(list.get(i).startTime);
        }
    }

    /**
     * Depth-first: each group is expanded before its next sibling, so recursion depth grows with
     * nesting depth.
     */
    private List<Exercise> loadNestedGroups(long parentId) {
        List<Exercise> children = itemDao.getByParentId(parentId);
        for(int i = 0; i < children.size(); i++) {
            if(children.get(i).isGroup) {
                children.get(i).children = loadNestedGroups(children.get(i).id);
            }
        }
        return children;
    }

    /**
     * resetIds zeroes the id at every level, so copies do not keep the source rows' ids.
     */
    private void saveNestedGroups(long parentId, long routineId, List<Exercise> list, boolean resetIds) {
        for(int i = 0; i < list.size(); i++) {
            if(resetIds) {
                list.get(i).id = 0;
            }
            list.get(i).parentId = parentId;
            list.get(i).workoutId = routineId;
            list.get(i).isParentExercise = true;
            long insertedId = itemDao.insert(list.get(i));
            // Only groups with a non-empty child list recurse; the id just returned by insert
            // becomes the children's parentId.
            if(list.get(i).isGroup && list.get(i).children != null && list.get(i).children.size() > 0) {
                saveNestedGroups(insertedId, routineId, list.get(i).children, resetIds);
            }
        }
    }

    public void deleteAll() {
        // Only the workouts getNonMyWorkouts returns are removed, each with its exercises.
        List<Workout> workouts = routineDao.getNonMyWorkouts();
        for(int i = 0; i < workouts.size(); i++) {
            deleteRoutine(workouts.get(i).startTime);
        }
    }

    public void deleteRoutine(long id) {
        itemDao.deleteByWorkoutId(id);
        routineDao.deleteById(id);
    }

    public void deleteRoutinesOf(long planId) {
        // Only the ids are needed here, so exercises are not loaded.
        List<Workout> sessions = getSessions(planId, false);
        for(int i = 0; i < sessions.size(); i++) {
            deleteRoutine(sessions.get(i).startTime);
        }
    }

    public List<Workout> getAllRoutines(boolean withExercises) {
        List<Workout> all = routineDao.getAll();
        if(withExercises) {
            attachSets(all);
        }
        return all;
    }

    public List<Workout> getSessions(Long planId, boolean withExercises) {
        List<Workout> workouts = routineDao.getByPlanId(planId);
        if(withExercises) {
            for(int i = 0; i < workouts.size(); i++) {
                workouts.get(i).exercises = getGroupsWithChildren(workouts.get(i).startTime);
            }
        }
        return workouts;
    }

    public List<Exercise> getGroupsWithChildren(long routineId) {
        // Returns the top-level rows; each group among them then gets its children from
        // loadNestedGroups.
        List<Exercise> exercises = itemDao.getNonParentExercisesByWorkoutId(routineId);
        for(int i = 0; i < exercises.size(); i++) {
            if(exercises.get(i).isGroup) {
                exercises.get(i).children = loadNestedGroups(exercises.get(i).id);
            }
        }
        return exercises;
    }

    public long saveRoutine(Workout workout) {
        // The insert id becomes the workoutId of every exercise saved below.
        long id = routineDao.insert(workout);
        List<Exercise> list = workout.exercises;
        if(list != null && list.size() > 0) {
            saveChildren(id, workout.exercises, false);
        }
        return id;
    }

    public void saveRoutines(List<Workout> list) {
        for(int i = 0; i < list.size(); i++) {
            saveRoutine(list.get(i));
        }
    }

    /**
     * Top-level rows get parentId 0 and isParentExercise false, the flags that separate them from
     * nested rows.
     */
    public void saveChildren(long routineId, List<Exercise> list, boolean resetIds) {
        for(int i = 0; i < list.size(); i++) {
            if(resetIds) {
                list.get(i).id = 0;
            }
            list.get(i).workoutId = routineId;
            list.get(i).parentId = 0;
            list.get(i).isParentExercise = false;
            long insertedId = itemDao.insert(list.get(i));
            if(list.get(i).isGroup && list.get(i).children != null && list.get(i).children.size() > 0) {
                saveNestedGroups(insertedId, routineId, list.get(i).children, resetIds);
            }
        }
    }
}
