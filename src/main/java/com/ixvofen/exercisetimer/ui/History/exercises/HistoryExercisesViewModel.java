/*
 * Feeds the exercise history screen from two sources: GroupedExerciseManager for paged grouped
 * exercises in batches of five, and HistoryService for keyword search limited to ten results.
 * Every result reaches the screen through the single HistoryListener. Paging from row 0 goes to
 * onRefresh, later pages go to onLoadMore, and search results also go to onRefresh. The searching
 * flag links a search to the refresh that follows it, so the screen can tell when to replace its
 * whole list.
 */
package com.ixvofen.exercisetimer.ui.History.exercises;

import api.HistoryService;
import app.callback.FailureCallback;
import app.callback.ItemInsertListener;
import app.core.Resource;
import app.core.Status2;
import app.fitness.ExerciseSet;
import app.sync.GroupedExerciseManager;
import app.sync.WorkoutHistoryRepository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;

/**
 * View Model class for the MVVM architecture for getting and holding data for Exercises
 */
public class HistoryExercisesViewModel extends AndroidViewModel {

    private WorkoutHistoryRepository historyRepository;
    private GroupedExerciseManager pagingRepository;
    private HistoryService searchRepository;
    private HistoryListener listener;
    /**
     * Set true by a search callback, on success or failure, then handed to the listener with the
     * next refresh callback and cleared right after it.
     */
    boolean searching = false;

    public HistoryExercisesViewModel(Application application) {
        super(application);
        historyRepository = new WorkoutHistoryRepository(application);
        pagingRepository = new GroupedExerciseManager(application);
        searchRepository = new HistoryService(application);
    }

    public void loadMore(int start) {

        pagingRepository.loadGroupedExercises(start, 5,new ItemInsertListener() {
            @Override
            public void onItemInserted(Object item, int index, int count) {
                // The manager hands back an untyped item, which is cast to a Resource of exercise
                // sets without a check.
                notifyListener((Resource<List<ExerciseSet>>) item, index, count);
            }

            public void notifyListener(Resource<List<ExerciseSet>> item, int start, int count) {
                if (listener != null) {
                    listener.onLoadMore(item,start,count);
                }
            }
        });

    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        pagingRepository.loadGroupedExercises(0, 5,new ItemInsertListener() {
            @Override
            public void onItemInserted(Object item, int index, int count) {
                notifyRefresh((Resource<List<ExerciseSet>>) item, index, count);
            }

            public void notifyRefresh(Resource<List<ExerciseSet>> item, int start, int count) {
                if (listener != null) {
                    // The count fills onRefresh's selected_date_index slot, and the flag is read
                    // before it is cleared below.
                    listener.onRefresh(item,count,searching);
                }
                searching = false;
            }
        });
    }



    public void search(String keyword) {
        searchRepository.getExerciseHistory(keyword, 0L, 10L, new FailureCallback<List<ExerciseSet>>() {
            @Override
            public void onSuccess(List<ExerciseSet> result) {
                handleSuccess(result);
            }

            public void handleSuccess(List<ExerciseSet> result) {
                searching = true;
                if (listener != null) {
                    // Search results report 10 in that slot, the same limit passed to
                    // getExerciseHistory.
                    listener.onRefresh(new Resource<>(Status2.SUCCESS,result,""), 10, true);
                }
            }

            @Override
            public void onFailure(String error) {
                searching = true;
                if (listener != null) {
                    listener.onRefresh(new Resource<>(Status2.ERROR,null,error), 10, true);
                }
            }
        });
    }

    public interface HistoryListener {
        void onLoadMore(Resource<List<ExerciseSet>> item, int scrollTo, int limit);

        void onRefresh(Resource<List<ExerciseSet>> item, int selected_date_index, boolean searching);
    }

}
