/*
 * Presents the exercise library: a searchable, filterable list where a tap either returns the
 * chosen exercise to the caller or, in view mode, plays its preview video. onCreate wires the
 * views to ExerciseLibraryViewModel, installs the view model's listener, applies the view_mode
 * extra and then calls refresh, which pushes filter labels and the exercise list back through that
 * listener into ExerciseAdapter. Filters change through a popup menu, through the equipment and
 * body-part pickers started for a result and handled in onActivityResult, and through debounced
 * search text. Each of these ends in a view-model setter that refreshes the list.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary;

import app.alerts.ThreadUtils;
import app.core.TextDebouncer;
import app.fitness.Exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;
import dialogs.DialogCallbacks;
import dialogs.LoadingDialog;
import app.popup.PopupMenu;
import dialogs.SnackbarUtils;
import dialogs.TooltipHelper;
import com.ixvofen.exercisetimer.ui.ExerciseLibrary.newExerciseTemplate.NewExerciseTemplateActivity;
import videodialog.VideoPreviewDialog;

import java.util.ArrayList;
import java.util.List;

public class ExerciseLibraryActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Obtained through ViewModelProviders, so it outlives recreation of this activity and keeps
     * the filters and search text.
     */
    ExerciseLibraryViewModel viewModel;
    com.google.android.material.button.MaterialButton filterButton ;
    com.google.android.material.button.MaterialButton equipmentButton ;
    com.google.android.material.button.MaterialButton bodyPartButton ;

    private EmptyRecyclerView exerciseList;
    public ExerciseAdapter exerciseAdapter;
    private RecyclerView.LayoutManager layoutManager;
    ConstraintLayout emptyView;
    EditText searchInput;
    FloatingActionButton addButton ;
    Toolbar toolbar;
    /**
     * Set to this in onCreate; the menu builders return early while it is still null.
     */
    Context context;
    Activity activity;
    LoadingDialog loadingDialog;

    /**
     * Opens the library in pick mode; the int is handed to startActivityForResult as the request
     * code, and the caller gets the picked id under arg_exercise_id.
     */
    public static void startForResult(Activity activity, int resultCode){
        Intent i= new Intent(activity,ExerciseLibraryActivity.class);
        activity.startActivityForResult(i,resultCode);
    }
    /**
     * Opens the library with the view_mode extra and no result expected, so taps preview videos
     * instead of returning an exercise.
     */
    public static void startViewMode(Context context){
        Intent i= new Intent(context,ExerciseLibraryActivity.class);
        i.putExtra("view_mode",true);
        context.startActivity(i);
    }
    /**
     * RESULT_OK is set even when exercise is null, in which case the intent carries no
     * arg_exercise_id extra, so callers have to check for the extra.
     */
    public void returnExerciseResult(Exercise exercise){
        Intent intent = new Intent();
        if(exercise!=null) {
            intent.putExtra("arg_exercise_id", exercise.id);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Builds the item menu from the current mode and exercise: Select (id 1) only outside view
     * mode, Play intro (4) always, Edit (2) and Delete (3) only for custom exercises. A built-in
     * exercise in view mode therefore gets Play intro alone.
     */
    public void showExerciseMenu(Exercise exercise){
        if(context==null){
            return;
        }
        List<PopupMenu.PopupMenuItem> menuItemList = new ArrayList<>();
        if(!viewModel.viewMode){
            menuItemList.add(new PopupMenu.PopupMenuItem(getString(R.string.select), R.drawable.ic_outline_check_24,1));
        }
        menuItemList.add(new PopupMenu.PopupMenuItem(getString(R.string.action_play_intro), R.drawable.ic_baseline_slow_motion_video_24,4));

        if(exercise.custom){
            menuItemList.add(new PopupMenu.PopupMenuItem(getString(R.string.edit), R.drawable.ic_baseline_edit_24,2));
            menuItemList.add(new PopupMenu.PopupMenuItem(getString(R.string.delete), R.drawable.ic_baseline_delete_24,3));
        }

        new PopupMenu(context, exercise.getName(), menuItemList, new PopupMenu.PopupMenuItemListener(){
            @Override
            public void onItemSelected(PopupMenu.PopupMenuItem item) {

                if (item.id == 1) {
                    if(viewModel.viewMode){
                        // In view mode this opens the preview, matching a plain tap on the row.
                        VideoPreviewDialog dialog = new VideoPreviewDialog(activity, getApplication(), exercise.uuid);
                        dialog.show();
                    } else {
                        returnExerciseResult(exercise);
                    }
                } else if (item.id == 2) {
                    // Edit passes the exercise id so the template screen opens that exercise.
                    NewExerciseTemplateActivity.startWithId(activity, exercise.id);
                } else if (item.id == 3) {
                    // The view model deletes, refreshes the list on success and reports a failure
                    // through showError.
                    viewModel.deleteExercise(exercise.id);
                } else if (item.id == 4) {
                    VideoPreviewDialog dialog = new VideoPreviewDialog(activity, getApplication(), exercise.uuid);
                    dialog.show();
                }

            }
        }).show();
    }
    /**
     * All sets the favourite flag to null and Favourites sets it to true; the view model treats
     * null as no favourites filter.
     */
    public void showFilterMenu(){
        if(context==null){
            return;
        }
        List<PopupMenu.PopupMenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new PopupMenu.PopupMenuItem(getString(R.string.all), R.drawable.ic_baseline_grid_view_24, 2));
        menuItemList.add(new PopupMenu.PopupMenuItem(getString(R.string.favourites), R.drawable.ic_baseline_grid_view_24, 3));
        new PopupMenu(context, getString(R.string.looks_filter), menuItemList, new PopupMenu.PopupMenuItemListener(){
            @Override
            public void onItemSelected(PopupMenu.PopupMenuItem item) {

                if (item.id == 2) {
                    viewModel.setFavouriteFilter(null);
                } else if (item.id == 3) {
                    viewModel.setFavouriteFilter(true);
                }

            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult( requestCode,resultCode, intent);
        // 1432 is the request code EquipmentActivity is started with below; a missing result or
        // missing extra resets the filter with 0, which the view model turns into no equipment
        // filter.
        if(requestCode==1432){
            if(intent!=null && intent.hasExtra("arg_equipment_id")){
                long id= intent.getLongExtra("arg_equipment_id",0);
                viewModel.setEquipmentFilter( id);
            } else {
                viewModel.setEquipmentFilter(0);
            }
        } else if(requestCode==7654){
            if(intent!=null && intent.hasExtra("arg_bodypart_id")){
                long id= intent.getLongExtra("arg_bodypart_id",0);
                viewModel.setBodyPartFilter(id);
            } else {
                viewModel.setBodyPartFilter(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises);

        context=this;
        activity=this;

        // The view model is fetched before any view is wired, because the listeners below read
        // viewModel when they fire.
        viewModel = ViewModelProviders.of(this).get(ExerciseLibraryViewModel.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        loadingDialog = new LoadingDialog(context, getString(R.string.loading));

        searchInput =  findViewById(R.id.search_input);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.exercises));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        exerciseList = (EmptyRecyclerView) findViewById(R.id.exercise_list);
        emptyView = findViewById(R.id.empty_view);
        exerciseList.setEmptyView( emptyView );
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        exerciseList.setLayoutManager(layoutManager);

        // A tap previews the video in view mode and otherwise finishes with the exercise; a long
        // press or the action icon opens showExerciseMenu.
        exerciseAdapter = new ExerciseAdapter(this, new ExerciseAdapter.ExerciseClickListener() {
            @Override
            public void onExerciseClick(Exercise exercise, int position) {
              if(viewModel.viewMode){
                  VideoPreviewDialog dialog = new VideoPreviewDialog(activity, getApplication(), exercise.uuid);
                  dialog.show();
              } else {
                  returnExerciseResult(exercise);
              }
            }

            @Override
            public void onExerciseLongClick(Exercise exercise, int position) {
                showExerciseMenu(exercise);
            }
        });
        exerciseList.setAdapter(exerciseAdapter);

        filterButton =findViewById(R.id.exercise_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterMenu();
            }
        });

        equipmentButton =findViewById(R.id.equipment_filter);
        equipmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EquipmentActivity.start(activity, 1432);
            }
        });

        bodyPartButton =findViewById(R.id.body_part_filter);
        bodyPartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BodyPartActivity.start(activity, 7654);
            }
        });

        addButton = findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewExerciseTemplateActivity.start(activity);
            }
        });

        // Search text reaches the view model only through TextDebouncer, with 200 given as the
        // delay, so each keystroke does not start its own search and refresh.
        TextDebouncer.attach(searchInput).setListener(new TextDebouncer.TextDebounceListener() {
            @Override
            public void onTextDebounced(String text) {
                viewModel.setSearchText(text);
            }
        },200);

        // Assigned on every onCreate, so the retained view model reports to the current activity;
        // it has to be in place before refresh below, which calls it straight away.
        viewModel.listener = new ExerciseLibraryViewModel.ExerciseLibraryListener() {
            @Override
            public void showError(String error) {
                SnackbarUtils.showSnackbar(context, error, new DialogCallbacks.Callback() {
                    @Override
                    public void onResult(Object result) {

                    }
                });
            }

            @Override
            public void hideProgress() {
                // The dialog dismiss runs inside ThreadUtils.runOnUiThread, as the sync callbacks
                // that call hideProgress come from the template repository.
                ThreadUtils.runOnUiThread(  new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });

            }

            @Override
            public void setFilterLabels(String filter, String equipment, String bodypart) {
                filterButton.setText(filter);
                equipmentButton.setText(equipment);
                bodyPartButton.setText(bodypart);
            }

            @Override
            public void showProgress() {
                // The dialog show likewise goes through ThreadUtils.runOnUiThread.
                ThreadUtils.runOnUiThread(  new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });

            }

            @Override
            public void showExercises(List exercises) {
                // The current viewMode travels with each list so the adapter can hide favourite
                // icons in view mode.
                exerciseAdapter.setExercises(exercises, viewModel.viewMode);
            }
        };
        // The extra is applied before refresh so the first list and every later menu use the right
        // mode; without the extra the view model keeps the value it already has.
        if(getIntent().hasExtra("view_mode")){
            boolean viewMode=getIntent().getBooleanExtra("view_mode",false);
            viewModel.viewMode=viewMode;
        }
        viewModel.refresh();
        // The tooltip keyed exercise-library is requested on each start with the last argument
        // false, and the help button requests it again with true.
        TooltipHelper.showTooltip(context,R.string.exercises_library_help,null,"exercise-library",false);
        ImageView helpButton = findViewById(R.id.help_button);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TooltipHelper.showTooltip(context,R.string.exercises_library_help,null,"exercise-library",true);
            }
        });

    }


}
