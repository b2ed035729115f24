/*
 * Shows a swipeable pager of exercises, fed either by one exercise's children or by a workout's
 * exercise list, both loaded through ExerciseAndGroupViewModel. The static launch helpers pack an
 * id, a page, a group flag and a color index into an intent. onCreate reads that intent or the
 * saved state and asks the view model to open the item. The view model listener then fills
 * ExerciseTabAdapter, picks the page and sets the title. Page changes recolor the window and show
 * or hide the FAB menu and delete button, while FAB options, bottom navigation, back presses,
 * touches and activity results are forwarded with the current page to ExerciseListFragment and
 * ExerciseEditFragment instances.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvofen.exercisetimer.R;

import app.callback.SuccessCallback;
import exercise.edit.ExerciseEditFragment;
import rennelio.ExerciseListFragment;
import app.model.workout.Exercise;
import app.model.workout.Workout;
import exercise.ui.CarouselPageTransformer;
import exercise.ui.ExerciseTabAdapter;
import app.workout.WorkoutStyles;

import java.util.List;

public class ExerciseAndGroupActivity extends AppCompatActivity {

    /**
     * Extra keys for intents; EXTRA_EXERCISE_POS is also the saved-state key for the current page,
     * and EXTRA_DEFAULT_COLOR carries an index into WorkoutStyles.colors, not a color value.
     */
    public static String EXTRA_EXERCISE_POS = "key_exercise_pos", EXTRA_IS_GROUP = "key_is_group", EXTRA_DEFAULT_COLOR = "key_default_color";

    /**
     * Keys used in both intent extras and saved state; onCreate loads through openExercise when
     * the exercise key is present and through openGroup when the workout key is present.
     */
    public static String EXTRA_EXERCISE_ID = "exercise_id", EXTRA_WORKOUT_ID = "workout_id";
    Context context;
    Activity activity;
    ConstraintLayout rootLayout;
    androidx.viewpager2.widget.ViewPager2 exercisePager;
    ExerciseTabAdapter pagerAdapter;
    Toolbar toolbar;
    com.google.android.material.button.MaterialButton backButton;
    TextView titleText;
    ImageView deleteButton;
    ImageView iconView;
    ExerciseAndGroupViewModel viewModel;
    Animation showAnimation;
    Animation hideAnimation;
    /**
     * Page to select once the view model reports loaded data; a value of -1 marks a new item and
     * makes the listener jump to getItemCount() - 2.
     */
    int currentExercisePosition = 0;
    TextView fabLabel1;
    TextView fabLabel2;
    TextView fabLabel3;
    com.google.android.material.floatingactionbutton.FloatingActionButton fabMenu;
    com.google.android.material.floatingactionbutton.FloatingActionButton fabOption2;
    com.google.android.material.floatingactionbutton.FloatingActionButton fabOption1;
    com.google.android.material.floatingactionbutton.FloatingActionButton fabOption3;
    com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation;
    /**
     * Written only by setFabMenuVisible; updateNavigationBar refuses to show the bottom navigation
     * while this is false.
     */
    public boolean fabMenuVisible = false;
    /**
     * Last color applied by setThemeColor, put back on the system navigation bar when the bottom
     * navigation hides.
     */
    public int currentColor;

    /**
     * Starts the activity for result on an exercise; a null id omits the id extra and a negative
     * position omits the page, so onCreate falls back to page 0 and opens the item as existing;
     * with no id extra at all onCreate finishes at once.
     */
    public static void launchForExercise(Activity activity, Long exerciseId, int position, int requestCode, int defaultColor) {
        Intent intent = new Intent(activity, ExerciseAndGroupActivity.class);
        if (exerciseId != null) {
            intent.putExtra(ExerciseAndGroupActivity.EXTRA_EXERCISE_ID, exerciseId);
        }
        if (position >= 0) {
            intent.putExtra(ExerciseAndGroupActivity.EXTRA_EXERCISE_POS, position);
        }

        intent.putExtra(ExerciseAndGroupActivity.EXTRA_DEFAULT_COLOR, defaultColor);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Stores the group id under the exercise id key and always sends position -1, so onCreate
     * opens the item as new and passes isGroup on as the view model's group mode.
     */
    public static void launchGroupEdit(Activity activity, Long groupId, int requestCode, boolean isGroup, int defaultColor) {
        Intent intent = new Intent(activity, ExerciseAndGroupActivity.class);
        if (groupId != null) {
            intent.putExtra(ExerciseAndGroupActivity.EXTRA_EXERCISE_ID, groupId);
        }
        intent.putExtra(ExerciseAndGroupActivity.EXTRA_EXERCISE_POS, -1);
        intent.putExtra(ExerciseAndGroupActivity.EXTRA_IS_GROUP, isGroup);

        intent.putExtra(ExerciseAndGroupActivity.EXTRA_DEFAULT_COLOR, defaultColor);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same packing as launchForExercise but under the workout id key, which routes onCreate to
     * viewModel.openGroup instead of openExercise.
     */
    public static void launchForWorkout(Activity activity, Long workoutId, int position, int requestCode, int defaultColor) {
        Intent intent = new Intent(activity, ExerciseAndGroupActivity.class);
        if (workoutId != null) {
            intent.putExtra(ExerciseAndGroupActivity.EXTRA_WORKOUT_ID, workoutId);
        }
        if (position >= 0) {
            intent.putExtra(ExerciseAndGroupActivity.EXTRA_EXERCISE_POS, position);
        }

        intent.putExtra(ExerciseAndGroupActivity.EXTRA_DEFAULT_COLOR, defaultColor);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Group variant for workouts: the id goes under the workout id key, the position is always -1
     * so onCreate opens it as new, and isGroup is passed on.
     */
    public static void launchWorkoutGroupEdit(Activity activity, Long groupId, int requestCode, boolean isGroup, int defaultColor) {
        Intent intent = new Intent(activity, ExerciseAndGroupActivity.class);
        if (groupId != null) {
            intent.putExtra(ExerciseAndGroupActivity.EXTRA_WORKOUT_ID, groupId);
        }
        intent.putExtra(ExerciseAndGroupActivity.EXTRA_EXERCISE_POS, -1);
        intent.putExtra(ExerciseAndGroupActivity.EXTRA_IS_GROUP, isGroup);

        intent.putExtra(ExerciseAndGroupActivity.EXTRA_DEFAULT_COLOR, defaultColor);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Views and listeners are all set up before the view model is asked to open anything, so its
     * listener callbacks find the pager, adapter and title views ready.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_and_group_activity);

        context = this;
        activity = this;

        viewModel = new ViewModelProvider(this).get(ExerciseAndGroupViewModel.class);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                onBackPressed();
            }
        });

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                onBackPressed();
            }
        });
        rootLayout = findViewById(R.id.root_layout);
        titleText = findViewById(R.id.workout_name_text);
        iconView = findViewById(R.id.workout_icon_view);

        // The extra is an index into WorkoutStyles.colors; it is resolved to a real color before
        // being applied.
        if (getIntent().hasExtra(EXTRA_DEFAULT_COLOR)) {
            int defaultColorIndex = getIntent().getIntExtra(EXTRA_DEFAULT_COLOR, 0);
            setThemeColor(ContextCompat.getColor(context, WorkoutStyles.colors[defaultColorIndex]));
        }


        // Deletes the item on the current page, read from the group's exercises in group mode or
        // from the exercise's children otherwise; pages at or past the list size do nothing.
        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (viewModel.isGroupMode) {
                    if (viewModel.currentGroup != null) {
                        if (viewModel.currentGroup.exercises.size() > exercisePager.getCurrentItem()) {
                            confirmDeleteExercise(((Exercise) viewModel.currentGroup.exercises.get(exercisePager.getCurrentItem())).id);
                        }
                    }
                } else {
                    if (viewModel.currentExercise != null) {
                        if (viewModel.currentExercise.children.size() > exercisePager.getCurrentItem()) {
                            confirmDeleteExercise(viewModel.currentExercise.children.get(exercisePager.getCurrentItem()).id);
                        }
                    }
                }
            }
        });

        exercisePager = findViewById(R.id.viewpager);
        CarouselPageTransformer transformer = new CarouselPageTransformer(context);
        transformer.setViewPager(exercisePager);
        exercisePager.setPageTransformer(transformer);
        // Keeps up to three pages on each side alive, so several list or edit fragments can be
        // attached at once; that is why the notify methods pass the current page along.
        exercisePager.setOffscreenPageLimit(3);

        // On each page change the window is recolored, the FAB menu is shown only when the item at
        // that position is a group, and the delete button only for positions inside the list.
        exercisePager.registerOnPageChangeCallback(new androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateStatusBarColor();
                if (viewModel.isGroupMode) {//group mode
                    if (viewModel.currentGroup != null && viewModel.currentGroup.exercises.size() > position && ((Exercise) viewModel.currentGroup.exercises.get(position)).isGroup) {
                        setFabMenuVisible(true);
                    } else {
                        setFabMenuVisible(false);
                    }
                    if (viewModel.currentGroup.exercises.size() > position)
                        deleteButton.setVisibility(View.VISIBLE);
                    else
                        deleteButton.setVisibility(View.GONE);
                } else {//exercise mode
                    if (viewModel.currentExercise != null && viewModel.currentExercise.children.size() > position && viewModel.currentExercise.children.get(position).isGroup) {
                        setFabMenuVisible(true);
                    } else {
                        setFabMenuVisible(false);
                    }
                    if (viewModel.currentExercise.children.size() > position)
                        deleteButton.setVisibility(View.VISIBLE);
                    else
                        deleteButton.setVisibility(View.GONE);
                }
            }
        });

        // One adapter is kept and reset with setExercises and setAdapter on every listener
        // callback.
        pagerAdapter = new ExerciseTabAdapter(this);

        // A null item from the view model finishes the activity. Otherwise the page is chosen from
        // currentExercisePosition. With getItemCount() of 5, for example, -1 selects page 3, 7
        // selects page 5 and 2 selects page 2.
        viewModel.setListener(new ExerciseAndGroupViewModel.ItemListener() {
            @Override
            public void onExerciseChanged (Exercise exercise) {
                if (exercise == null) {
                    finish();
                } else {
                    pagerAdapter.setExercises(exercise.children);
                    exercisePager.setAdapter(pagerAdapter);

                    if (currentExercisePosition < 0) {
                        exercisePager.setCurrentItem(pagerAdapter.getItemCount() - 2, false);
                    } else if (currentExercisePosition > pagerAdapter.getItemCount()) {
                        exercisePager.setCurrentItem(pagerAdapter.getItemCount(), false);
                    } else {
                        exercisePager.setCurrentItem(currentExercisePosition, false);
                    }
                    iconView.setVisibility(View.GONE);
                    // An empty name falls back to the new_exercise string.
                    titleText.setText(exercise.getName().length() > 0 ? exercise.getName() : getString(R.string.new_exercise));
                    titleText.setVisibility(View.VISIBLE);
                    // Replays any result that onActivityResult held back because no data had been
                    // loaded yet.
                    applyPendingResult();
                }
            }

            @Override
            public void onGroupChanged (Workout workout) {
                if (workout == null) {
                    finish();
                } else {
                    Log.v("refresh", "onWorkoutLoaded");
                    pagerAdapter.setExercises(workout.exercises);
                    exercisePager.setAdapter(pagerAdapter);
                    if (currentExercisePosition < 0) {
                        exercisePager.setCurrentItem(pagerAdapter.getItemCount() - 2, false);
                    } else if (currentExercisePosition > pagerAdapter.getItemCount()) {
                        exercisePager.setCurrentItem(pagerAdapter.getItemCount(), false);
                    } else {
                        if (currentExercisePosition >= 0)
                            exercisePager.setCurrentItem(currentExercisePosition, false);
                        else
                            exercisePager.setCurrentItem(pagerAdapter.getItemCount(), false);
                    }
                    // The workout's getIconColor value is used as the image resource;
                    // setThemeColor tints it.
                    iconView.setImageResource(workout.getIconColor());
                    iconView.setVisibility(View.VISIBLE);
                    titleText.setText(workout.getName().length() > 0 ? workout.getName() : getString(R.string.new_exercise));
                    titleText.setVisibility(View.VISIBLE);
                    applyPendingResult();
                }
            }
        });

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.show_fab_rotate);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.hide_fab_rotate);

        fabMenu = findViewById(R.id.fab_menu);
        fabOption1 = findViewById(R.id.fab_menu_item_one);
        fabOption2 = findViewById(R.id.fab_menu_item_two);
        fabOption3 = findViewById(R.id.fab_menu_item_three);
        fabLabel1 = findViewById(R.id.label1);
        fabLabel3 = findViewById(R.id.label3);
        fabLabel2 = findViewById(R.id.label2);

        // Uses fabOption1's hidden state to decide whether the whole menu is open. Opening shows
        // all three options and labels and plays the show rotation; otherwise the menu collapses.
        fabMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (fabOption1.isOrWillBeHidden()) {
                    fabOption1.show();
                    fabOption2.show();
                    fabOption3.show();
                    fabLabel2.setVisibility(View.VISIBLE);
                    fabLabel3.setVisibility(View.VISIBLE);
                    fabLabel1.setVisibility(View.VISIBLE);
                    fabMenu.startAnimation(showAnimation);
                } else collapseFabMenu(ExerciseAndGroupActivity.this);

            }
        });

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected (MenuItem item) {
                return onBottomMenuItemSelected(item);
            }
        });

        // Each option collapses the menu first, then forwards its request with the current page to
        // every attached ExerciseListFragment.
        fabOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                collapseFabMenu(ExerciseAndGroupActivity.this);
                notifyFragmentsAdd();
            }
        });

        // Forwards to onEditExerciseRequested through notifyFragmentsCopy.
        fabOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                collapseFabMenu(ExerciseAndGroupActivity.this);
                notifyFragmentsCopy();
            }
        });

        // Forwards to onNewExerciseRequested through notifyFragmentsDelete.
        fabOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                collapseFabMenu(ExerciseAndGroupActivity.this);
                notifyFragmentsDelete();
            }
        });


        // Saved state wins over the intent. It reopens the saved id as an existing item with group
        // mode false, at the saved page, which defaults to 0.
        if (savedInstanceState != null) {
            currentExercisePosition = savedInstanceState.getInt(EXTRA_EXERCISE_POS, 0);
            if (savedInstanceState.containsKey(EXTRA_EXERCISE_ID)) {
                long exerciseId = savedInstanceState.getLong(EXTRA_EXERCISE_ID, 0);
                viewModel.openExercise(exerciseId, false, false);
            } else if (savedInstanceState.containsKey(EXTRA_WORKOUT_ID)) {
                long workoutId = savedInstanceState.getLong(EXTRA_WORKOUT_ID, 0);
                viewModel.openGroup(workoutId, false, false);
            }
        } else if (getIntent().hasExtra(EXTRA_EXERCISE_ID)) {
            long exerciseId = getIntent().getLongExtra(EXTRA_EXERCISE_ID, 0);
            currentExercisePosition = getIntent().getIntExtra(EXTRA_EXERCISE_POS, 0);
            //A position of -1 marks a new item
            boolean groupmode = getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);
            // A position of -1 (always sent by launchGroupEdit) opens the item as new.
            // launchForExercise sends no position when it is negative, so the default 0 opens an
            // existing item.
            viewModel.openExercise(exerciseId, currentExercisePosition == -1 ? true : false, groupmode);
        } else if (getIntent().hasExtra(EXTRA_WORKOUT_ID)) {
            long workoutId = getIntent().getLongExtra(EXTRA_WORKOUT_ID, 0);
            currentExercisePosition = getIntent().getIntExtra(EXTRA_EXERCISE_POS, 0);
            //A position of -1 marks a new item
            boolean groupmode = getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);
            // Position -1, always sent by launchWorkoutGroupEdit, opens the workout as new;
            // launchForWorkout omits negative positions, so the default 0 opens an existing one.
            viewModel.openGroup(workoutId, currentExercisePosition == -1 ? true : false, groupmode);
        } else {
            // Without an exercise id or a workout id there is nothing to load, so the activity
            // closes.
            finish();
        }

        Log.v("refresh", "oncreate currentExercisePosition:" + currentExercisePosition);
    }

    /**
     * Hides the options and labels and plays the hide rotation, but leaves the main FAB visible,
     * unlike setFabMenuVisible(false).
     */
    private void hideFabMenuItems () {
        fabOption1.hide();
        fabOption2.hide();
        fabOption3.hide();
        fabLabel3.setVisibility(View.GONE);
        fabLabel2.setVisibility(View.GONE);
        fabLabel1.setVisibility(View.GONE);
        fabMenu.startAnimation(hideAnimation);
    }

    static void collapseFabMenu (ExerciseAndGroupActivity activity) {
        activity.hideFabMenuItems();
    }

    /**
     * Asks before deleting the given id. Confirming hands it to viewModel.deleteExercise.
     * Cancelling, by button or by dismissing, calls notifyDataSetChanged so the pages rebind
     * without any data change.
     */
    public void confirmDeleteExercise (long exerciseId) {
        new MaterialDialog.Builder(ExerciseAndGroupActivity.this)
            .title(R.string.delete_this_exercise)
            .content(R.string.deleting_exercise_desc)
            .positiveText(R.string.dialog_delete)
            .negativeText(android.R.string.cancel)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    //Remove exercise
                    viewModel.deleteExercise(exerciseId);
                }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel (DialogInterface dialog) {
                pagerAdapter.notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * Sends the request to every attached ExerciseListFragment, not only the one on screen; each
     * receives the current page.
     */
    protected void notifyFragmentsAdd () {
        int position = exercisePager.getCurrentItem();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragm : fragmentList) {
            if (fragm instanceof ExerciseListFragment) {
                ((ExerciseListFragment) fragm).onAddExerciseRequested(position);
            }
        }
    }

    protected void notifyFragmentsDelete () {
        int position = exercisePager.getCurrentItem();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragm : fragmentList) {
            if (fragm instanceof ExerciseListFragment) {
                ((ExerciseListFragment) fragm).onNewExerciseRequested(position);
            }
        }
    }

    protected void notifyFragmentsCopy () {
        int position = exercisePager.getCurrentItem();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragm : fragmentList) {
            if (fragm instanceof ExerciseListFragment) {
                ((ExerciseListFragment) fragm).onEditExerciseRequested(position);
            }
        }
    }

    /**
     * Offers the item to each ExerciseListFragment in turn and stops at the first that returns
     * true; returns false when none handles it.
     */
    protected boolean onBottomMenuItemSelected (MenuItem item) {
        int position = exercisePager.getCurrentItem();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragm : fragmentList) {
            if (fragm instanceof ExerciseListFragment) {
                boolean done = ((ExerciseListFragment) fragm).handleMenuItem(position, item);
                if (done) return true;
            }
        }
        return false;
    }


    /**
     * Holds one activity result until data is loaded; since pendingResult is a single field, a
     * later result replaces an earlier unapplied one.
     */
    public class PendingResult {

        int requestCode;
        int resultCode;
        Intent data;

        public PendingResult (int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    PendingResult pendingResult;

    /**
     * Called from both listener callbacks after the pager is filled; it does nothing when no
     * result is waiting.
     */
    protected void applyPendingResult () {
        Log.v("refresh", "onLateActivityResult");
        if (pendingResult != null) {
            dispatchActivityResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
            pendingResult = null;
        }
    }

    /**
     * Colors the window from the exercise on the current page, or app_blue when the adapter
     * returns none for that position.
     */
    public void updateStatusBarColor () {
        Exercise current = pagerAdapter.getExercise(exercisePager.getCurrentItem());
        if (current != null) {
            setThemeColor(current.getColor(context));
        } else
            setThemeColor(ContextCompat.getColor(context, R.color.app_blue));
    }

    /**
     * Takes a resolved color int, not an index. Applies it to the background, status bar,
     * navigation bar and icon tint, and records it in currentColor.
     */
    public void setThemeColor (int color) {
        currentColor = color;
        rootLayout.setBackgroundColor(color);
        getWindow().setStatusBarColor(color);
        getWindow().setNavigationBarColor(color);
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color));
    }

    /**
     * The bottom navigation is only shown while the FAB menu is visible; otherwise the request is
     * ignored. Edit appears only while a single exercise is selected.
     */
    public void updateNavigationBar (boolean isBottomNavShown, boolean isCurrentGroup) {
        if (isBottomNavShown) {
            if (!fabMenuVisible) return;
            // While the bottom navigation is shown the system navigation bar turns app_blue; the
            // hide branch puts currentColor back.
            getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.app_blue));
            bottomNavigation.setVisibility(View.VISIBLE);
            if (isCurrentGroup) {
                bottomNavigation.getMenu().findItem(R.id.action_edit).setEnabled(true);
                bottomNavigation.getMenu().findItem(R.id.action_edit).setVisible(true);
            } else {
                bottomNavigation.getMenu().findItem(R.id.action_edit).setEnabled(false);
                bottomNavigation.getMenu().findItem(R.id.action_edit).setVisible(false);
            }
        } else {
            bottomNavigation.setVisibility(View.GONE);
            getWindow().setNavigationBarColor(currentColor);
        }
    }

    /**
     * Showing only reveals the main FAB. Hiding also hides every option and label, clears any
     * rotation left by the show or hide animations, and closes the bottom navigation, so it never
     * stays open without the FAB menu.
     */
    public void setFabMenuVisible (boolean visible) {
        fabMenuVisible = visible;
        if (visible) {
            fabMenu.setVisibility(View.VISIBLE);
            fabMenu.show();
        } else {
            fabOption1.hide();
            fabOption2.hide();
            fabOption3.hide();
            fabLabel3.setVisibility(View.GONE);
            fabLabel2.setVisibility(View.GONE);
            fabLabel1.setVisibility(View.GONE);
            fabMenu.clearAnimation();
            fabMenu.setVisibility(View.GONE);
            fabMenu.hide();
            updateNavigationBar(false, false);
        }
    }

    /**
     * color is an index into WorkoutStyles.colors. The adapter stores it for any position, but the
     * window is recolored only when that position is the current page.
     */
    public void onExerciseColorChanged (int position, int color) {
        this.pagerAdapter.setExerciseValue(position, color);
        if (position != exercisePager.getCurrentItem()) return;
        setThemeColor(ContextCompat.getColor(context, WorkoutStyles.colors[color]));
    }

    /**
     * Every touch goes first to each attached ExerciseEditFragment, then through normal dispatch;
     * handleTouch's result is ignored, so a fragment cannot consume the event here.
     */
    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragm : fragments) {
            if (fragm instanceof ExerciseEditFragment) {
                ((ExerciseEditFragment) fragm).handleTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * When neither a group nor an exercise is loaded yet, for example right after recreation, the
     * result is stored and later replayed by applyPendingResult.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("refresh", "onActivityResult adapter.getItemCount()" + pagerAdapter.getItemCount());
        if (viewModel.currentGroup != null || viewModel.currentExercise != null) {
            dispatchActivityResult(requestCode, resultCode, data);
        } else {
            Log.v("refresh", "onActivityResult TempBundle");
            //Wait until view model is loaded
            pendingResult = new PendingResult(requestCode, resultCode, data);
        }
    }

    /**
     * Edit fragments get onActivityResultDeferred and list fragments get handleActivityResult,
     * both with the current page. pendingResult is cleared afterwards so it cannot be replayed
     * twice.
     */
    protected void dispatchActivityResult (int requestCode, int resultCode, Intent data) {
        Log.v("refresh", "onActivityResult currentExercisePosition:" + currentExercisePosition);
        int position = exercisePager.getCurrentItem();

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragm : fragments) {
            if (fragm instanceof ExerciseEditFragment) {
                ((ExerciseEditFragment) fragm).onActivityResultDeferred(requestCode, resultCode, data, position);
            } else if (fragm instanceof ExerciseListFragment) {
                ((ExerciseListFragment) fragm).handleActivityResult(requestCode, resultCode, data, position);
            }
        }
        pendingResult = null;
    }

    /**
     * The toolbar arrow and back button also route here. The first fragment that handles the back
     * press stops it; if none does, the default behavior runs.
     */
    @Override
    public void onBackPressed () {
        int page = exercisePager.getCurrentItem();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragm : fragments) {
            if (fragm instanceof ExerciseEditFragment) {
                boolean done = ((ExerciseEditFragment) fragm).handleBack(page);
                if (done) return;
            } else if (fragm instanceof ExerciseListFragment) {
                boolean done = ((ExerciseListFragment) fragm).handleBackPressed(page);
                if (done) return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Saves the workout id in group mode and the exercise id otherwise, plus the current page; the
     * saved-state branch of onCreate reads these back.
     */
    @Override
    protected void onSaveInstanceState (Bundle outState) {
        if (viewModel.isGroupMode)
            outState.putLong(EXTRA_WORKOUT_ID, viewModel.groupId);
        else
            outState.putLong(EXTRA_EXERCISE_ID, viewModel.exerciseId);
        outState.putInt(EXTRA_EXERCISE_POS, exercisePager.getCurrentItem());

        Log.v("refresh", "onSaveInstanceState currentExercisePosition:" + exercisePager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * After the view model's addItem succeeds, jumps to getItemCount() - 2, read when the callback
     * runs; with 6 items that is page 4.
     */
    public void scrollToLastAfterAdd () {
        viewModel.addItem(new SuccessCallback<Long>() {
            @Override
            public void onSuccess (Long id) {
                Log.v("Items", "adapter.getItemCount():" + pagerAdapter.getItemCount());
                exercisePager.setCurrentItem(pagerAdapter.getItemCount() - 2, false);
            }
        });
    }

    /**
     * Same jump as scrollToLastAfterAdd, but after the view model's addNewGroup succeeds.
     */
    public void scrollToLastAfterInsert () {
        viewModel.addNewGroup(new SuccessCallback<Long>() {
            @Override
            public void onSuccess (Long id) {
                Log.v("Items", "adapter.getItemCount():" + pagerAdapter.getItemCount());
                exercisePager.setCurrentItem(pagerAdapter.getItemCount() - 2, false);
            }
        });
    }
}
