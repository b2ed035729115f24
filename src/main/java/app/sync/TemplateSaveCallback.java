/*
 * Handles the server's reply to ExerciseTemplateRepository.saveTemplate. On success it resets the
 * repository's sync flag and gives the returned template to a TemplateSaveTask run through
 * ThreadUtils.runInBackground. On failure it passes the error straight to the caller's callback.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.fitness.Exercise;

/**
 * After templated has been saved at remote server, it must be saved locally too.
 */
class TemplateSaveCallback implements FailureCallback<Exercise>{

    final ExerciseTemplateRepository repository;
    final FailureCallback callback;

    TemplateSaveCallback(ExerciseTemplateRepository repository, FailureCallback callback){
        this.repository=repository;
        this.callback=callback;
    }

    @Override
    public void onSuccess(final Exercise result) {
        onFetched(result);
    }

    void onFetched(final Exercise template){
        repository.clearSyncFlag();
        TemplateSaveTask saveTask = new TemplateSaveTask(this,template);
        ThreadUtils.runInBackground(saveTask);
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }
}
