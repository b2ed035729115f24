/*
 * Supplies one ExerciseFragment page per exercise of the shared workout, each built for its own
 * index. Tab titles are the exercise names cut to titleLength characters plus "...". An empty name
 * shows the untitled string instead.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class Exercise_Pager_Adapter extends FragmentPagerAdapter {
    Context context;
    Workout temp_workout;
    int exercise_position;
    int titleLength=15;
    public Exercise_Pager_Adapter(FragmentManager fm, Workout temp_workout,int exercise_position,Context context) {
        super(fm);
        this.temp_workout=temp_workout;
        this.exercise_position=exercise_position;
        this.context=context;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // A 20-character name becomes its first 15 characters followed by "...". A name of 15
        // characters or fewer is shown whole.
        return temp_workout.exercises.get(position).getName().length()>0?truncateTitle(temp_workout.exercises.get(position).getName()):context.getResources().getString(R.string.workout_untitled);
    }
    @Override
    public int getCount() {
        return temp_workout.exercises.size();
    }

    @Override
    public Fragment getItem(int i) {

        // Only the default branch exists, so every position maps to a fragment for the exercise at
        // that index.
        switch (i) {

            default:
                return ExerciseFragment.newInstance(temp_workout, i);
        }
    }
    public String truncateTitle(String title) {
        if (title.length() >titleLength) {
            title = title.substring(0, titleLength) + "...";
        }
        return title;
    }
}
