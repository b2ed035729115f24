package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Workout List adapter class for workouts listview
 */
public class Workout_List_Adapter extends ArrayAdapter<Object> {

    Activity activity;
    Workout [] workouts;
    int pos;

    public Workout_List_Adapter(Activity activity, Workout [] workouts) {

// initialize constructor values
        super(activity,0);
        this.activity=activity;


        // workouts must not be null, since getCount reads its length.
        this.workouts=workouts;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        pos=position;


        // Set layout
        LayoutInflater inflator = activity.getLayoutInflater();
        // Recycled rows are reused. The listeners below are set again on every call so they
        // capture this row's position and not the one the view last showed.
        if(convertView == null) {

            convertView = inflator.inflate(R.layout.workout_item, null);

        }

        // Get The Link Variable With The layout
        final TextView workout_name = (TextView) convertView.findViewById(R.id.workout_name);


        // Set Text Of the workout name
        workout_name.setText(workouts[position].name);




        final ImageView edit_btn=(ImageView)convertView.findViewById(R.id.edit_btn);
        // edit Button Onclick Listener
        edit_btn.setOnClickListener(new View.OnClickListener() {

            // implements function when The button is clicked
            @Override
            public void onClick(View v) {
                // The position is passed as the workout's index, so this array must be in the same
                // order as Workout.getWorkouts in WorkoutEdit.
                Intent intent = new Intent(activity,WorkoutEdit.class).putExtra("workout_position",position);
                // start activity
                activity.startActivity(intent);

                // Resets the pressed color once the editor is launched.
                edit_btn.setBackgroundColor(activity.getResources().getColor(R.color.dark_black));
            }
        });

        // edit_btn onTouch listener
           edit_btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            // implement function when button is pressed or released
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edit_btn.setBackgroundColor(activity.getResources().getColor(R.color.black));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    edit_btn.setBackgroundColor(activity.getResources().getColor(R.color.dark_black));
                }
                // Returning false lets the click listener still run after the press color changes.
                return false;
            }
        });






        // Return the Layout
        return convertView;
    }


    // Return The Array length
    @Override
    public int getCount() {
        return  workouts.length;

    }


    // Return the item of the array at the position
    @Override
    public Workout getItem(int position) {
        return workouts[position];

    }


    // Item ids are not used
    @Override
    public long getItemId(int position) {
        return 0;
    }




}
