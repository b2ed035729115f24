/*
 * Edits one exercise of a workout: the workout and the exercise's index come in through the
 * fragment arguments that newInstance sets. Each widget starts from that exercise's values and
 * writes every change back through the update methods of the hosting ExercisteEditActivity, so the
 * fragment only works inside that activity. Duration is stored as total seconds but shown and
 * edited as minutes plus seconds. Tapping the time opens a minutes dialog, and closing it opens a
 * seconds dialog.
 */
package com.ixvofen.exercisetimer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;

import at.markushi.ui.CircleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvofen.timeseekbar.TimeSeekBar;

public class ExerciseFragment extends Fragment {

    CircleButton exercise_color_input;

    Workout temp_workout;
    EditText exercise_name_input;
    EditText exercise_description_input;
    TimeSeekBar timeSeekBar;
    /**
     * Index into temp_workout.exercises, read from the "exercise_id" argument; it falls back to -1
     * when the argument is absent.
     */
    int currentExerciseId;
    Switch exercise_reps_input;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        if (container == null) {
            // Currently in a layout without a container, so no
            // reason to create our view.
            return null;

        }
        View rootView = inflater.inflate(
                R.layout.fragment_exercise_edit, container, false);
        // getArguments() is only filled when the fragment is built through newInstance; without it
        // this line has no bundle to read.
        temp_workout = getArguments().getParcelable("temp_workout");
        currentExerciseId = getArguments().getInt("exercise_id", -1);

        //hide soft keyboard when background clicked
        Functions.SetKeyboardhide_ViewAndChildren(rootView.findViewById(R.id.background), getActivity());

        timeSeekBar = (TimeSeekBar) rootView.findViewById(R.id.timeSeekBar);
        // Splits stored seconds into the two dials, e.g. 125 seconds gives 2 minutes and 5
        // seconds.
        timeSeekBar.setProgress(temp_workout.exercises.get(currentExerciseId).getTime() / 60, temp_workout.exercises.get(currentExerciseId).getTime() % 60);
        timeSeekBar.setTextSize(getResources().getDimension(R.dimen.edit_exercise_time_size));
        // Every dial change, from the user or from code, recombines the value as minutes * 60 +
        // seconds (2 and 5 give 125) and stores it through the activity.
        timeSeekBar.setOnSeekArcChangeListener(new TimeSeekBar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(TimeSeekBar seekArc, int minProgress, int secProgress, boolean fromUser) {
                ((ExercisteEditActivity) getActivity()).updateExerciseTime(currentExerciseId,
                        minProgress * 60 + secProgress);

            }

            @Override
            public void onStartTrackingTouch(TimeSeekBar seekArc) {
            }

            @Override
            public void onStopTrackingTouch(TimeSeekBar seekArc) {

            }
        });
        // A repetition-based exercise starts with the time dial disabled; the reps switch below
        // keeps this in step afterwards.
        timeSeekBar.setDisabled(temp_workout.exercises.get(currentExerciseId).isReps());
        timeSeekBar.setTimeClickedListener(new TimeSeekBar.TimeClickedListener() {
            @Override
            public void onClicked() {
                // The minutes dialog is prefilled with the current whole minutes and keeps the
                // current seconds unchanged.
                new MaterialDialog.Builder(getActivity()).title(getResources().getString(R.string.edit_exercise_duration_enter_minutes)).inputType(InputType.TYPE_CLASS_NUMBER).positiveText(getResources().getString(R.string.edit_exercise_next)).input(getResources().getString(R.string.edit_exercise_duration_enter_minutes_eg), "" + temp_workout.exercises.get(currentExerciseId).getTime() / 60, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            // Non-numeric input throws NumberFormatException, which the catch only
                            // prints. Values outside 0..59 are ignored. For example, input 3 with
                            // 125 stored gives 3 * 60 + 5 = 185.
                            int num = Integer.parseInt(input.toString());
                            int sec = temp_workout.exercises.get(currentExerciseId).getTime() % 60;
                            if (num <= 59 && num >= 0) {
                                ((ExercisteEditActivity) getActivity()).updateExerciseTime(currentExerciseId,
                                        num * 60 + sec);
                                // The dial is redrawn from the stored time, so it shows what the
                                // model now holds.
                                timeSeekBar.setProgress(temp_workout.exercises.get(currentExerciseId).getTime() / 60, temp_workout.exercises.get(currentExerciseId).getTime() % 60);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The seconds dialog opens on every dismissal of the minutes dialog,
                        // whether or not a value was accepted.
                        showSecondsDialog();
                    }
                }).show();
            }
        });
        exercise_name_input = (EditText) rootView.findViewById(R.id.exercise_name_input);
        exercise_name_input.setText(temp_workout.exercises.get(currentExerciseId).getName());
        exercise_name_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((ExercisteEditActivity) getActivity()).updateExerciseName(currentExerciseId, exercise_name_input.getText().toString());
            }
        });

        exercise_description_input = (EditText) rootView.findViewById(R.id.exercise_description_input);
        exercise_description_input.setText(temp_workout.exercises.get(currentExerciseId).getDescription());
        exercise_description_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((ExercisteEditActivity) getActivity()).updateExerciseDescription(currentExerciseId, exercise_description_input.getText().toString());
            }
        });
        exercise_color_input = (CircleButton) rootView.findViewById(R.id.exercise_color_input);
        exercise_color_input.setColor(temp_workout.exercises.get(currentExerciseId).getRealColor(getContext()));
        RelativeLayout exercise_color_input_layout = (RelativeLayout) rootView.findViewById(R.id.exercise_color_input_layout);
        // A tap anywhere in the colour row is forwarded to the colour button, so both share one
        // handler.
        exercise_color_input_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exercise_color_input.callOnClick();
            }
        });
        exercise_color_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps to the next palette index and wraps to 0 at
                // Configuration.colorList.length. With 5 colours, index 4 goes to 5 and then wraps
                // to 0. The new index is stored and the button is recoloured.
                temp_workout.exercises.get(currentExerciseId).setColorNumber(temp_workout.exercises.get(currentExerciseId).getColorNumber() + 1);
                if (temp_workout.exercises.get(currentExerciseId).getColorNumber() >= Configuration.colorList.length) {
                    temp_workout.exercises.get(currentExerciseId).setColorNumber(0);
                }
                ((ExercisteEditActivity) getActivity()).updateExerciseColor(currentExerciseId, temp_workout.exercises.get(currentExerciseId).getColorNumber());
                exercise_color_input.setColor(temp_workout.exercises.get(currentExerciseId).getRealColor(getContext()));
            }
        });


        exercise_reps_input = (Switch) rootView.findViewById(R.id.exercise_reps_input);
        exercise_reps_input.setChecked(temp_workout.exercises.get(currentExerciseId).isReps());
        exercise_reps_input.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch is set to the negation of the stored flag, and that negation is then
                // stored, so the switch and the model flip together.
                exercise_reps_input.setChecked(! temp_workout.exercises.get(currentExerciseId).isReps());
                ((ExercisteEditActivity) getActivity()).updateExerciseIsReps(currentExerciseId, !temp_workout.exercises.get(currentExerciseId).isReps());
                // The time dial is disabled while the exercise counts repetitions.
                timeSeekBar.setDisabled(isChecked);
            }
        });

        return rootView;
    }
    /**
     * Second step of the duration entry: it keeps the whole minutes and replaces only the seconds.
     * With 185 stored, input 40 gives 3 * 60 + 40 = 220. Input outside 0..59 or non-numeric input
     * leaves the time unchanged. Dismissal hides the soft keyboard.
     */
    public void showSecondsDialog() {
        new MaterialDialog.Builder(getActivity()).title(getResources().getString(R.string.edit_exercise_duration_enter_seconds)).inputType(InputType.TYPE_CLASS_NUMBER).input(getResources().getString(R.string.edit_exercise_duration_enter_seconds_eg), "" + temp_workout.exercises.get(currentExerciseId).getTime() % 60, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                try {
                    int num = Integer.parseInt(input.toString());
                    int min = temp_workout.exercises.get(currentExerciseId).getTime() / 60;
                    if (num <= 59 && num >= 0) {
                        ((ExercisteEditActivity) getActivity()).updateExerciseTime(currentExerciseId,
                                min * 60 + num);

                        timeSeekBar.setProgress(temp_workout.exercises.get(currentExerciseId).getTime() / 60, temp_workout.exercises.get(currentExerciseId).getTime() % 60);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Functions.hideSoftKeyboard(getActivity());
            }
        }).show();
    }


    /**
     * Packs the workout and the exercise index under the keys that onCreateView reads back.
     */
    public static ExerciseFragment newInstance(Workout temp_workout, int exercise_id) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("temp_workout", temp_workout);
        bundle.putInt("exercise_id", exercise_id);
        ExerciseFragment exerciseFragment = new ExerciseFragment();
        exerciseFragment.setArguments(bundle);
        return exerciseFragment;
    }
}
