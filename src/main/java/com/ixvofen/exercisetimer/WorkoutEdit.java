/*
 * Edits one workout: a new one when the "workout_position" extra is absent, or the stored workout
 * at that index. All changes go to a working Workout whose four parallel exercise lists (name,
 * time, reps flag, colour) are changed by the add/edit dialog, by drag reordering and by confirmed
 * removal. After each change the list adapter is rebuilt from those lists. The save action copies
 * the name and lap count from the widgets and requires at least one exercise. In edit mode it then
 * removes the old workout at its index, adds the working one and finishes.
 */
package com.ixvofen.exercisetimer;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

public class WorkoutEdit extends ActionBarActivity {
    ActionBarActivity activity;
    /**
     * Index into the array from Workout.getWorkouts of the workout being edited, or -1 for a new
     * one; it is read in onCreate and used again on save to remove the old entry.
     */
    int workout_position;

    RelativeLayout create_btn;
    TextView workout_title,add_workout,exercises,laps,workout_laps,empty;
    EditText workout_name_input;
    SeekBar lap_bar;
    DragSortListView exercise_list;
    CheckBox bell,vibrate;

    // Initial Temporary Workout Variable
    Workout temp_workout =new Workout();

    // Array of color codes
    int [] colorList ={R.color.red,R.color.green,R.color.yellow,R.color.white,R.color.blue};
    /**
     * Index into colorList, advanced by each tap on a dialog's colour swatch. As a field it
     * carries over between dialogs, so the first tap in a new dialog moves to the entry after the
     * last one picked, not after the colour loaded for an edited exercise.
     */
    int current_color=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workoutedit);
        activity=this;
        // With the orientation fixed, rotation does not recreate the activity; onCreate would
        // rebuild temp_workout from storage or a new Workout, and no unsaved edits are put in the
        // Bundle.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Customize the ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.dark_black)));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(Html.fromHtml("<font color=\"" +   activity.getResources().getColor(R.color.white)  + "\">" + getString(R.string.edit_workout) + "</font>"));

        //Link Variables With Layout Views
        workout_title=(TextView)findViewById(R.id.workout_name);
        add_workout=(TextView)findViewById(R.id.add_workout);
        exercises=(TextView)findViewById(R.id.exercises);
        workout_name_input=(EditText)findViewById(R.id.workout_name_input);
        exercise_list=(DragSortListView)findViewById(R.id.exercise_list);
        create_btn=(RelativeLayout)findViewById(R.id.create_btn);
        lap_bar=(SeekBar)findViewById(R.id.lap_bar);
        laps=(TextView)findViewById(R.id.laps);
        workout_laps=(TextView)findViewById(R.id.workout_laps);
        empty=(TextView)findViewById(R.id.empty);


        // Set The View shown for an empty list
        RelativeLayout emptyView = (RelativeLayout)findViewById(R.id.emptylayout);
        // The emptylayout view is shown in place of the list whenever the adapter has no rows, as
        // for a new workout.
        exercise_list.setEmptyView(emptyView);

        //Customize The Drag And Remove List
        exercise_list.setDropListener(onDrop);
        exercise_list.setRemoveListener(onRemove);
        // The controller serves as both float view manager and touch listener below; it must
        // receive the list's touches to start drags and removals.
        DragSortController controller = new DragSortController(exercise_list);
        // Drags start only from a row's exercise_name view.
        controller.setDragHandleId(R.id.exercise_name);
        controller.setRemoveEnabled(true);
        controller.setSortEnabled(true);
        controller.setDragInitMode(1);
        controller.setRemoveMode(1);
        exercise_list.setFloatViewManager(controller);
        exercise_list.setOnTouchListener(controller);
        exercise_list.setDragEnabled(true);



        //Set ListView ClickListener To Launch Edit Dialog
        exercise_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,int positon, long id) {
                // The row position is also the index into temp_workout's lists, because the
                // adapter is built from them in the same order.
                create_dialog(positon);
            }
        });
        exercise_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // A long press only shows the hint; returning true consumes it.
                Toast.makeText(activity,activity.getResources().getString(R.string.delete_hint), Toast.LENGTH_LONG).show();
                return true;
            }




        });



        // Hide Keyboard on touch outside edittext
        Functions.SetKeyboardhide_ViewAndChildren(findViewById(R.id.background),activity);




        //Set Custom Typeface
        Typeface type = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
        Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
        workout_title.setTypeface(type);
        exercises.setTypeface(type);
        workout_name_input.setTypeface(type);
        laps.setTypeface(type);
        workout_laps.setTypeface(type);
        empty.setTypeface(type);


        // Check If Activity Launched For Edit Workout Or New Workout
        workout_position=getIntent().getIntExtra("workout_position",-1);
        Workout [] workouts = Workout.getWorkouts(activity);
        if (workout_position!=-1){
            // Edits then go to this object from the array; nothing is written back until the save
            // action.
            temp_workout=workouts[workout_position];
        }



        // Set Listview adapter from Temporary Workout Values
         Exercise_List_Adapter exerciseadapter = new Exercise_List_Adapter(activity,temp_workout.exercise_name,temp_workout.exercise_time,temp_workout.exercise_is_reps,temp_workout.exercise_color);
         exercise_list.setAdapter(exerciseadapter);

        // Set Other Variables From Temporary Workout Values
        workout_name_input.setText(temp_workout.name);
        // SeekBar progress starts at 0, so it stores laps minus one: 3 laps gives progress 2. Save
        // and onProgressChanged add the 1 back.
        lap_bar.setProgress(temp_workout.laps-1);
        laps.setText(""+temp_workout.laps);


        // Add Button Onclick Listener
        create_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -1 puts create_dialog in add mode.
                create_dialog(-1);
                // Resets the plus icon, which the touch listener turns red on press.
                add_workout.setTextColor(activity.getResources().getColor(R.color.white));
            }
        });

        // Change Plus Icon Color When You Click And Unclick
        create_btn.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_DOWN){
                    add_workout.setTextColor(activity.getResources().getColor(R.color.red) );
                }else if (event.getAction()== MotionEvent.ACTION_UP || event.getAction()== MotionEvent.ACTION_CANCEL){
                    add_workout.setTextColor(activity.getResources().getColor(R.color.white));
                }

                // Returning false lets the click listener still get the event.
                return false;
            }
        });


        // Show Lap Number SeekBar Changes
        lap_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                laps.setText(""+(progress+1));
            }
        });

    }

    // Function To Get the Background Color of View
    public  int getBackgroundColor(View view){
        // The background must be a ColorDrawable or the cast throws. Drawing it into a 1x1
        // ARGB_8888 bitmap keeps 8 bits per channel, so the returned color matches the original.
        ColorDrawable background = (ColorDrawable) view.getBackground();
        Bitmap bitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        return bitmap.getPixel(0, 0);
    }


    /**
     * Opens the exercise dialog in add mode (edit_exercise_number is -1) or in edit mode for that
     * list index. In edit mode the dialog is prefilled from temp_workout. Confirming either sets
     * the four list entries at the index or appends new ones, then rebuilds the adapter.
     */
    public void create_dialog(final int edit_exercise_number){
        final Dialog dialog = new Dialog(activity);

        dialog.setContentView(R.layout.dialog);

        //Hide Keyboard if Touch outside Edittext
        Functions.SetKeyboardhide_ViewAndChildren(dialog.findViewById(R.id.background),activity,dialog);

        //Link Variables With Layout Views
        final CheckBox isRep_checkbox = (CheckBox) dialog.findViewById(R.id.isreps);
        final Button dialog_add = (Button)dialog.findViewById(R.id.dialog_add);
        final Button dialog_cancel = (Button)dialog.findViewById(R.id.dialog_cancel);
        final TimePicker dialog_time = (TimePicker)dialog.findViewById(R.id.dialog_time);
        final EditText dialog_title = (EditText)dialog.findViewById(R.id.dialog_title);
        final LinearLayout dialog_color = (LinearLayout)dialog.findViewById(R.id.dialog_color);

        //Set TimePicker To 24h
        dialog_time.setIs24HourView(true);

        // Load Values From Temporary Workout Instead Of Default If Edit Mode
        if(edit_exercise_number!=-1){
            dialog_title.setText(temp_workout.exercise_name.get(edit_exercise_number));
            dialog.setTitle(activity.getResources().getString(R.string.dialog_title_edit));
            // A time is stored as hour*60+minute and split back for the 24-hour picker: 90 shows
            // as hour 1, minute 30.
            dialog_time.setCurrentHour(temp_workout.exercise_time.get(edit_exercise_number)/60);
            dialog_time.setCurrentMinute(temp_workout.exercise_time.get(edit_exercise_number)%60);
            isRep_checkbox.setChecked(temp_workout.exercise_is_reps.get(edit_exercise_number));
            // For a reps exercise the picker is disabled, but its value is still saved on confirm.
            dialog_time.setEnabled(!temp_workout.exercise_is_reps.get(edit_exercise_number));
            // Painting the swatch with the stored colour lets getBackgroundColor read back the
            // same value if the user never taps it.
            dialog_color.setBackgroundColor(temp_workout.exercise_color.get(edit_exercise_number));
            dialog_add.setText(activity.getResources().getString(R.string.dialog_save));
        }else{
            dialog.setTitle(activity.getResources().getString(R.string.dialog_title));
            // A new exercise defaults to 0 and 30, saved as 30.
            dialog_time.setCurrentHour(0);
            dialog_time.setCurrentMinute(30);
        }


        // Add Button Onclick Listener
        dialog_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Get Values From the Dialog and add it to Temporary Workout Values
                dialog_time.clearFocus();
                if (edit_exercise_number!=-1){
                    temp_workout.exercise_name.set(edit_exercise_number,dialog_title.getText().toString());
                    temp_workout.exercise_time.set(edit_exercise_number,(dialog_time.getCurrentHour()*60)+dialog_time.getCurrentMinute());
                    temp_workout.exercise_is_reps.set(edit_exercise_number,isRep_checkbox.isChecked());
                    // The colour saved is whatever the swatch currently shows.
                    temp_workout.exercise_color.set(edit_exercise_number,getBackgroundColor(dialog_color));
                }else{
                    temp_workout.exercise_name.add(dialog_title.getText().toString());
                    temp_workout.exercise_time.add((dialog_time.getCurrentHour()*60)+dialog_time.getCurrentMinute());
                    temp_workout.exercise_is_reps.add(isRep_checkbox.isChecked());
                    temp_workout.exercise_color.add(getBackgroundColor(dialog_color));
                }


                //Set ListView Adaper To ListView
                Exercise_List_Adapter exerciseadapter = new Exercise_List_Adapter(activity,temp_workout.exercise_name,temp_workout.exercise_time,temp_workout.exercise_is_reps,temp_workout.exercise_color);
                exercise_list.setAdapter(exerciseadapter);

                dialog.dismiss();
            }
        });
        // Cancel Button Onclick Listener
        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Isreps Checkbox Onclick Listener
        isRep_checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is enabled only while the reps box is unchecked.
                dialog_time.setEnabled(!isRep_checkbox.isChecked());
            }
        });
        // Color Button Onclick Listener
        dialog_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                current_color++;
                // With five colours the index wraps from 4 back to 0.
                if (current_color>=colorList.length){
                    current_color=0;

                }

                dialog_color.setBackgroundColor(activity.getResources().getColor(colorList[current_color]));
            }
        });
        //Show The Create Dialog
        dialog.show();
    }
    //Generic function to refresh drag list view
    public void refreshList(){
        // Shared by drop and remove to redraw the list from temp_workout's current lists.
        Exercise_List_Adapter exerciseadapter = new Exercise_List_Adapter(activity,temp_workout.exercise_name,temp_workout.exercise_time,temp_workout.exercise_is_reps,temp_workout.exercise_color);
        exercise_list.setAdapter(exerciseadapter);
    }
    // Called when an exercise is moved on listview
    private DragSortListView.DropListener onDrop =new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // A drop in place changes nothing and skips the rebuild.
            if(from != to) {
                System.out.println("from"+from+"to"+to);
                // The entry's four values are saved before removal, then reinserted at the target
                // index. The target counts positions after the removal: moving from 0 to 2 in
                // [A,B,C] removes A to give [B,C], then inserts it at 2 to give [B,C,A].
                String temp_name=temp_workout.exercise_name.get(from);
                int temp_color=temp_workout.exercise_color.get(from);
                boolean temp_is_reps=temp_workout.exercise_is_reps.get(from);
                int temp_time=temp_workout.exercise_time.get(from);
                temp_workout.exercise_name.remove(from);
                temp_workout.exercise_color.remove(from);
                temp_workout.exercise_is_reps.remove(from);
                temp_workout.exercise_time.remove(from);
                temp_workout.exercise_name.add(to,temp_name);
                temp_workout.exercise_color.add(to,temp_color);
                temp_workout.exercise_is_reps.add(to,temp_is_reps);
                temp_workout.exercise_time.add(to,temp_time);


                refreshList();
            }
        }
    };
    // Called when an exercise is removed from listview
    private DragSortListView.RemoveListener onRemove=new DragSortListView.RemoveListener() {
        @Override
        public void remove(final int which) {
            // Removal waits for confirmation. "which" is captured here and used only if the
            // positive button is pressed.
            Alert alert = new Alert();
            alert.DisplayText(activity.getString(R.string.exercise_delete_title),activity.getString(R.string.exercise_delete_sure),activity);
            alert.show(activity.getSupportFragmentManager(),activity.getString(R.string.exercise_delete_title));
            alert.setPositiveButtonListener(new Alert.PositiveButtonListener() {
                @Override
                public void onPositiveButton(String input) {
                    // The same index is removed from all four lists so they stay aligned.
                    temp_workout.exercise_name.remove(which);
                    temp_workout.exercise_color.remove(which);
                    temp_workout.exercise_is_reps.remove(which);
                    temp_workout.exercise_time.remove(which);

                    refreshList();
                }
            });
            alert.setNegativeButtonListener(new Alert.NegativeButtonListener() {
                @Override
                public void onNegativeButton(String input) {
                    // Nothing was deleted, but the adapter is rebuilt from the unchanged lists so
                    // the list shows every exercise still in temp_workout.
                    refreshList();
                }
            });



        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_workoutedit, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id)
        {
            case R.id.settings:
                // Opens the Options screen without saving; temp_workout keeps its edits while this
                // activity stays alive.
                Intent intent = new Intent(activity, Options.class);
                activity.startActivity(intent);
                return true;
            case R.id.save:
                // Name and lap count are copied from the widgets only here, so the dialogs never
                // change them.
                temp_workout.name=workout_name_input.getText().toString();
                temp_workout.laps=lap_bar.getProgress()+1;
                // Check If Exercise List is not Empty
                if (temp_workout.exercise_name.size()>0) {
                    // Delete Old Workout if Edit Mode
                    if (workout_position!=-1){
                        // An edit is saved as a removal at the old index followed by addWorkout,
                        // not as an in-place replacement; where the workout lands is up to
                        // addWorkout.
                        Workout.RemoveWorkout(activity,workout_position);
                    }

                    // Save the Workout
                    Workout.addWorkout(activity,temp_workout);

                    activity.finish();
                }else{
                    Toast.makeText(activity,activity.getResources().getString(R.string.no_exercises_error), Toast.LENGTH_LONG).show();
                }
                // Both outcomes consume the menu event.
                return true;
            default:
            return super.onOptionsItemSelected(item);
        }


    }
}
