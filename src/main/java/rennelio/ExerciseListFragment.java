/*
 * Shows the children of one exercise group in a RecyclerView and turns taps, swipes, menu items
 * and back presses into ExerciseListViewModel calls. The host activity forwards its events
 * together with a page position, and each public handle/on...Requested method acts only when that
 * position equals the exercisePosition read from the fragment arguments. onCreateView must run
 * before any handler: it creates the view model, adapter and TouchHandler, registers the load
 * callback and only then sets the exercise id. Loaded data flows from the view model's callback
 * into adapter.setWorkout. Selection changes flow back to the activity's navigation bar and title.
 * Dialogs collect a confirmation or a duration before the view model deletes, duplicates or
 * rewrites durations.
 */
package rennelio;

import app.core.DurationPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.Exercise;
import app.selection.ItemActionListener;
import app.selection.SelectionAdapter;
import app.selection.TouchHandler;
import app.callback.SuccessCallback;
import app.workout.WorkoutStyles;

import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;
import com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup.ExerciseAndGroupActivity;
import com.ixvofen.timeseekbar.TimeSeekBar;

import java.util.List;

/**
 * This fragment displays the list of exercises in an exercise group
 */
public class ExerciseListFragment extends Fragment {
    //recyclerview
    private EmptyRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    //data
    public ExerciseListAdapter adapter;
    /**
     * Page position from arg_exercise_pos, compared with the position passed to each
     * handle/on...Requested method; on a mismatch those methods return early or return false.
     * Stays 0 when the argument is absent.
     */
    int exercisePosition;
    //model
    ExerciseListViewModel viewModel;
    //empty recyclerview
    ConstraintLayout emptyLayout;
    //selection
    TouchHandler multiSelectManager;
    //seek bars
    DurationPicker seekBars;


    /**
     * Shown from back handling when the group has no exercises left. Confirming deletes the whole
     * current exercise and then calls getActivity().finish().
     */
    private void showExitConfirmation() {
        // The dialog builder needs a Context, so a detached fragment shows nothing and deletes
        // nothing.
        if (getContext() == null)
            return;
        //confirmation dialog
        new MaterialDialog.Builder(getContext())
                .title(2131952266).
                content(2131952265).
                positiveText(2131951820).
                negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //delete exercise
                        viewModel.deleteCurrentExercise(new SuccessCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // The delete finishes asynchronously, so getActivity() is checked again here
                                // rather than relying on the check made before the dialog was
                                // built.
                                if (getActivity() == null)
                                    return;
                                getActivity().finish();
                            }
                        });
                    }
                })
                .show();
    }


    /**
     * Create a new instance of the fragment
     */
    public static ExerciseListFragment newInstance(long exerciseId, int position) {
        // The two keys written here are the ones onCreateView reads back; without arg_exercise_id
        // the view model gets no id and no load is started.
        ExerciseListFragment fragment = new ExerciseListFragment();
        Bundle args = new Bundle();
        args.putLong("arg_exercise_id", exerciseId);
        args.putInt("arg_exercise_pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both flags come straight from onSelectionChanged and are handed unchanged to the host's
     * navigation bar.
     */
    private void applyActivityState(boolean isSelecting, boolean canEditSingle) {
        // The instanceof check means any host other than ExerciseAndGroupActivity is ignored instead
        // of failing the cast.
        if (getActivity() == null || !(getActivity() instanceof ExerciseAndGroupActivity))
            return;
        ExerciseAndGroupActivity exerciseAndGroupActivity = (ExerciseAndGroupActivity) getActivity();
        exerciseAndGroupActivity.updateNavigationBar(isSelecting, canEditSingle);
    }

    /**
     * Sends the header color index together with this fragment's exercisePosition.
     */
    private void notifyActivityPosition(int colorPos) {
        if (getActivity() == null || !(getActivity() instanceof ExerciseAndGroupActivity))
            return;
        ExerciseAndGroupActivity exerciseAndGroupActivity = (ExerciseAndGroupActivity) getActivity();
        exerciseAndGroupActivity.onExerciseColorChanged(exercisePosition, colorPos);
    }

    /**
     * A positive count is formatted into a string resource; zero or a negative count uses a fixed
     * string instead.
     */
    private void setActivityTitle(int selectionCount) {
        if (getActivity() == null)
            return;
        if (selectionCount > 0)
            getActivity().setTitle(getString(2131952550, selectionCount));
        else
            getActivity().setTitle(requireContext().getString(2131951861));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super. onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558569, container, false);
        //get view model
        viewModel = ViewModelProviders.of(this).get(ExerciseListViewModel.class);
        //get reyclerview
        recyclerView = view.findViewById(2131362260);
        //set empty recyclerview layout
        emptyLayout = view.findViewById(2131362218);
        recyclerView.setEmptyView(emptyLayout);
        //setup recycler view
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        //set data adapter
        adapter = new ExerciseListAdapter(getActivity(), new ExerciseListAdapter.ItemListener() {
            @Override
            public void onItemClick(Exercise exercise, int position, View item) {
                openExerciseAt(position);
            }

            @Override
            public void onHeaderColorChanged(int colorPos) {
                notifyActivityPosition(colorPos);
            }
        }, viewModel);
        recyclerView.setAdapter(adapter);
        //setup multi selection
        multiSelectManager = new TouchHandler(recyclerView,
                getContext(),
                2131099759,
                2131100027,
                2131231102);
        multiSelectManager.attach(adapter, adapter);
        // Left swipes are switched on here, and canSwipeLeft below allows them for every row while
        // canSwipeRight refuses all.
        multiSelectManager.setLeftSwipeEnabled(true);
        // onItemPressed only looks up the row's exercise id and opens a confirmation; nothing is
        // deleted until the dialog is confirmed.
        multiSelectManager.setActionListener(new ItemActionListener() {
            @Override
            public void onItemPressed(int position) {
                //show confirmation dialog before deleting
                showDeleteConfirmation(adapter.getItem(position).id);
            }

            @Override
            public void onItemReleased(int position) {

            }

            @Override
            public boolean canSwipeLeft(RecyclerView.ViewHolder viewHolder) { return true; }

            @Override
            public boolean canSwipeRight(RecyclerView.ViewHolder viewHolder) { return false; }
        });
        adapter.setSelectionListener(new SelectionAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List selectedlist, boolean selectionEnabled, int pos) {
                // pos is treated as the number of selected items: with one selected, single
                // editing stays on; with more, it is off. E.g. pos 1 gives (true, true) and a
                // title for 1; pos 3 gives (true, false) and a title for 3.
                if (selectionEnabled) {
                    if (pos > 1)
                        applyActivityState(true, false);
                    else
                        applyActivityState(true, true);
                    setActivityTitle(pos);
                } else {
                    // Leaving selection mode clears both navigation flags and restores the default
                    // title.
                    applyActivityState(false, false);
                    setActivityTitle(0);
                }
            }
        });
        //load exercise into data adapter on load
        viewModel.setOnExerciseLoaded(new SuccessCallback<Exercise>() {
            @Override
            public void onSuccess(final Exercise exercise) {
                // When isComputingLayout() is true, the new data is posted to run later instead of being set on
                // the adapter right away.
                if (!recyclerView.isComputingLayout()) {
                    adapter.setWorkout(exercise);
                } else {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setWorkout(exercise);
                        }
                    });
                }
            }
        });
        //load exercise from id coming from fragment arguments
        if (getArguments() != null && getArguments().containsKey("arg_exercise_id")) {
            // setExerciseId calls reloadExercise at once and the result reaches the adapter only
            // through the callback registered above, so this must stay after setOnExerciseLoaded.
            long exerciseId = getArguments().getLong("arg_exercise_id");
            viewModel.setExerciseId(exerciseId);
        }
        if (getArguments() != null && getArguments().containsKey("arg_exercise_pos")) {
            exercisePosition = getArguments().getInt("arg_exercise_pos");
        }
        return view;
    }



    @Override
    public void onDestroy() {
        super. onDestroy();
    }

    /**
     * Handle selection menu item
     */
    public boolean handleMenuItem(int position, MenuItem item) {
        // Every path returns false, including after an item was handled, so the caller never sees
        // the menu item as consumed.
        if (exercisePosition != position)
            return false;
        List<Long> selectedIds = adapter.getSelectedIds();
        if (selectedIds == null)
            return false;
        switch (item.getItemId()) {
            case 2131362125:
                // Delete, duration edit and duplicate each return early on an empty selection, so
                // no dialog or write runs with a count of 0.
                if (selectedIds.size() == 0)
                    return false;
                showBulkDeleteConfirmation(selectedIds);
                break;
            case 2131363017:
                if (selectedIds.size() == 0)
                    return false;
                showTimeEditDialog(selectedIds);
                break;
            case 2131362209:
                // Only the first selected id is opened; any further selected ids are ignored.
                if (selectedIds.size() > 0) {
                    int clickedIndex = adapter.getPositionForId(selectedIds.get(0));
                    openExerciseAt(clickedIndex);
                }
                break;
            case 2131362186:
                if (selectedIds.size() == 0)
                    return false;
                Log.v("DUPLICATE", "exercises size:"+selectedIds.size());
                viewModel.saveExerciseList(selectedIds);
                break;
        }
        return false;
    }


    /*
     * Show dialog confirming delete exercise request
     */
    public void showDeleteConfirmation(final long exerciseId) {
        // On confirm the list is redrawn by the reload that deleteExercise starts, so only the
        // negative and cancel paths refresh the adapter here.
        new MaterialDialog.Builder(getContext()).
                title(2131951895).
                content(2131951894).
                positiveText(2131951820).
                negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //delete exercise
                        viewModel.deleteExercise(exerciseId);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Both the negative button and cancelling call adapter.notifyDataSetChanged(), so every way of
                    // leaving without confirming runs it.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        adapter.notifyDataSetChanged();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }


    /*
     * Show dialog confirming delete exercises request
     */
    public void showBulkDeleteConfirmation(final List exercises) {
        // Nothing is shown while getContext() is null. The list is passed through to deleteExercises
        // unchanged.
        if (getContext() == null)
            return;
        // exercises.size() fills the message's placeholder; e.g. three selected ids put 3 into the
        // content text.
        new MaterialDialog.Builder(getContext()).
                title(2131951905).
                content(getString(2131951904, exercises.size())).
                positiveText(2131951820).
                negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //delete exercises
                        viewModel.deleteExercises(exercises);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        adapter.notifyDataSetChanged();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    /**
     * Add a new exercise
     */
    public void onAddExerciseRequested(int position) {
        // createNewExercise saves a default child under this group, and the list updates when the
        // view model's reload delivers the new data.
        if (exercisePosition != position)
            return;
        viewModel.createNewExercise();
    }

    /**
     * Edit currently open exercise
     */
    public void onEditExerciseRequested(int position) {
        if (exercisePosition != position)
            return;
        openExerciseEditor();
    }

    /**
     * Create new exercise then edit it
     */
    public void onNewExerciseRequested(int position) {
        if (exercisePosition != position)
            return;
        openNewExerciseEditor();
    }

    public void openExerciseEditor() {
        // Requires a loaded exercise, since getExercise() is null before the first load. The last
        // argument cycles through WorkoutStyles.colors by child count: with 7 children and 5
        // colors it passes 2.
        ExerciseAndGroupActivity.launchGroupEdit(getActivity(),
                viewModel.getExercise().id,
                0,
                false,
                viewModel.getExercise().children.size()
                        % WorkoutStyles.colors.length);
    }

    public void openNewExerciseEditor() {
        // Same launch as openExerciseEditor, but with the boolean set to true and a color index of
        // 0.
        ExerciseAndGroupActivity.launchGroupEdit(getActivity(),
                viewModel.getExercise().id,
                0,
                true,
                0
        );
    }


    /*
    * Handle results from other activity
    */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, int position) {
        // Request code, result code and data are not inspected; any result for this position
        // reloads the group.
        if (exercisePosition != position)
            return;
        viewModel.reloadExercise();
    }

    /**
    * Handle back button press
    * functionality: if in selection mode cancel selection. if there are no exercises left ask to delete the exercise
    */
    public boolean handleBackPressed(int position) {
        if (exercisePosition != position)
            return false;
        //disable selection if it is active
        if (adapter.isSelectionActive()) {
            // Clearing the selection consumes the press; a later back press moves on to the other
            // cases.
            adapter.clearSelections();
            return true;
        } else if (viewModel.getExercise() == null || viewModel.getExercise().children == null || viewModel.getExercise().children.size() == 0) {
            // A null exercise, null children and an empty child list all count as an empty group
            // here.
            showExitConfirmation();
            return true;
        } else {
            Log.v("FLUSH", "on back");
            //flush all pending updates before leaving
            viewModel.cancelPendingUpdates();
            return false;
        }
    }

    /**
    * Open Exercise editor at specified position
     */
    public void openExerciseAt(int position) {
        // position must be a valid index into the loaded exercise's exercises list. The exercise
        // must already be loaded.
        ExerciseAndGroupActivity.launchForExercise(getActivity(),
                viewModel.getExercise().id,
                position,
                0,
                viewModel.getExercise().children.get(position).color
        );
    }
    /*
    * Show dialog for editing exercise time
     */
    public void showTimeEditDialog(final List exercises) {
        // Each call inflates a new picker view and replaces seekBars with pickers bound to it; the
        // null check in onPositive guards the click.
        if (getContext() == null)
            return;
        View pickerView = LayoutInflater.from(getContext())
                        .inflate(2131558544,
                                        null);
        //build the dialog
        new MaterialDialog.Builder(getContext())
                .title(2131951837)
                .customView(pickerView, true)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The total seconds from both time bars become the duration written for
                        // every selected id, and reorderExercises reloads the group afterwards.
                        if (seekBars == null)
                            return;
                        //update exercise time
                        viewModel.reorderExercises(exercises
                                , seekBars.getTotalSeconds());
                    }
                })
                .show();
        //setup duration picker
        seekBars = new DurationPicker((TimeSeekBar) pickerView.findViewById(2131363168),
                (TimeSeekBar) pickerView.findViewById(2131363169));
    }


}
