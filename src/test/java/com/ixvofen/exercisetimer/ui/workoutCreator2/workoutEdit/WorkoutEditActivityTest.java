/*
 * Tests the workout editor and the paged exercise and group editor under Robolectric, checking
 * results mostly through the repositories rather than the views. The editor tests build a new
 * workout and act on its view model and lists. The paged tests call pagesOfANewWorkout to store
 * RepositoriesTest.workoutWithGroup and open ExerciseAndGroupActivity at position 0, an exercise
 * page, or position 1, a group page; they then find the shown page with exercisePage or groupList.
 * Activities started from a screen are built by hand from the recorded intent, and their results
 * are fed back with receiveResult. Stored state is polled with awaitStored, and row() gives a
 * laid-out row to the other screen tests too.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.model.workout.Exercise;
import app.model.workout.Workout;
import app.sync.ExerciseElementRepository;
import app.sync.RepositoriesTest;
import app.sync.WorkoutRepository;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.ExerciseLibrary.newExerciseTemplate.NewExerciseTemplateActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivityTest;
import com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup.ExerciseAndGroupActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio.ExerciseNameActivity;

import exercise.edit.ExerciseEditFragment;

import rennelio.ExerciseListFragment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The workout editor: a new workout gets an exercise, and the saved workout holds it; a picked icon
 * is stored; a tapped exercise opens on its own page, where a typed name is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutEditActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void addsAnExerciseToANewWorkoutAndSavesIt() throws Exception {
        WorkoutEditActivity activity = Robolectric.buildActivity(WorkoutEditActivity.class).setup().get();
        // The view model creates the workout asynchronously, so its id is read only after
        // currentWorkout exists.
        await(() -> activity.viewModel.currentWorkout() != null);
        long workoutId = activity.viewModel.workoutId;

        activity.findViewById(R.id.addExerciseButton).performClick();
        await(() -> activity.viewModel.currentWorkout().exercises.size() == 1);

        AtomicReference<Workout> saved = new AtomicReference<>();
        // A separate repository reads the stored workout, so the checks cover what was saved
        // rather than the view model's copy.
        new WorkoutRepository(RuntimeEnvironment.getApplication()).getWorkoutAsync(workoutId, true, w -> saved.set((Workout) w));
        await(() -> saved.get() != null);
        assertEquals(1, saved.get().exercises.size());
        // A new exercise is expected to be stored under the new_exercise string.
        assertEquals(activity.getString(R.string.new_exercise), ((Exercise) saved.get().exercises.get(0)).getName());
    }

    /** Lays the list out around the row at the position and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first makes the adapter bind the target position on the next layout.
        list.scrollToPosition(position);
        // Measuring and laying out at a fixed 1080 by 1920 creates holders for the rows around the
        // position, so the lookup below finds the target.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // If the position is still not bound, the lookup returns null and the itemView access
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedIconIsStored() throws Exception {
        WorkoutEditActivity activity = Robolectric.buildActivity(WorkoutEditActivity.class).setup().get();
        await(() -> activity.viewModel.currentWorkout() != null);
        // Icon row 2 is tapped, and nothing else is done to save it; the store is polled below.
        row(activity.findViewById(R.id.iconList), 2).performClick();

        WorkoutRepository workouts = new WorkoutRepository(RuntimeEnvironment.getApplication());
        AtomicReference<Workout> saved = new AtomicReference<>();
        await(() -> {
            // Each check that misses starts a fresh load, whose callback can land before a later
            // check, so the loop ends once a load shows iconNumber 2.
            if (saved.get() != null && saved.get().iconNumber == 2)
                return true;
            workouts.getWorkoutAsync(activity.viewModel.workoutId, false, w -> saved.set((Workout) w));
            return false;
        });
        assertEquals(0, saved.get().sortingId);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tappedExerciseAfterAGroupOpensTheSecondPageAndSavesANameTypedThere() throws Exception {
        WorkoutEditActivity activity = Robolectric.buildActivity(WorkoutEditActivity.class).setup().get();
        await(() -> activity.viewModel.currentWorkout() != null);
        // The callback is left empty; the wait below is on the exercise count instead.
        activity.viewModel.addTemplateItem(4, id -> { });
        await(() -> activity.viewModel.currentWorkout().exercises.size() == 1);
        activity.findViewById(R.id.addExerciseButton).performClick();
        // Rows: header, group start, its two steps, group end, the new exercise.
        await(() -> activity.viewModel.items.size() == 5);

        // Adapter position 5 is the new exercise's row; the started intent carries
        // key_exercise_pos 1, its index among the workout's top-level exercises after the group at
        // 0.
        row(activity.exerciseList, 5).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("key_exercise_pos", -1));

        // The pages: the group's list, the exercise's page, the page to add one; at phone size the
        // pager has the height to lay out the group's list too.
        ExerciseAndGroupActivity pages = Robolectric.buildActivity(ExerciseAndGroupActivity.class, opened).setup().get();
        // The pager builds its pages asynchronously, so the exercise page's view is awaited before
        // it is used.
        await(() -> exercisePage(pages) != null);
        exercisePage(pages).findViewById(R.id.nameText).performClick();
        // The name screen is built from the intent the page started, so it gets the same extras.
        Intent naming = shadowOf(pages).getNextStartedActivity();
        ExerciseNameActivity nameScreen = Robolectric.buildActivity(ExerciseNameActivity.class, naming).setup().get();
        EditText name = nameScreen.findViewById(R.id.input_name);
        name.requestFocus();
        name.setText("Lunges");
        // The field passes typing on after 10 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        nameScreen.findViewById(R.id.button_save).performClick();
        // The name screen's result is passed to the pages by hand, under the intent that started
        // it.
        shadowOf(pages).receiveResult(naming, Activity.RESULT_OK, shadowOf(nameScreen).getResultIntent());
        // Back leaves the pages; the name is then checked in the store, not on screen.
        pages.onBackPressed();

        // The id comes from the view model's second top-level exercise, the one the pages opened.
        long exerciseId = ((Exercise) activity.viewModel.currentWorkout().exercises.get(1)).id;
        ExerciseElementRepository exercises = new ExerciseElementRepository(RuntimeEnvironment.getApplication());
        AtomicReference<Exercise> saved = new AtomicReference<>();
        await(() -> {
            // A new load starts on each check, and the latest delivered copy must carry the typed
            // name.
            exercises.loadElementAsync(exerciseId, e -> saved.set((Exercise) e));
            return saved.get() != null && "Lunges".equals(saved.get().getName());
        });
    }

    @Test
    public void nameTypedJustBeforeAddExerciseIsKept() throws Exception {
        WorkoutEditActivity activity = Robolectric.buildActivity(WorkoutEditActivity.class).setup().get();
        await(() -> activity.viewModel.currentWorkout() != null);
        EditText name = activity.findViewById(R.id.workoutNameEdit);
        name.setText("Legs day");
        // "Add exercise" within the name's 2-second save: the reload keeps the typed name.
        activity.findViewById(R.id.addExerciseButton).performClick();
        await(() -> activity.viewModel.currentWorkout().exercises.size() == 1);
        assertEquals("Legs day", name.getText().toString());

        // Advancing the main looper by the same 2 seconds lets the delayed name save run before
        // the store is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AtomicReference<Workout> saved = new AtomicReference<>();
        await(() -> {
            new WorkoutRepository(RuntimeEnvironment.getApplication()).getWorkoutAsync(activity.viewModel.workoutId, false, w -> saved.set((Workout) w));
            return saved.get() != null && "Legs day".equals(saved.get().getName());
        });
    }

    /** A group's page: option 3 opens a new nested group (no name); back on the group page its row shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newGroupOptionOnAGroupPageAndBackListsTheUnnamedGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Long> workoutId = new AtomicReference<>();
        ExerciseAndGroupActivity pages = pagesOfANewWorkout(app, workoutId, 1);
        // The group page is ready once its list fragment has a view and at least one row.
        await(() -> groupList(pages) != null && groupList(pages).adapter.getItemCount() > 0);

        pages.findViewById(R.id.fab_menu).performClick();
        // The fab menu is opened first, then option three, whose tap starts a nested
        // ExerciseAndGroupActivity.
        pages.findViewById(R.id.fab_menu_item_three).performClick();
        Intent opened = shadowOf(pages).getNextStartedActivity();
        ExerciseAndGroupActivity nested = Robolectric.buildActivity(ExerciseAndGroupActivity.class, opened).setup().get();
        // The nested group must be stored as the group's third child before back is pressed, so
        // the group page can list it afterwards.
        awaitStored(app, workoutId.get(), w -> ((Exercise) w.exercises.get(1)).children.size() == 3);
        nested.onBackPressed();
        // An OK result with no data is handed to the group page as the nested screen's result.
        shadowOf(pages).receiveResult(opened, Activity.RESULT_OK, null);

        ExerciseListFragment group = groupList(pages);
        // Five rows are awaited before row 3, the new group, is read; it shows the exercise string
        // because it has no name.
        await(() -> group.adapter.getItemCount() == 5);
        RecyclerView list = group.getView().findViewById(R.id.exercise_list);
        View row = row(list, 3);
        assertEquals(pages.getString(R.string.exercise), ((TextView) row.findViewById(R.id.nameView)).getText().toString());
    }

    /** On an exercise's name page, a new exercise of one's own: its description comes over too. */
    @Test
    public void newTemplateMadeFromTheNamePageGivesItsDescription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = MainMenuActivityTest.signedUp(app, "lee@example.com");
        // The workout id is not needed later, so a throwaway reference is passed.
        ExerciseAndGroupActivity pages = pagesOfANewWorkout(app, new AtomicReference<>(), 0);
        await(() -> exercisePage(pages) != null);
        exercisePage(pages).findViewById(R.id.nameText).performClick();
        Intent naming = shadowOf(pages).getNextStartedActivity();
        // The name screen's result is given straight in with arg_custom_name; the pages then start
        // the template maker, taken as the next started activity.
        shadowOf(pages).receiveResult(naming, Activity.RESULT_OK, new Intent().putExtra("arg_custom_name", "Plank"));
        Intent making = shadowOf(pages).getNextStartedActivity();

        NewExerciseTemplateActivity maker = Robolectric.buildActivity(NewExerciseTemplateActivity.class, making).setup().get();
        ((EditText) maker.findViewById(R.id.description_input)).setText("Hold the body straight");
        // saveTemplate is called directly; after the maker finishes, background tasks are drained
        // so its result is complete before it goes back to the pages.
        maker.saveTemplate();
        await(maker::isFinishing);
        TestSupport.awaitBackgroundTasks();
        shadowOf(pages).receiveResult(making, Activity.RESULT_OK, shadowOf(maker).getResultIntent());

        TextView description = exercisePage(pages).findViewById(R.id.descriptionText);
        // The description reaches the page asynchronously after the result, so it is awaited.
        await(() -> "Hold the body straight".equals(description.getText().toString()));
        server.stop();
    }

    /** A colour picked on Warm-up's page is still its colour after a swipe to Stretch and back. */
    @Test
    public void pickedColourStaysAfterSwipingAwayAndBack() throws Exception {
        ExerciseAndGroupActivity pages = pagesOfANewWorkout(RuntimeEnvironment.getApplication(), new AtomicReference<>(), 0);
        await(() -> exercisePage(pages) != null);
        exercisePage(pages).findViewById(R.id.colorButton).performClick();
        // Row 1 of the colour dialog is picked; the assertion below expects it to be green.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).findViewById(R.id.colorButton).performClick();

        ViewPager2 pager = pages.findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        // Jumping to page 2 and back without animation moves the pager away from the exercise
        // page; the activity's currentColor must still be the picked colour.
        pager.setCurrentItem(0, false);
        assertEquals(pages.getColor(R.color.green), pages.currentColor);
    }

    /** The group's colour picked on its page is stored as its colour. */
    @Test
    public void groupColourPickedOnItsPageIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Long> workoutId = new AtomicReference<>();
        ExerciseAndGroupActivity pages = pagesOfANewWorkout(app, workoutId, 1);
        await(() -> groupList(pages) != null && groupList(pages).adapter.getItemCount() > 0);
        // The colour image on row 0 of the group list opens the group's colour dialog.
        row(groupList(pages).getView().findViewById(R.id.exercise_list), 0).findViewById(R.id.colorImageView).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).findViewById(R.id.colorButton).performClick();

        // Picking dialog row 1 must store colour value 1 on the workout's second exercise, which
        // is the group.
        awaitStored(app, workoutId.get(), w -> ((Exercise) w.exercises.get(1)).color == 1);
    }

    /** An exercise added on the group's page, and a copy made there, are stored in the group's workout. */
    @Test
    public void exercisesAddedAndCopiedOnAGroupPageBelongToItsWorkout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Long> workoutId = new AtomicReference<>();
        ExerciseAndGroupActivity pages = pagesOfANewWorkout(app, workoutId, 1);
        await(() -> groupList(pages) != null && groupList(pages).adapter.getItemCount() > 0);
        TestSupport.awaitBackgroundTasks();
        // Background tasks and the main looper are drained so the group page's setup has finished
        // before the fab item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        pages.findViewById(R.id.fab_menu_item_one).performClick();
        // inWorkout compares each child's workoutId with the stored workout's id; allMatch is true
        // on an empty list, so the size checks carry the count.
        Predicate<Workout> inWorkout = w -> ((Exercise) w.exercises.get(1)).children.stream().allMatch(e -> e.workoutId == workoutId.get());
        awaitStored(app, workoutId.get(), w -> ((Exercise) w.exercises.get(1)).children.size() == 3 && inWorkout.test(w));

        ExerciseListFragment group = groupList(pages);
        await(() -> group.adapter.getItemCount() == 5);
        // A long press selects row 1, and the duplicate item in the bottom navigation copies it,
        // bringing the group to four children.
        row(group.getView().findViewById(R.id.exercise_list), 1).performLongClick();
        ((BottomNavigationView) pages.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_duplicate);
        awaitStored(app, workoutId.get(), w -> ((Exercise) w.exercises.get(1)).children.size() == 4 && inWorkout.test(w));
    }

    /** A name given on Warm-up's page is stored when the pager is left from Stretch's page. */
    @Test
    public void nameGivenOnOnePageIsStoredWhenLeavingFromAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Long> workoutId = new AtomicReference<>();
        ExerciseAndGroupActivity pages = pagesOfANewWorkout(app, workoutId, 0);
        await(() -> exercisePage(pages) != null);
        exercisePage(pages).findViewById(R.id.nameText).performClick();
        // The name result arrives while page 0 is shown; moving to page 2 and idling before back
        // checks that the name survives when another page is current.
        shadowOf(pages).receiveResult(shadowOf(pages).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("arg_name", "Hammer Curl"));
        ((ViewPager2) pages.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.onBackPressed();

        awaitStored(app, workoutId.get(), w -> "Hammer Curl".equals(((Exercise) w.exercises.get(0)).getName()));
    }

    /** Warm-up deleted on its page stays deleted when the pager is left from another page. */
    @Test
    public void exerciseDeletedOnItsPageStaysDeletedAfterLeaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Long> workoutId = new AtomicReference<>();
        ExerciseAndGroupActivity pages = pagesOfANewWorkout(app, workoutId, 0);
        await(() -> exercisePage(pages) != null);
        pages.findViewById(R.id.delete_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ViewPager2 pager = pages.findViewById(R.id.viewpager);
        // The pager drops to three pages once the exercise is gone.
        await(() -> pager.getAdapter().getItemCount() == 3);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.onBackPressed();
        // Background tasks are drained so any save queued by back has run before the workout is
        // read.
        TestSupport.awaitBackgroundTasks();

        AtomicReference<Workout> saved = new AtomicReference<>();
        new WorkoutRepository(app).getWorkoutAsync(workoutId.get(), true, w -> saved.set((Workout) w));
        await(() -> saved.get() != null);
        // Two top-level exercises must remain in the store after the deletion.
        assertEquals(2, saved.get().exercises.size());
    }

    /** Stores RepositoriesTest.workoutWithGroup (its id in workoutId) and opens its pages at the position. */
    static ExerciseAndGroupActivity pagesOfANewWorkout(Application app, AtomicReference<Long> workoutId, int position) throws InterruptedException {
        // The insert callback gives the id as an Object, cast to Long; callers read it through
        // workoutId after this returns.
        new WorkoutRepository(app).insertWorkout(RepositoriesTest.workoutWithGroup(), id -> workoutId.set((Long) id));
        await(() -> workoutId.get() != null);
        // The stored id and the page position travel as extras, as the pages would receive them
        // from the editor.
        return Robolectric.buildActivity(ExerciseAndGroupActivity.class, new Intent(app, ExerciseAndGroupActivity.class)
                .putExtra(ExerciseAndGroupActivity.EXTRA_WORKOUT_ID, workoutId.get()).putExtra(ExerciseAndGroupActivity.EXTRA_EXERCISE_POS, position)).setup().get();
    }

    /** Waits until the stored workout meets the condition. */
    static void awaitStored(Application app, long workoutId, Predicate<Workout> condition) throws InterruptedException {
        AtomicReference<Workout> saved = new AtomicReference<>();
        await(() -> {
            // Each check starts a new load and tests the last copy delivered, so a stale copy only
            // delays the match by one round.
            new WorkoutRepository(app).getWorkoutAsync(workoutId, true, w -> saved.set((Workout) w));
            return saved.get() != null && condition.test(saved.get());
        });
    }

    /**
     * Only a fragment with a view counts, so pages not created yet or without a view are skipped;
     * null means none is shown yet, which callers await.
     */
    static ExerciseListFragment groupList(ExerciseAndGroupActivity pages) {
        for (Fragment fragment : pages.getSupportFragmentManager().getFragments())
            if (fragment instanceof ExerciseListFragment && fragment.getView() != null)
                return (ExerciseListFragment) fragment;
        return null;
    }

    /** The shown view of the page that edits one exercise. */
    static View exercisePage(ExerciseAndGroupActivity pages) {
        // As in groupList, a fragment without a view is skipped, and null tells callers to keep
        // waiting.
        for (Fragment fragment : pages.getSupportFragmentManager().getFragments())
            if (fragment instanceof ExerciseEditFragment && fragment.getView() != null)
                return fragment.getView();
        return null;
    }
}
