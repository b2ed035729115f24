/*
 * Shows the workouts in one saved list, chosen by the key_list_id extra. The user can pick a
 * workout to return to the caller, or switch to an edit mode that ticks workouts into or out of
 * the list. setEditMode rebuilds the adapter from WorkoutRepository on every switch: view mode
 * loads only the list's ids, while edit mode loads every workout and pre-checks those that
 * containsWorkout finds. Leaving edit mode through the navigation icon or the edit menu item first
 * writes the adapter's checked ids back to workoutListItem and saves it, then toggles. Tapping the
 * toolbar renames the list.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.ixvofen.DragSortListView.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a workout list and allows for their management
 */

public class WorkoutListActivity extends AppCompatActivity {
    Activity activity;
    Context context;
    Toolbar toolbar;
    DragSortListView listView;
    MenuItem editMenuItem;
    /**
     * false shows the list's own workouts for picking; true shows every workout with a check
     * state.
     */
    boolean editMode = false;
    /**
     * Holds whichever list the current adapter was built from. Positions from clicks and dialogs
     * index into it, so it is always replaced together with the adapter.
     */
    List<Workout> workouts;
    WorkoutAdapter adapter;
    /**
     * The record being shown and edited. Its stored ids decide both the view-mode contents and the
     * edit-mode checks.
     */
    WorkoutListItem workoutListItem;

    //On create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_workout_list_activity);
        context = this;
        activity = this;
        //Disallow landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Help image
        ImageView helpImage = (ImageView) findViewById(R.id.help_img);
        if (ThemeHelper.isDarkTheme(this)) {
            helpImage.setImageDrawable(ContextCompat.a(this, R.drawable.workout_plan_exercise_dark));
        }
        // Tapping the help image toggles edit mode directly, without the save-ids step that the
        // navigation icon and the edit menu item perform.
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEditMode();
            }
        });

        //Get list id
        long listId = getIntent().getLongExtra("key_list_id", 0);
        if (listId <= 0) {
            //Close this activity
            finish();
            return;
        }
        //Get list item
        workoutListItem = WorkoutListItemRepository.getById(listId);
        //Create toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(workoutListItem.ListName);
        setSupportActionBar(toolbar);
        //enable back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the back arrow acts as "done": it stores the checked ids and saves
                // the record before switching back, so view mode reloads with the new membership.
                // Otherwise it is a normal back.
                if (editMode) {
                    //Save workout ids
                    if (adapter != null) {
                        workoutListItem.setWorkoutIds(adapter.getCheckedWorkoutIds());
                        workoutListItem.save();
                    }
                    toggleEditMode();
                } else {
                    onBackPressed();
                }
            }
        });

        //listener for the toolbar itself
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //create dialog
                showRenameDialog();
            }
        });

        //Create list
        listView = (DragSortListView) findViewById(R.id.list);

        RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.empty);
        // The list view switches to emptyView whenever the adapter has no items, e.g. a list with
        // no stored ids.
        listView.setEmptyView(emptyView);

        //Set edit mode
        setEditMode(false);
    }

    //Toggle edit mode
    public void toggleEditMode() {
        setEditMode(!editMode);
    }

    //Set edit mode
    public void setEditMode(boolean edit_mode) {
        // Rebuilds the data and the adapter from scratch on each call instead of updating them, so
        // contents and check states reflect the repository at the moment of the switch.
        editMode = edit_mode;
        if (editMode) {
            //Display all workouts to allow choosing
            //Get list
            workouts = WorkoutRepository.getAll();
            //Checked items array
            List<Boolean> checkedItems = new ArrayList<>();
            // checkedItems runs parallel to workouts, and index i tells whether workouts[i] is
            // already in this list. For example, stored ids [3, 7] and all workouts with ids [1,
            // 3, 5, 7] give [false, true, false, true].
            for (int i = 0; i < workouts.size(); i++) {
                if (containsWorkout(workouts.get(i).getId())) {
                    checkedItems.add(true);
                } else {
                    checkedItems.add(false);
                }
            }
            //Create workout adapter
            adapter = new WorkoutAdapter(
                    activity,
                    workouts,
                    null,
                    false);
            // Dragging is turned off and the check states are handed over before refresh, so the
            // first draw already shows which workouts belong to the list.
            adapter.setDragEnabled(false);
            adapter.setCheckedItems(checkedItems);
            adapter.refresh();
            listView.setAdapter(adapter);

            //Edit menu icon
            if (editMenuItem != null) {
                editMenuItem.setIcon(
                        new IconicsDrawable(this)
                                .icon(CommunityMaterial.Icon.cmd_check)
                                .a(ContextCompat.c(context, R.color.colorWhiteFont))
                                .h(18));
            }
        } else {
            //Get list
            workouts = WorkoutRepository.getByIds(workoutListItem.getWorkoutIds());
            //Create workout adapter
            adapter = new WorkoutAdapter(
                    activity,
                    workouts, new WorkoutAdapter.ItemActionListener() {
                @Override
                public void onItemAction(int position) {
                    showWorkoutOptions(position);
                }
            }, false);
            adapter.refresh();
            listView.setAdapter(adapter);

            //On click listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int the_postion, long l) {
                    finishWithWorkoutId(workouts.get(the_postion).getId());
                }
            });

            //On long click listener
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // Returning true consumes the long press, so no ordinary item click follows
                    // it.
                    showWorkoutOptions(position);
                    return true;
                }
            });

            //Edit menu icon
            if (editMenuItem != null) {
                editMenuItem.setIcon(
                        new IconicsDrawable(this)
                                .icon(CommunityMaterial.Icon.cmd_pencil)
                                .a(ContextCompat.c(context, R.color.colorWhiteFont))
                                .h(18));
            }
        }
    }

    //Finish with workout result
    public void finishWithWorkoutId(long workoutId) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("workout_id", workoutId);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * position indexes into workouts. Choice 0 opens the editor for that workout and choice 1
     * tries to delete it, following the order of the workout_in_workoutlist_long_click array.
     */
    public void showWorkoutOptions(final int position) {

        //Show options
        new MaterialDialog.Builder(activity)
                .a(workouts.get(position).getName())
                .c(R.array.workout_in_workoutlist_long_click)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                //Edit workout
                                Intent editWorkoutIntent = new Intent(context, WorkoutEditActivity.class).putExtra("workout_id", workouts.get(position).getId());
                                editWorkoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(editWorkoutIntent);
                                break;
                            case 1:
                                //Delete workout
                                deleteWorkout(workouts.get(position).getId());
                                break;
                        }
                    }
                })
                .d();
    }

    //Delete workout
    public void deleteWorkout(long workout_id) {
        //Make sure this is not the current workout
        if (WorkoutRepository.getCurrentWorkoutId(context) == workout_id) {
            Toast.makeText(activity, activity.getResources().getString(R.string.workout_in_use), Toast.LENGTH_LONG).show();
        } else {
            //Delete this workout
            WorkoutRepository.delete(workout_id);
            setEditMode(false);
        }
    }

    //Check if workout is in this list
    public boolean containsWorkout(long id) {
        boolean result = false;

        //Get ids array
        long[] ids = workoutListItem.getWorkoutIds();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                long thisId = ids[i];

                //check if this is our required workout
                if (thisId == id) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * The input is prefilled with the current name, and the false argument rules out an empty
     * entry, so this dialog cannot blank the name.
     */
    public void showRenameDialog() {
        new MaterialDialog.Builder(activity)
                .a(getResources().getString(R.string.rename))
                .g(1)
                .e(getResources().getString(android.R.string.cancel))
                .c(getResources().getString(R.string.rename))
                .input(getResources().getString(R.string.list_name), workoutListItem.ListName, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        //Update list name
                        workoutListItem.ListName = input.toString();
                        // Saved at once and independent of edit mode, so the new name stays even
                        // if the user leaves without confirming membership changes.
                        workoutListItem.save();
                        //Update toolbar title
                        toolbar.setTitle(workoutListItem.ListName);
                        // This replaces the navigation listener from onCreate with one that
                        // behaves the same, saving and leaving edit mode when it is active.
                        setSupportActionBar(toolbar);
                        //enable back button
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setDisplayShowHomeEnabled(true);
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (editMode) {
                                    //Save workout ids
                                    if (adapter != null) {
                                        workoutListItem.setWorkoutIds(adapter.getCheckedWorkoutIds());
                                        workoutListItem.save();
                                    }
                                    toggleEditMode();
                                } else {
                                    onBackPressed();
                                }
                            }
                        });
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling leaves the name and the toolbar untouched.
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                })
                .d();
    }

    //On prepare options menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This sets the icon every time the menu is prepared, matching editMode.
        menu.findItem(R.id.edit).setIcon(
                new IconicsDrawable(this)
                        .icon(editMode ? CommunityMaterial.Icon.cmd_check : CommunityMaterial.Icon.cmd_pencil)
                        .a(ContextCompat.c(context, R.color.colorWhiteFont))
                        .h(18));
        // The icon is set first, then the default preparation runs.
        return super.onPrepareOptionsMenu(menu);
    }

    //On create options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workoutlist, menu);
        // Kept so setEditMode can swap the icon as soon as the mode changes.
        editMenuItem = menu.findItem(R.id.edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.edit:
                // Leaving edit mode through the menu saves the checked ids just as the navigation
                // icon does; entering edit mode saves nothing.
                if (editMode) {
                    //Save workout ids
                    if (adapter != null) {
                        workoutListItem.setWorkoutIds(adapter.getCheckedWorkoutIds());
                        workoutListItem.save();
                    }
                }
                toggleEditMode();
                //Done
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
