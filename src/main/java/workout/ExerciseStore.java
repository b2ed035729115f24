/*
 * Keeps training plans, the workouts under them and the image files they refer to in step. Plan
 * rows go through sessionDao and workouts through a RoutineRepository built on the same database.
 * A plan's startTime serves as its id and as the key that links its workouts. An image file is
 * removed only when no plan row still counts it.
 */
package workout;

import android.app.Application;

import app.data.db.PlanDao;
import app.data.db.ImageStorage;
import app.data.db.WorkoutDao;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.ArrayList;
import java.util.List;

public class ExerciseStore {
    RoutineRepository routineRepository;
    private WorkoutDao exerciseDao;
    private PlanDao sessionDao;
    Application application;

    public ExerciseStore(MyRoomDatabase myRoomDatabase, Application application) {
        exerciseDao = myRoomDatabase.workoutDao();
        sessionDao = myRoomDatabase.planDao();
        routineRepository = new RoutineRepository(myRoomDatabase);
        this.application = application;
    }

    /**
     * Removes every plan row and every stored image in one pass, with no per-image count check.
     */
    public void clearAll() {
        sessionDao.deleteAll();
        ImageStorage.deleteAllImages(application);
    }

    public void deleteEveryExercise() {
        // Each plan goes through deleteExercise, keyed by startTime, so its workouts and unshared
        // images go with it.
        List<TrainingPlan> plans = sessionDao.listAll();
        for(int i = 0; i < plans.size(); i++) {
            deleteExercise(plans.get(i).startTime);
        }
    }

    public void deleteExercise(long id) {
        // The plan is read before any delete so its image ids are still known; a missing plan
        // leaves the list empty.
        TrainingPlan plan = sessionDao.getById(id);
        List<String> imageUuids = new ArrayList();
        if(plan != null) {
            imageUuids = plan.getImageUuids();
        }
        // Workouts are removed before the plan row, both keyed by the same id.
        routineRepository.deleteRoutinesOf(id);
        sessionDao.deleteById(id);
        if(imageUuids != null) {
            for(int i = 0; i < imageUuids.size(); i++) {
                // Counting after the delete means an image goes only if no other plan refers to
                // it. Example: two plans share image X; deleting one leaves a count of 1 and X
                // stays; deleting the second gives 0 and X is removed.
                if(sessionDao.countByImage(imageUuids.get(i)) == 0) {
                    ImageStorage.deleteImage(application, imageUuids.get(i));
                }
            }
        }
    }

    public void deleteExerciseOf(long id) {
        // findId turns the given id into the plan id that is then deleted.
        deleteExercise(sessionDao.findId(id));
    }

    public TrainingPlan getExercise(Long id, boolean withWorkouts, boolean withExercises) {
        TrainingPlan plan = sessionDao.getById(id);
        if(plan == null) {
            return null;
        }
        if(withWorkouts) {
            // Workouts are fetched by the plan's startTime; withExercises is passed on, so
            // exercises load only when asked.
            plan.workouts = routineRepository.getSessions(plan.startTime, withExercises);
        }
        return plan;
    }

    public List<TrainingPlan> getExercises(List<Long> list, boolean withWorkouts, boolean withExercises) {
        List<TrainingPlan> plans = sessionDao.getByIds(list);
        // withExercises has an effect only when withWorkouts is true.
        if(withWorkouts) {
            for(int i = 0; i < plans.size(); i++) {
                plans.get(i).workouts = routineRepository.getSessions(plans.get(i).startTime, withExercises);
            }
        }
        return plans;
    }

    public long insertExercise(TrainingPlan trainingPlan) {
        long id = sessionDao.insert(trainingPlan);
        List<Workout> list = trainingPlan.workouts;
        if(list != null && list.size() > 0) {
            for(int i = 0; i < trainingPlan.workouts.size(); i++) {
                // The new plan row id becomes each workout's lastSynced; totals are reset and the
                // uuid cleared before the workouts are saved.
                trainingPlan.workouts.get(i).lastSynced = id;
                trainingPlan.workouts.get(i).resetTotals();
                trainingPlan.workouts.get(i).uuid = null;
            }
            routineRepository.saveRoutines(trainingPlan.workouts);
        }
        return id;
    }

    /**
     * Same steps as deleteExercise, but the plan row is removed through sessionDao.delete.
     */
    public void deleteExerciseAndFiles(long id) {
        TrainingPlan plan = sessionDao.getById(id);
        List<String> imageUuids = new ArrayList();
        if(plan != null) {
            imageUuids = plan.getImageUuids();
        }
        routineRepository.deleteRoutinesOf(id);
        sessionDao.delete(id);
        if(imageUuids != null) {
            for(int i = 0; i < imageUuids.size(); i++) {
                if(sessionDao.countByImage(imageUuids.get(i)) == 0) {
                    ImageStorage.deleteImage(application, imageUuids.get(i));
                }
            }
        }
    }

    public long saveExercise(TrainingPlan trainingPlan) {
        sessionDao.update(trainingPlan);
        // All stored workouts of the plan are dropped and the given ones saved again, so a null or
        // empty list leaves the plan with none.
        routineRepository.deleteRoutinesOf(trainingPlan.startTime);
        List<Workout> list = trainingPlan.workouts;
        if(list != null && list.size() > 0) {
            for(int i = 0; i < trainingPlan.workouts.size(); i++) {
                // Here the link is the existing startTime, not an insert id.
                trainingPlan.workouts.get(i).lastSynced = trainingPlan.startTime;
                trainingPlan.workouts.get(i).resetTotals();
                trainingPlan.workouts.get(i).uuid = null;
            }
            routineRepository.saveRoutines(trainingPlan.workouts);
        }
        return trainingPlan.startTime;
    }

    public void updateImagePath(long id, String imagePath) {
        String oldImage = sessionDao.getImage(id);
        sessionDao.updateImage(id, imagePath, System.currentTimeMillis());
        // The old file goes only if the path changed, ignoring case, and no plan row still counts
        // it; the update runs first so this plan is no longer counted.
        if(oldImage != null && (imagePath == null || !imagePath.equalsIgnoreCase(oldImage))
                && sessionDao.countByImage(oldImage) == 0) {
            ImageStorage.deleteImage(application, oldImage);
        }
    }
}
