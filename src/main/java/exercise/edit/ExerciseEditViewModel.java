package exercise.edit;

import app.alerts.ThreadUtils;
import app.callback.SuccessCallback;
import app.model.workout.Exercise;
import app.sync.ExerciseElementRepository;
import app.sync.ExerciseTemplateRepository;
import api.UserService;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;

/**
 * State of one exercise page of the exercise editor (ExerciseEditFragment). Setters change the
 * loaded exercise in memory (the picked count, sound and metronome are bound to the page again);
 * save() writes it back through ExerciseElementRepository.
 */
public class ExerciseEditViewModel extends AndroidViewModel {

    private Exercise exercise;
    private final ExerciseElementRepository exerciseRepository;
    private final ExerciseTemplateRepository templateRepository;
    private ExerciseLoadListener listener;

    public interface ExerciseLoadListener {
        void onExerciseLoaded(Exercise exercise);
    }

    public ExerciseEditViewModel(Application application) {
        super(application);
        exerciseRepository = new ExerciseElementRepository(application);
        templateRepository = new ExerciseTemplateRepository(application);
    }

    public void setOnExerciseLoadedListener(ExerciseLoadListener listener) {
        this.listener = listener;
        showChange();
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void loadExercise(long exerciseId) {
        exerciseRepository.loadElementAsync(exerciseId, new SuccessCallback<Exercise>() {
            @Override
            public void onSuccess(Exercise result) {
                if (result == null)
                    return;
                exercise = result;
                showChange();
            }
        });
    }

    /**
     * Copies a library exercise (name, icon, description, video, met) into the loaded exercise.
     */
    public void loadTemplate(long templateId) {
        templateRepository.getTemplateById(templateId, new SuccessCallback<app.fitness.Exercise>() {
            @Override
            public void onSuccess(app.fitness.Exercise template) {
                if (template == null || exercise == null)
                    return;
                exercise.setName(template.getName());
                // A template made in the app keeps its description as instructions.
                exercise.setDescription(TextUtils.isEmpty(template.description) ? template.instructions : template.description);
                exercise.imgUrl = template.imgUrl;
                exercise.videoUrl = template.videoUrl;
                exercise.exerciseTemplateUUID = template.uuid;
                if (template.met != null)
                    exercise.met = template.met;
                showChange();
            }
        });
    }

    /** Binds the exercise to the page: after a load, a template, and a value picked in a dialog. */
    private void showChange() {
        if (exercise != null && listener != null)
            listener.onExerciseLoaded(exercise);
    }

    public void save() {
        if (exercise == null)
            return;
        final Exercise edited = exercise;
        // A page can be left after its exercise was deleted; that exercise stays deleted.
        ThreadUtils.runInBackground(() -> {
            if (exerciseRepository.getElement(edited.id) != null)
                exerciseRepository.saveElement(edited, false, null);
        });
    }

    public float getWeight() {
        return UserService.getWeight(getApplication());
    }

    public void setName(String name) {
        if (exercise != null) exercise.setName(name);
    }

    public void setDescription(String description) {
        if (exercise != null) exercise.setDescription(description);
    }

    public void setIconUrl(String iconUrl) {
        if (exercise != null) exercise.imgUrl = iconUrl;
    }

    public void setColor(int colorIndex) {
        if (exercise != null) exercise.color = colorIndex;
    }

    public void setCount(int count) {
        if (exercise != null) exercise.laps = count;
        showChange();
    }

    public void setCategory(int category) {
        if (exercise != null) exercise.bell = category;
        showChange();
    }

    public void setMetronome(int metronome) {
        if (exercise != null) exercise.metronomeBpm = metronome;
        showChange();
    }

    public void setReps(int reps) {
        if (exercise != null) exercise.reps = reps;
    }

    public void setDuration(int duration) {
        if (exercise != null) exercise.duration = duration;
    }

    public void setUseReps(boolean useReps) {
        if (exercise != null) exercise.isReps = useReps;
    }

    public void setRest(boolean rest) {
        if (exercise != null) exercise.isRest = rest;
    }
}
