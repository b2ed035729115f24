/*
 * Renders a list of exercises, one row each, with the name and the duration in the exercise's own
 * colour. Rows are read straight from the list given to the constructor, not from the
 * ArrayAdapter's storage, which starts empty. For that reason getCount reports the size of that
 * list.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mikepenz.iconics.view.IconicsTextView;

import java.util.ArrayList;

public class Exercise_List_Adapter extends ArrayAdapter<Object> {
    Activity activity;
    ArrayList<Exercise> exercises;
    public Exercise_List_Adapter(Activity activity,ArrayList<Exercise> exercises) {
        super(activity, 0);
        this.activity=activity;
        this.exercises=exercises;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        LayoutInflater inflator = activity.getLayoutInflater();
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        if (v == null) {
            // A new row is inflated only when there is no recycled view; otherwise the given view
            // is refilled.
            v = inflator.inflate(R.layout.exercise_item, null);
        }

        TextView exercise_name = (TextView) v.findViewById(R.id.exercise_name);
        exercise_name.setText(exercises.get(position).getName());
        exercise_name.setTextColor(exercises.get(position).getRealColor(activity));


        IconicsTextView exercise_time = (IconicsTextView) v.findViewById(R.id.exercise_time);
        // Total seconds are shown as zero-padded mm:ss, e.g. 75 gives 01:15.
        int m = exercises.get(position).getTime() / 60;
        int s = exercises.get(position).getTime() % 60;
        // Repetition-based exercises show the press_next text instead of a duration. The braced
        // token is rendered as a clock icon by IconicsTextView.
        if(exercises.get(position).isReps()){
            exercise_time.setText("{faw-clock-o} "+activity.getResources().getString(R.string.press_next));
        }
        else
            exercise_time.setText("{faw-clock-o} " + String.format("%02d", m) + ":" + String.format("%02d", s));
        exercise_time.setTextColor(exercises.get(position).getRealColor(activity));


        // the view must be returned to our activity
        return v;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

}
