/*
 * Edits one workout on a working copy, temp_workout, which is loaded through WorkoutDAO when a
 * workout_id extra is given and is a fresh Workout otherwise. The drag-sort and fling-remove
 * callbacks, the long-click menu and duplicate all change temp_workout.exercises directly. Each of
 * them then calls refreshExerciseList to rebuild the adapter from that list. Editing an exercise
 * sends the whole copy to ExercisteEditActivity under request code EDIT_EXERCISE, and
 * onActivityResult takes the returned copy back. User edits set isChanged, which decides whether
 * leaving by the toolbar asks to save. saveWorkout writes the copy back through WorkoutDAO and
 * finishes the activity.
 */
package com.ixvofen.exercisetimer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.gc.materialdesign.views.Slider;
import com.melnykov.fab.FloatingActionButton;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ixvofen.DragSortListView.DragSortController;
import com.ixvofen.DragSortListView.DragSortListView;

public class WorkoutEditActivity extends AppCompatActivity {
    /**
     * Reference to this activity, used as the Context inside the anonymous listeners, where this
     * would mean the listener.
     */
    AppCompatActivity activity;
    /**
     * Working copy being edited; onActivityResult can replace it with the editor's copy, so code
     * must read it through this field rather than keep its own reference.
     */
    Workout temp_workout = new Workout();
    DragSortListView exercise_list;
    TextView empty;
    TextView exercises;
    TextView laps_title, laps;
    EditText workout_name_input;
    Slider lap_bar;
    Toolbar toolbar;
    IconicsImageView workout_image;
    CheckBox vibrate, bell;

    /**
     * -1 means a new workout: nothing is loaded in onCreate and nothing old is removed in
     * saveWorkout.
     */
    long workout_id;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult; the two must
     * match.
     */
    final int EDIT_EXERCISE = 45432;
    /**
     * Set by the edit paths and read only by the toolbar back handler to decide whether to offer
     * saving.
     */
    boolean isChanged = false;
    /**
     * Latch so saveWorkout writes at most once, even if save is triggered again before finish
     * takes effect.
     */
    boolean isSavedPressed = false;
    /**
     * True only while a placeholder exercise added by newExercise is out for editing; tells
     * onActivityResult to drop it if the editor returns the workout unchanged.
     */
    boolean deleteIfUnchanged = false;

    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ThemeColors.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workoutedit);
        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.edit_workout));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Set the back button action
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchanged workout leaves at once and a changed one gets a save prompt.
                // Choosing save with an empty exercise list only shows the error toast and stays
                // on this screen.
                if (isChanged) {
                    //If the workout was changed, then ask the user if they want to save. Then back pressed.
                    new MaterialDialog.Builder(activity)
                            .title(R.string.save_dialog_title)
                            .content(R.string.save_dialog_content)
                            .positiveText(R.string.save_dialog_yes)
                            .theme(Theme.LIGHT)
                            .negativeText(R.string.save_dialog_no)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    if (temp_workout.exercises.size() > 0) {
                                        saveWorkout();
                                    } else {
                                        Toast.makeText(activity, activity.getResources().getString(R.string.no_exercises_error), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    onBackPressed();
                                }
                            }).show();
                } else {
                    onBackPressed();
                }
            }
        });

        //Define fonts
        Typeface roboto_medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        Typeface roboto_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface roboto_thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        Typeface roboto_light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

        //Get the workout object
        workout_id = getIntent().getLongExtra("workout_id", -1);
        // When the extra is absent the id is -1 and the empty Workout created at field
        // initialization is kept.
        if (workout_id != -1) {
            temp_workout = WorkoutDAO.getWorkout(workout_id);
        }

        //Set up empty text (it appears when there are no exercises in the workout)
        empty = (TextView) findViewById(R.id.empty);
        empty.setTypeface(roboto_thin);


        exercise_list = (DragSortListView) findViewById(R.id.exercise_list);
        exercise_list.setEmptyView((RelativeLayout) findViewById(R.id.emptylayout));//Set empty view
        exercise_list.setDropListener(onDrop);
        exercise_list.setRemoveListener(onRemove);

        // Drag starts from each row's exercise_holder view, and flinging a row removes it through
        // onRemove.
        DragSortController controller = new DragSortController(exercise_list);
        controller.setDragHandleId(R.id.exercise_holder);
        controller.setRemoveEnabled(true);
        controller.setSortEnabled(true);
        controller.setDragInitMode(0);
        controller.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.card));
        controller.setRemoveMode(DragSortController.FLING_REMOVE);

        exercise_list.setFloatViewManager(controller);
        exercise_list.setOnTouchListener(controller);
        exercise_list.setDragEnabled(true);
        //Set exercise item onclick
        exercise_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int which, long id) {
                editExercise(which);
            }
        });
        // Menu entries are handled by index: 0 delete, 1 duplicate, 2 edit, so the order of
        // R.array.exercise_long_click must match. Returning true consumes the long click so the
        // item click listener does not also open the editor.
        exercise_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, final int which, long id) {
                new MaterialDialog.Builder(activity)
                        .title(temp_workout.exercises.get(which).getName())
                        .items(R.array.exercise_long_click)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                                switch (i) {
                                    case 0:
                                        deleteExercise(which);
                                        break;
                                    case 1:
                                        duplicateExercise(which);
                                        break;
                                    case 2:
                                        editExercise(which);
                                        break;
                                }
                            }
                        })
                        .show();
                return true;
            }
        });

        // Runs after the list view and its listeners are set up, since it only swaps in a new
        // adapter.
        refreshExerciseList();//Fill up the workout exercises list


        Functions.SetKeyboardhide_ViewAndChildren(findViewById(R.id.background), activity);

        exercises = (TextView) findViewById(R.id.exercises);
        exercises.setTypeface(roboto_regular);

        laps_title = (TextView) findViewById(R.id.laps_title);
        laps_title.setTypeface(roboto_regular);

        workout_name_input = (EditText) findViewById(R.id.workout_name_input);
        workout_name_input.setTypeface(roboto_medium);
        // The name is set before the watcher is attached, so loading it does not mark the workout
        // as changed.
        workout_name_input.setText(temp_workout.getName());
        workout_name_input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        laps = (TextView) findViewById(R.id.laps);
        laps.setTypeface(roboto_regular);
        laps.setText(temp_workout.getLaps() + "");

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.attachToListView(exercise_list);
        fab.setImageDrawable(new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_plus).color(ContextCompat.getColor(activity, R.color.colorWhiteFont)).sizeDp(18));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newExercise();
            }
        });

        lap_bar = (Slider) findViewById(R.id.lap_bar);
        lap_bar.setBackgroundColor(ThemeColors.getThemeStyleColor(activity, R.attr.colorAccent));
        // The slider is zero-based while laps start at 1: a workout with 3 laps puts the slider at
        // 2, and the listener shows progress + 1. The value is also set before the listener is
        // attached.
        lap_bar.setValue(temp_workout.getLaps() - 1);
        lap_bar.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int progress) {
                laps.setText((progress + 1) + "");
                isChanged = true;
            }
        });

        workout_image = (IconicsImageView) findViewById(R.id.workout_image);
        RelativeLayout workout_image_layout = (RelativeLayout) findViewById(R.id.workout_image_layout);
        workout_image.setIcon(Configuration.iconList[temp_workout.getIconNumber()]);
        workout_image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances the icon and wraps to 0 past the end of Configuration.iconList; with 10
                // icons, number 9 becomes 10 and is reset to 0.
                temp_workout.setIconNumber(temp_workout.getIconNumber() + 1);
                if (temp_workout.getIconNumber() >= Configuration.iconList.length) {
                    temp_workout.setIconNumber(0);
                }
                workout_image.setIcon(temp_workout.getIcon());
                isChanged = true;
            }
        });
    }

    /**
     * Applies a finished drag to the data by taking the exercise out at from and reinserting it at
     * to. For example, with A B C D and a drag from 0 to 2, removing gives B C D and inserting at
     * 2 gives B C A D. A drop on the same spot is ignored and marks no change.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                System.out.println("from" + from + "to" + to);
                //When the item drop is released
                //Ask the object from 1st position, remove it from that position and add it again in the new place
                Exercise temp_exercise = temp_workout.exercises.get(from);
                temp_workout.exercises.remove(from);
                temp_workout.exercises.add(to, temp_exercise);

                //Refresh list
                refreshExerciseList();
                isChanged = true;
            }
        }
    };
    /**
     * A fling has already taken the row off the screen, but the data only changes if the user
     * confirms in deleteExercise; otherwise the refresh there brings the row back.
     */
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            //Ask the user if they really want to delete the exercise
            deleteExercise(which);
        }
    };

    //Edit an certain exercise
    public void editExercise(int exercisePosition) {
        // Sends the whole working copy plus the index to edit, and the editor returns its edited
        // copy. Clearing deleteIfUnchanged stops an unchanged edit of an existing exercise from
        // deleting the last exercise.
        Intent intent = new Intent(activity, ExercisteEditActivity.class).putExtra("exercise_position", exercisePosition).putExtra("temp_workout", temp_workout);
        deleteIfUnchanged = false;
        activity.startActivityForResult(intent, EDIT_EXERCISE);
    }

    //Create a new exercise
    public void newExercise() {
        // Adds a placeholder exercise and points the editor at the last index, size − 1.
        // deleteIfUnchanged lets onActivityResult remove that last element again if the workout
        // comes back unchanged.
        temp_workout.addExercise(0, "", "", 30, false, 3);
        deleteIfUnchanged = true;
        Intent intent = new Intent(activity, ExercisteEditActivity.class).putExtra("exercise_position", temp_workout.exercises.size() - 1).putExtra("temp_workout", temp_workout);
        activity.startActivityForResult(intent, EDIT_EXERCISE);
    }

    /**
     * Asks for confirmation before removing the exercise at this index. Both answers rebuild the
     * adapter: confirm does so after removing the exercise, and cancel does so to restore a row
     * that a fling already hid.
     */
    public void deleteExercise(final int exerciseId) {
        new MaterialDialog.Builder(activity)
                .title(R.string.exercise_delete_title)
                .content(R.string.exercise_delete_sure)
                .positiveText(R.string.exercise_delete_yes)
                .theme(Theme.LIGHT)
                .negativeText(R.string.exercise_delete_no)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        //If the user confirmed deletetion then delete the exercise
                        temp_workout.exercises.remove(exerciseId);
                        refreshExerciseList();
                        isChanged = true;
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        //refresh list
                        refreshExerciseList();
                    }
                })
                .show();
    }

    public void duplicateExercise(final int exerciseId) {
        //Duplicate the exercise and add at the end of the list
        temp_workout.addExercise(0, temp_workout.exercises.get(exerciseId).getName(), temp_workout.exercises.get(exerciseId).getDescription(), temp_workout.exercises.get(exerciseId).getTime(), temp_workout.exercises.get(exerciseId).isReps(), temp_workout.exercises.get(exerciseId).getColorNumber());
        refreshExerciseList();
        isChanged = true;
    }

    public void refreshExerciseList() {
        //Send the exercise list to the listview
        Exercise_List_Adapter exerciseadapter;
        // A new adapter is built each time over the live exercises list. It must be called after
        // every change to that list, including after temp_workout is replaced.
        exerciseadapter = new Exercise_List_Adapter(activity, temp_workout.exercises);
        exercise_list.setAdapter(exerciseadapter);
    }

    public void saveWorkout() {
        if (!isSavedPressed) {
            isSavedPressed = true;
            //Pick up the user inputted workout settings
            temp_workout.setName(workout_name_input.getText().toString());
            temp_workout.setLaps(lap_bar.getValue() + 1);

            // Saving replaces rather than updates: an existing workout is removed, the copy goes
            // through WorkoutDAO.refreshId and is added again, and the returned id becomes the
            // current workout.
            if (workout_id != -1) {
                //Remove old workout version
                WorkoutDAO.removeWorkout(workout_id);
            }
            WorkoutDAO.refreshId(temp_workout);
            long new_workout_id = WorkoutDAO.addWorkout(temp_workout);

            WorkoutDAO.setCurrentWorkoutId(activity, new_workout_id);
            activity.finish();
        }
    }

    //This is called when returning from the exercise edit activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK for this request code and carrying data are
        // processed.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_EXERCISE && data != null) {
                //Get the workout
                Workout received = data.getExtras().getParcelable("temp_workout");
                // A differing copy replaces temp_workout and marks a change. An equal copy keeps
                // the current one, and if it came from newExercise the untouched placeholder at
                // the end is removed. For example, after newExercise a 3-exercise workout holds 4,
                // and returning it unchanged removes index 3.
                if (!received.isSame(temp_workout)) {
                    //Replace current workout with new workout
                    this.temp_workout = received;
                    isChanged = true;
                } else if (deleteIfUnchanged) {
                    //If it was a new exercise left unchanged, remove the new placeholder exercise again
                    temp_workout.exercises.remove(temp_workout.exercises.size() - 1);
                }
                refreshExerciseList();
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.save:
                //If the user presses save
                if (temp_workout.exercises.size() > 0)
                    saveWorkout();
                else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_exercises_error), Toast.LENGTH_LONG).show();
                }
                handled = true;
                break;

            default:
                // Other items, such as the home button, go to the superclass.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions_workoutedit, menu);//Inflate toolbar menu icons
        return super.onCreateOptionsMenu(menu);
    }
}
