/*
 * Pager adapter with one page per exercise plus a trailing add page. Groups get a list fragment,
 * other exercises get an edit fragment, and the last position gets an AddExerciseFragment. The
 * exercise list is set from outside and may be null, in which case only the add page exists.
 */
package exercise.ui;

import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.model.workout.Exercise;
import rennelio.ExerciseListFragment;

public class ExerciseTabAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    List exercises;
    int offscreenLimit = 15;

    public ExerciseTabAdapter(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }


    @Override
    public Fragment createFragment(int position) {
        // Checked first, so the last index never reaches exercises.get, which would be out of
        // bounds.
        if (position == getItemCount() - 1) {
            return AddExerciseFragment.newInstance(position);
        } else if (((Exercise) exercises.get(position)).isGroup) {
            Log.i("TabGetItem", "is group");
            return ExerciseListFragment.newInstance(((Exercise) exercises.get(position)).id, position);
        } else {
            Log.i("TabGetItem", "not group");
            return exercise.edit.ExerciseEditFragment.newInstance(((Exercise) exercises.get(position)).id, position);
        }
    }

    public Exercise getExercise(int position) {
        if (exercises == null || position == getItemCount() - 1) {
            return null;
        }
        return (Exercise) exercises.get(position);
    }

    @Override
    public int getItemCount() {
        // For example, 3 exercises give 4 pages: positions 0 to 2 for the exercises and 3 for the
        // add page.
        return (exercises == null) ? 1 : exercises.size() + 1;
    }

    public void setExercises(List exercises) {
        this.exercises = exercises;
        notifyDataSetChanged();
    }

    public void setExerciseValue(int position, int value) {
        // Changes the color in place without notifying the adapter.
        if (exercises != null && exercises.size() > position) {
            ((Exercise) exercises.get(position)).color = value;
        }
    }

}
