/*
 * Loads one exercise's history a page at a time from HistoryService and hands the resulting
 * ExerciseSet, or an error message, to a single ResultListener. Setting the exercise id or the
 * page each starts a new load with the current values of both fields, so the listener should be
 * set first. Results that arrive while no listener is set are dropped.
 */
package com.ixvofen.exercisetimer.ui.History.exercise;

import api.HistoryService;
import app.callback.FailureCallback;
import app.fitness.ExerciseSet;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class HistoryExerciseViewModel extends AndroidViewModel {
    private HistoryService repository;
    String exerciseId;
    ResultListener listener;
    /**
     * Zero-based page passed straight to getExerciseGroup; it keeps its value when the exercise id
     * changes.
     */
    int page = 0;

    public HistoryExerciseViewModel(Application application) {
        super(application);
        repository = new HistoryService(application);
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
        loadHistory();
    }

    public void loadHistory() {
        repository.getExerciseGroup(exerciseId, page,new FailureCallback<ExerciseSet>() {
            @Override
            public void onSuccess(ExerciseSet exerciseSet) {
                handleSuccess(exerciseSet);
            }

            public void handleSuccess(ExerciseSet exerciseSet) {
                if (listener != null) {
                    listener.onLoaded(exerciseSet);
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onError(message);
                }
            }
        });
    }
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setPage(int page) {
        this.page = page;
        loadHistory();
    }

    public interface ResultListener {
        void onError(String message);

        void onLoaded(ExerciseSet exerciseSet);
    }

}
