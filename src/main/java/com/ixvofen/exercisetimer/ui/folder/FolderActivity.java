/*
 * Shows one folder's contents as a single list: subfolders from FolderAdapter come first and the
 * folder's workouts from ItemAdapter follow, joined in a ConcatAdapter. The folder id arrives as
 * the "folder_server_id" extra and is loaded through FolderViewModel. onFolderLoaded sets the
 * title and the subfolder list, while the workouts LiveData observer fills the workout list. Taps,
 * long presses, swipes, the floating action menu and the options menu turn into view model calls
 * or launches of other screens. Screens started through refreshLauncher, including nested folders,
 * trigger refreshFolder when they return.
 */
package com.ixvofen.exercisetimer.ui.folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.SuccessCallback;
import dialogs.DialogHelper;
import app.dialog.OptionDialog;
import app.fitness.Folder;
import app.home.FolderAdapter;
import app.home.ItemAdapter;
import app.model.workout.Workout;
import app.popup.PopupMenu;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;
import app.selection.ItemActionListener;
import app.selection.TouchHandler;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Activity.ActivityActivity;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;
import com.ixvofen.exercisetimer.ui.folder.MoveToFolder.MoveToFolderActivity;
import com.ixvofen.exercisetimer.ui.sortWorkouts.SortWorkoutsActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditActivity;

import java.util.ArrayList;
import java.util.List;

public class FolderActivity extends AppCompatActivity {
    /**
     * Holds the workout rows and is the second section of the ConcatAdapter; a footer is enabled
     * on it in onCreate.
     */
    public ItemAdapter folderAdapter;
    Toolbar toolbar;
    FolderViewModel viewModel;
    /**
     * Holds the subfolder rows and is the first section of the ConcatAdapter; its item count
     * decides whether folder rows may be swiped.
     */
    FolderAdapter workoutAdapter;
    Activity activity;
    Context context;
    TouchHandler swipeHelper;
    FloatingActionButton fabMain, fabEdit, fabAdd;
    TextView emptyTextTop, emptyTextBottom;
    Animation fabOpenAnimation, fabCloseAnimation;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Registered in a field initializer so it exists before onCreate, as the activity result API
     * requires. Whatever result comes back, the folder is reloaded.
     */
    ActivityResultLauncher<Intent> refreshLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            viewModel.refreshFolder();
        }
    });

    /**
     * Opens the folder through a result launcher rather than startActivity, so the caller's
     * callback runs when it closes. The id travels in the "folder_server_id" extra, which onCreate
     * requires.
     */
    public static void startForFolder(Context context, ActivityResultLauncher<Intent> refreshLauncher, long folderId) {
        Intent myIntent = new Intent(context, FolderActivity.class);
        myIntent.putExtra("folder_server_id", folderId);
        refreshLauncher.launch(myIntent);
    }

    /**
     * Reverses the opening branch of the fabMain click by hiding both mini buttons and both labels
     * and playing the close animation. Both mini actions call it before doing anything else, so
     * the menu does not stay open behind their dialog or new screen.
     */
    private void hideFabMenu() {
        fabEdit.hide();
        fabAdd.hide();
        emptyTextBottom.setVisibility(View.GONE);
        emptyTextTop.setVisibility(View.GONE);
        fabMain.startAnimation(fabCloseAnimation);
    }

    /**
     * The folder is deleted only from the dialog's onDelete, and the view model's onFolderDeleted
     * callback then finishes this screen.
     */
    public void confirmDeleteFolder() {
        new OptionDialog(context, getString(R.string.folder_delete_title), getString(R.string.folder_delete_description), new OptionDialog.Listener() {
            @Override
            public void onCancel(Object caller) {

            }

            @Override
            public void onDelete(Object caller) {
                viewModel.deleteFolder();
            }
        }, 0).show();
    }

    /**
     * Does nothing until the view model holds a folder, so renaming has no effect before loading
     * completes. The dialog's onDelete is empty, so only saving a new name and color changes
     * anything.
     */
    public void renameFolder() {
        Folder folder = viewModel.folder;
        if (folder == null) {
            return;
        }

        FolderEditDialog.show(context, folder, new FolderEditDialog.FolderEditDialogCallback() {
            @Override
            public void onSave(Object caller, String name, int color) {
                viewModel.updateFolder(name, color);
            }

            @Override
            public void onDelete(Object caller) {

            }
        });
    }

    /**
     * Called from onFolderLoaded and updates only the title and subfolder section, because
     * workouts reach folderAdapter through the LiveData observer.
     */
    public void showFolder(Folder folder) {
        toolbar.setTitle(folder.name);
        workoutAdapter.setItems(folder.items);
    }

    /**
     * Item ids map 1 to edit, 2 to reset, 3 to sort, 4 to delete and 5 to move. Move is listed
     * before delete, so the ids do not follow display order. The workout is passed on to each
     * action by its startTime.
     */
    public void showWorkoutMenu(Workout workout) {
        if (activity == null) {
            return;
        }


        //show popup with edit, reset, sort, move and delete options
        List<PopupMenu.PopupMenuItem> items = new ArrayList<>();
        items.add(new PopupMenu.PopupMenuItem(getString(R.string.edit), R.drawable.ic_outline_edit, 1));
        items.add(new PopupMenu.PopupMenuItem(getString(R.string.reset), R.drawable.ic_outline_restart, 2));
        items.add(new PopupMenu.PopupMenuItem(getString(R.string.sort_activities), R.drawable.ic_sort_vertical, 3));
        items.add(new PopupMenu.PopupMenuItem(getString(R.string.move), R.drawable.ic_move, 5));
        items.add(new PopupMenu.PopupMenuItem(getString(R.string.delete), R.drawable.ic_outline_delete, 4));
        PopupMenu popup = new PopupMenu(context, workout.getName(), items, new PopupMenu.PopupMenuItemListener() {
            @Override
            public void onItemSelected(PopupMenu.PopupMenuItem item) {
                if (activity == null || context == null) {
                    return;
                }

                if (item.id == 1) {
                    // Edit
                    WorkoutEditActivity.startWorkoutEdit(context, workout.startTime);
                } else if (item.id == 2) {
                    // Reset
                    viewModel.resetWorkout(workout.startTime);
                } else if (item.id == 3) {
                    // Sort
                    SortWorkoutsActivity.startForFolder(context, viewModel.folderId);
                } else if (item.id == 4) {
                    // Delete
                    viewModel.deleteWorkout(workout.startTime);
                } else if (item.id == 5) {
                    // Move
                    MoveToFolderActivity.start(context, workout.startTime);
                }
            }
        });
        popup.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        viewModel = ViewModelProviders.of(this).get(FolderViewModel.class);
        // Lock the activity orientation to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity = this;
        context = this;

        // Set up toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fabOpenAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_open);
        fabCloseAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_close);

        // Set up workout list
        recyclerView = findViewById(R.id.folder_workouts);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Set up adapter

        ItemAdapter.ItemClickListener clickListener = new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Workout workout, int position, View v) {
                if (activity == null) {
                    return;
                }
                // With the hide-overview preference on, a tap goes straight to ActivityActivity;
                // otherwise it opens the WorkoutActivity overview first.
                if (PreferenceStore.getBoolean(context, AppPreferences.optionsHideWorkoutOverviewScreen)) {
                    ActivityActivity.launch(context, workout.startTime);
                } else {
                    WorkoutActivity.start(context, workout.startTime);
                }
            }

            @Override
            public void onItemLongClick(Workout workout, int position, View v) {
                showWorkoutMenu(workout);
            }
        };

        folderAdapter = new ItemAdapter(context, clickListener);
        folderAdapter.enableFooter();

        workoutAdapter = new FolderAdapter(context, new FolderAdapter.Listener() {
            @Override
            public void onFolderClick(Folder folder, int position) {
                // Nested folders open through this screen's refreshLauncher, so returning from a
                // subfolder reloads this folder.
                startForFolder(context, refreshLauncher, folder.id);
            }

            @Override
            public void onFolderLongClick(Folder folder, int position) {

            }
        });

        ConcatAdapter concatAdapter = new ConcatAdapter(workoutAdapter, folderAdapter);
        recyclerView.setAdapter(concatAdapter);

        // Set up swipe helper
        swipeHelper = new TouchHandler(recyclerView, context,
                2131099759,
                2131100027,
                R.drawable.ic_outline_start);
        // Left swipes are enabled here and right swipes get their own style; the listener below
        // decides for each row whether either direction is allowed.
        swipeHelper.setLeftSwipeEnabled(true);
        swipeHelper.setRightSwipeStyle(true, 2131099766,
                2131231168);
        swipeHelper.setActionListener(new ItemActionListener() {
            @Override
            public boolean canSwipeRight(RecyclerView.ViewHolder viewHolder) {
                // A row whose view type is 0 is treated as not a workout. Any other row can be
                // swiped. A type 0 row can be swiped unless workoutAdapter holds exactly one item,
                // so with 1 subfolder it is fixed, while with 2 subfolders either can be swiped.
                boolean isWorkout = viewHolder.getItemViewType() != 0;
                if (isWorkout) {
                    return true;
                } else {
                    // Otherwise only if the folder adapter does not hold exactly one item
                    return workoutAdapter.countItems() != 1;
                }
            }

            @Override
            public boolean canSwipeLeft(RecyclerView.ViewHolder viewHolder) {
                boolean isWorkout = viewHolder.getItemViewType() != 0;
                if (isWorkout) {
                    return true;
                } else {
                    // Otherwise only if the folder adapter does not hold exactly one item
                    return workoutAdapter.countItems() != 1;
                }
            }

            // A swipe does not delete right away. The id given to the dialog comes back as caller
            // and is used as an index into the workouts list, and the workout there is deleted by
            // its startTime. onCancel reloads folderAdapter from the LiveData so the swiped row is
            // drawn again.
            @Override
            public void onItemPressed(int id) {
                // Workout delete
                // Ask the user for confirmation
                new OptionDialog(context, getString(R.string.warning), getString(R.string.workout_delete_warning), new OptionDialog.Listener() {
                    @Override
                    public void onCancel(Object caller) {
                        // Reset list
                        folderAdapter.setItems(viewModel.getWorkouts().getValue());
                    }

                    @Override
                    public void onDelete(Object caller) {
                        List<Workout> workouts = viewModel.getWorkouts().getValue();
                        // The LiveData holds no list until the first value is posted, and in that
                        // case the delete is dropped.
                        if (workouts == null) {
                            return;
                        }

                        long id = workouts.get((int) caller).startTime;
                        viewModel.deleteWorkout(id);
                    }
                }, id).show();
            }

            // Opens the workout at that index directly in ActivityActivity, regardless of the
            // preference that decides where taps go.
            @Override
            public void onItemReleased(int id) {
                // Handle click for workout overview screen
                if (activity == null) {
                    return;
                }

                // Get list of workouts
                List<Workout> workouts = viewModel.getWorkouts().getValue();
                if (workouts == null) {
                    return;
                }

                Workout workout = workouts.get(id);
                ActivityActivity.launch(context, workout.startTime);
            }
        });

        fabMain = findViewById(R.id.fab_main);
        fabEdit = findViewById(R.id.fab_edit);
        emptyTextTop = findViewById(R.id.empty_text_1);

        fabAdd = findViewById(R.id.fab_add);
        emptyTextBottom = findViewById(R.id.empty_text_2);

        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isOrWillBeHidden counts a menu that is still hiding as closed, so a quick second
                // tap reopens it.
                if (fabEdit.isOrWillBeHidden()) {
                    fabEdit.show();
                    fabAdd.show();
                    emptyTextBottom.setVisibility(View.VISIBLE);
                    emptyTextTop.setVisibility(View.VISIBLE);
                    fabMain.startAnimation(fabOpenAnimation);
                } else {
                    hideFabMenu();
                }
            }
        });
        // Each mini button shares its listener with its label, so tapping the text does the same
        // as tapping the button. These listeners are fields set at construction, so they are
        // already assigned when onCreate runs, even though they are declared further down.
        fabEdit.setOnClickListener(newWorkoutClick);
        emptyTextTop.setOnClickListener(newWorkoutClick);

        emptyTextBottom.setOnClickListener(newFolderClick);
        fabAdd.setOnClickListener(newFolderClick);

        // Errors go to a dialog, a loaded folder goes to showFolder and a deleted folder closes
        // the screen.
        viewModel.listener = new FolderViewModel.FolderViewModelListener() {
            @Override
            public void onError(String error) {
                DialogHelper.showError(context, error);
            }

            @Override
            public void onFolderLoaded(Folder folder) {
                showFolder(folder);
            }

            @Override
            public void onFolderDeleted() {
                finish();
            }
        };

        // A screen opened without the extra has no folder to show and finishes, though the rest of
        // onCreate still runs.
        if (getIntent().hasExtra("folder_server_id")) {
            long serverId = getIntent().getLongExtra("folder_server_id", 0);
            viewModel.loadFolder(serverId);
        } else {
            finish();
        }

        // Observe workout changes
        viewModel.getWorkouts().observe(this, new Observer<List<Workout>>() {
            // Each new workout list replaces folderAdapter's items. The swipe callbacks index into
            // this same list.
            @Override
            public void onChanged(List<Workout> workouts) {
                folderAdapter.setItems(workouts);
            }
        });
    }


    View.OnClickListener newFolderClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFabMenu();
            // The dialog is shown with a blank Folder. On save, a new Folder is built from the
            // entered name with a null second argument, given the chosen color and added through
            // the view model.
            FolderEditDialog.show(context, new Folder(), new FolderEditDialog.FolderEditDialogCallback() {
                @Override
                public void onSave(Object caller, String name, int color) {
                    Folder folder = new Folder(name, null);
                    folder.color = color;
                    viewModel.addFolder(folder);
                }

                @Override
                public void onDelete(Object caller) {

                }
            });
        }
    };

    View.OnClickListener newWorkoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFabMenu();
            // addWorkout reports the new workout's id, which is cast to Long and opened in
            // WorkoutEditActivity, so a new workout goes straight to editing.
            viewModel.addWorkout(new SuccessCallback() {
                public void handleId(Long id) {
                    WorkoutEditActivity.startWorkoutEdit(context, id);
                }

                @Override
                public void onSuccess(Object result) {
                    handleId((Long) result);
                }
            });
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.folder_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rename and delete are handled here and return true, and any other item falls through to
        // the superclass.
        int id = item.getItemId();

        // Handle menu item selection
        if (id == R.id.menu_item_rename) {
            renameFolder();
            return true;
        } else if (id == R.id.menu_item_delete) {
            confirmDeleteFolder();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
