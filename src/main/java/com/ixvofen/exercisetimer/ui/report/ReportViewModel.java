/*
 * Holds one report request for the life of the screen and sends it through ReportService, relaying
 * the outcome to a listener. setTarget fills the user and optional post ids, and submit adds the
 * message and sends that same Comment object. As a result, ids set once carry into every later
 * submit, and only the message changes between calls.
 */
package com.ixvofen.exercisetimer.ui.report;

import api.ReportService;

import app.fitness.Comment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.callback.FailureCallback;

public class ReportViewModel extends AndroidViewModel {

    ReportService repository;
    Comment request;

    public ReportListener listener;


    public ReportViewModel(Application application) {
        super(application);
        repository = new ReportService(application);
        request = new Comment();
    }


    public void setTarget(long userId, Long postId) {
        request.userId = userId;
        request.postId = postId;
    }

    /**
     * Both outcomes are forwarded to listener without a null check, so the listener must be set
     * before the callback arrives.
     */
    public void submit(String message) {
        request.message = message;
        repository.sendReport(request, new FailureCallback<String>() {
            @Override
            public void onSuccess(String data) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                listener.onError(message);
            }
        });
    }



    public interface ReportListener {
        void onSuccess();

        void onError(String message);
    }

}
