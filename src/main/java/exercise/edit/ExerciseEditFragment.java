/*
 * Edits one exercise of a workout and writes each change through ExerciseEditViewModel as it
 * happens. onCreateView inflates the layout, wires every row, picker and button to a view-model
 * setter, and then asks the view model to load the exercise by the id in the arguments. The load
 * callback runs bindExercise to fill the views and then applyPendingResult. Results from the name,
 * description, icon, library and template screens reach handleActivityResult, which acts only when
 * the result's requestIndex equals this page's exercisePosition. Edits are saved from onPause and
 * handleBack.
 */
package exercise.edit;

import app.alerts.SubscriptionChecker;
import app.callback.SuccessCallback;
import app.config.AnalyticsTracker;
import app.config.AppUtils;
import app.core.TimeUtils;
import dialogs.DurationPickerDialog;
import dialogs.MetronomePickerDialog;
import dialogs.NumberPickerDialog;
import dialogs.PaywallDialog;
import dialogs.TooltipHelper;
import fonts.FontLoader;
import app.model.workout.Exercise;
import app.workout.WorkoutStyles;
import api.UserService;
import exercise.ui.ColorPickerDialog;
import videodialog.VideoPreviewDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import at.markushi.ui.CircleButton;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.ixvofen.durationpicker.NumberPicker;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.ExerciseLibrary.ExerciseLibraryActivity;
import com.ixvofen.exercisetimer.ui.ExerciseLibrary.newExerciseTemplate.NewExerciseTemplateActivity;
import com.ixvofen.exercisetimer.ui.Settings.ExerciseSettingPickerDialog;
import com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup.ExerciseAndGroupActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio.ExerciseDescriptionActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio.ExerciseIconActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio.ExerciseNameActivity;

public class ExerciseEditFragment extends Fragment {


    /**
     * Category dialog. A new one is built on each tap of the settings row and kept here.
     */
    ExerciseSettingPickerDialog valuePicker;
    ExerciseEditViewModel viewModel;
    Typeface typeface;
    /**
     * Read from the "arg_exercise_pos" argument in onCreateView and left at 0 when that argument
     * is absent. handleActivityResult and handleBack compare it with requestIndex so only the
     * matching page reacts.
     */
    private int exercisePosition;
    ImageView iconView;
    View iconFrame;
    View iconPlaceholder;
    CardView cardView;

    // --- Views ---
    NumberPicker secondsPicker, repsPicker, minutesPicker;
    TextView timeLabel;
    TextView durationText;
    TextView descriptionText;
    TextView countText;
    TextView nameText;
    MaterialButtonToggleGroup modeToggle;
    ImageView previewButton;
    MaterialButton repsButton;
    ImageView restIcon;
    TextView restLabel;
    View restRow;
    CircleButton colorButton;
    TextView weightText;
    TextView amountText;
    TextView muscleText;
    /**
     * Muscle-group names. bindExercise indexes them with the stored category minus one, because
     * category 0 means none.
     */
    String[] categoryNames;
    View countRow;
    View metronomeRow;
    View settingsRow;
    // --- Mode toggle IDs ---
    static final int[] toggleButtonIds = { R.id.timeButton, R.id.repsButton };
    /**
     * Filled in onCreateView in the same order as toggleButtonIds, then tinted together by
     * applyColor.
     */
    MaterialButton[] setButtons = new MaterialButton[toggleButtonIds.length];
    boolean animateEnabled = true;
    /**
     * ColorStateList uses the first state set that matches. Disabled is tested first, then
     * unchecked, and the empty set catches the rest, which is checked and enabled. The color array
     * built in applyColor must follow the same order.
     */
    static final int[][] toggleTints = {
            { -android.R.attr.state_enabled },
            { -android.R.attr.state_checked },
            { } // checked/enabled
    };

    /**
     * Holds at most one result that arrived before the exercise was loaded. A later deferred
     * result replaces it, and handleActivityResult clears it.
     */
    PendingResult pendingResult;
    /**
     * Used only in handleBack, to report the exercise via trackNewExercise.
     */
    AnalyticsTracker exerciseSaver;
    /**
     * Puts the id and position in the argument bundle under the keys onCreateView reads back.
     * Fragment arguments survive the fragment being recreated.
     */
    public static ExerciseEditFragment newInstance(long exerciseId, int exercisePosition) {
        ExerciseEditFragment frag = new ExerciseEditFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("arg_exercise_id", exerciseId);
        bundle.putInt("arg_exercise_pos", exercisePosition);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_exercise_edit, container, false);
        // The pager's last page (exercise.ui.AddExerciseFragment) binds these two; an exercise's own page has none.
        v.findViewById(R.id.button_cancel).setVisibility(View.GONE);
        v.findViewById(R.id.button_done).setVisibility(View.GONE);

        // Scoped to this fragment, so each exercise page has its own view model, kept across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ExerciseEditViewModel.class);
        exerciseSaver = new AnalyticsTracker(getContext());
        typeface = FontLoader.load(getContext());

        // --- Category names ---
        categoryNames = getResources().getStringArray(R.array.muscle_groups_names);

        // --- Text views ---
        nameText = v.findViewById(R.id.nameText);
        descriptionText = v.findViewById(R.id.descriptionText);
        iconFrame = v.findViewById(R.id.flipCard);
        iconFrame.setVisibility(View.GONE);
        iconPlaceholder = v.findViewById(R.id.emptyIconPlaceholder);
        previewButton = v.findViewById(R.id.previewButton);
        previewButton.setVisibility(View.GONE);
        repsPicker = v.findViewById(R.id.repsPicker);
        weightText = v.findViewById(R.id.weightText);
        colorButton = v.findViewById(R.id.colorButton);
        iconView = v.findViewById(R.id.iconView);


        // --- Root card ---
        cardView = v.findViewById(R.id.card);
        // When a touch on the card hides the keyboard, each picker commits its pending value, so a
        // value typed but not confirmed still reaches the change listeners below. The null checks
        // matter: the seconds and minutes pickers are assigned only further down in this method.
        AppUtils.setupHideKeyboardOnTouchWithCallback(cardView, getActivity(), new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                if (secondsPicker != null) {
                    secondsPicker.commitValue(); // commit changes
                }
                if (minutesPicker != null) {
                    minutesPicker.commitValue(); // commit changes
                }
                if (repsPicker != null) {
                    repsPicker.commitValue(); // commit changes
                }
            }
        });

        // --- Mode toggle ---
        modeToggle = v.findViewById(R.id.modeToggle);
        repsButton = v.findViewById(R.id.repsButton);

        // --- Rest ---
        restRow = v.findViewById(R.id.restRow);
        restLabel = v.findViewById(R.id.restLabel);
        restIcon = v.findViewById(R.id.restIcon);

        secondsPicker = v.findViewById(R.id.secondsPicker);
        minutesPicker = v.findViewById(R.id.minutes_picker);
        timeLabel = v.findViewById(R.id.time);
        durationText = v.findViewById(R.id.durationText);

        for (int i = 0; i < setButtons.length; i++) setButtons[i] = v.findViewById(toggleButtonIds[i]);


        countText = v.findViewById(R.id.countText);
        countRow = v.findViewById(R.id.countRow);
        // The dialog is seeded with the exercise's current laps, read at tap time. The chosen
        // number is stored with setCount.
        countRow.setOnClickListener(view -> new NumberPickerDialog(getActivity(), new NumberPickerDialog.NumberListener() {
            @Override
            public void onValueSelected(int selectedNumber) {
                viewModel.setCount(selectedNumber);
            }
        }, viewModel.getExercise().laps).show());

        muscleText = v.findViewById(R.id.muscleText);

        settingsRow = v.findViewById(R.id.settingsRow);
        settingsRow.setOnClickListener(view -> {
            // Without UserService.isEnabled the paywall dialog opens instead of the category
            // picker. The metronome row below is gated the same way.
            if (!UserService.isEnabled(getActivity())) {
                new PaywallDialog(getContext(), 7).show();
            } else {
                valuePicker = new ExerciseSettingPickerDialog(getContext(), new ExerciseSettingPickerDialog.ValueListener() {
                    @Override
                    public void onValueSelected(int selectedNumber) {
                        // The dialog index is zero-based and stored shifted by one, so 0 stays
                        // free to mean cleared. For example, picking index 2 stores 3, and
                        // bindExercise then shows categoryNames[2].
                        viewModel.setCategory(selectedNumber + 1);
                    }

                    @Override
                    public void onValueCleared() {
                        viewModel.setCategory(0);

                    }
                });
                valuePicker.init();
                valuePicker.setSelection(viewModel.getExercise().bell);
                valuePicker.show();

            }
        });
        settingsRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipHelper.showTooltip(getContext(), R.string.edit_additional_settings, null, "exercise-bell-switch", true);
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        amountText = v.findViewById(R.id.amountText);
        metronomeRow = v.findViewById(R.id.metronomeRow);
        metronomeRow.setOnClickListener(view -> {

            if (!UserService.isEnabled(getActivity())) {
                new PaywallDialog(getContext(), 8).show();
            } else {
                new MetronomePickerDialog(getActivity(), new MetronomePickerDialog.MetronomeListener() {
                    @Override
                    public void onValueSelected(int selectedNumber) {
                        viewModel.setMetronome(selectedNumber);
                    }

                }, viewModel.getExercise().metronomeBpm).show();
            }
        });
        metronomeRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipHelper.showTooltip(getContext(), R.string.help_metronome_ti, null, "metronome-switch", true);
                return false;
            }
        });


        previewButton.setOnClickListener(view -> {
            // Opens the exercise's videoUrl. bindExercise shows this button only when videoUrl is
            // non-null.
            new VideoPreviewDialog(getContext(), getActivity().getApplication(), viewModel.getExercise().videoUrl).show();
        });
        // Reps: write-through to model + update duration label


        repsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
                // Writes the reps through, then re-reads the exercise so the duration label and
                // time pickers show what the view model now holds.
                viewModel.setReps(newVal);
                updateDurationViews(viewModel.getExercise());

            }
        });

        secondsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
                if (minutesPicker == null || secondsPicker == null) return;

                // Both pickers are combined into total seconds. For example, 1 minute and 30
                // seconds give 90. If both are 0, the total is clamped to 1, so a duration of zero
                // is never stored.
                int total = minutesPicker.getValue() * 60 + secondsPicker.getValue();
                if (total < 1) total = 1;

                viewModel.setDuration(total);
                durationText.setText("\u2248" + TimeUtils.formatDecimalDuration(viewModel.getExercise().duration, getContext()));
            }
        });
        minutesPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
                if (minutesPicker == null || secondsPicker == null) return;

                int total = minutesPicker.getValue() * 60 + secondsPicker.getValue();

                // Only the minutes listener and updateDurationViews update this flag, because the
                // seconds value alone cannot push the total past a minute.
                secondsPicker.setBelowMinute(total < 60);

                if (total < 1) total = 1;

                viewModel.setDuration(total);
                durationText.setText("\u2248" + TimeUtils.formatDecimalDuration(viewModel.getExercise().duration, getContext()));
            }
        });

        // --- Typeface / NumberPicker styling ---
        secondsPicker.setTypeface(typeface);
        minutesPicker.setTypeface(typeface);
        repsPicker.setTypeface(typeface);

        secondsPicker.setDividerColor(ContextCompat.getColor(getContext(), 2131099891));
        minutesPicker.setDividerColor(ContextCompat.getColor(getContext(), 2131099891));
        repsPicker.setDividerColor(ContextCompat.getColor(getContext(), 2131099891));

        minutesPicker.setFormatter(getString(R.string.format_minutes));
        secondsPicker.setFormatter(getString(R.string.format_minutes));

        TextView time = v.findViewById(R.id.time);
        time.setTypeface(typeface);

        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                String exerciseName = viewModel.getExercise().getName();
                String iconUrl = viewModel.getExercise().imgUrl;
                int exerciseColor = viewModel.getExercise().getColor(getActivity());
                // Opens the name editor with request code 9545. nameText and cardView carry
                // per-position transition names set later in this method, and the result is
                // handled in handleActivityResult.
                ExerciseNameActivity.start(activity, 9545, exerciseName, iconUrl, exerciseColor, nameText, iconView, cardView);

            }
        });
        descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                String desc = viewModel.getExercise().getDescription();
                // Request code 5544 comes back to handleActivityResult, which stores and shows the
                // new description.
                ExerciseDescriptionActivity.start(activity, 5544, desc, descriptionText);
            }
        });

        // Unchecking the only checked button leaves the group with NO_ID. Checking it again
        // restores the button and re-enters this listener with isChecked true, which re-applies
        // the same mode.
        modeToggle.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            // Enforce: never allow zero selected
            if (group.getCheckedButtonId() == View.NO_ID) {
                group.check(checkedId);
                return;
            }
            // Ignores the uncheck half of a switch. The check event of the other button does the
            // work, so each switch updates once.
            if (!isChecked) return;

            // The reps button selects reps mode and any other checked button selects time mode.
            // The mode is applied to the views, stored, and the duration views are refreshed.
            boolean isReps = (group.getCheckedButtonId() == R.id.repsButton);
            setRepsMode(isReps);
            viewModel.setUseReps(isReps);
            updateDurationViews(viewModel.getExercise());
        });

        repsButton.setOnClickListener(view -> {
            // A tap on the reps button also checks it in the toggle group, so this tooltip appears
            // alongside the mode switch.
            TooltipHelper.showTooltip(getContext(), R.string.help_reps_mode, null, "reps-switch", false);

        });
        repsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipHelper.showTooltip(getContext(), R.string.help_reps_mode, null, "reps-switch", true);
                return false;
            }
        });

        restRow.setOnClickListener(view -> {
            TooltipHelper.showTooltip(getContext(), R.string.help_exercise_rest, null, "rest-switch", false);
            // Flips isRest. The icon and label follow the old value: a row that was on turns to
            // the off icon and DISABLED. These are the same two states bindExercise sets.
            boolean wasOn = viewModel.getExercise().isRest;
            boolean nowOn = !wasOn;

            viewModel.setRest(nowOn);
            if (wasOn) {
                restIcon.setImageResource(R.drawable.ic_toggle_off);
                restLabel.setText(R.string.DISABLED);

            } else {
                restIcon.setImageResource(R.drawable.ic_toggle_on);
                restLabel.setText(R.string.ENABLED);


            }
        });
        restRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TooltipHelper.showTooltip(getContext(), R.string.help_exercise_rest, null, "rest-switch", true);
                return false;
            }
        });

        colorButton.setOnClickListener(view -> openColorPicker());
        iconView.setOnClickListener(view -> {
            // Request code 8464 returns an icon URL, which handleActivityResult passes to setIcon.
            ExerciseIconActivity.start(getActivity(), 8464
            );
        });
        durationText.setOnClickListener(view -> openDurationDialog());

        setEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.explode));
      // Both arguments are optional. Without a position, exercisePosition stays 0 and no
      // transition names are set.
      if(getArguments()!=null&&getArguments().containsKey("arg_exercise_pos"))     {
          exercisePosition = getArguments().getInt("arg_exercise_pos");
          // Shared element names (per position)

          ViewCompat.setTransitionName(nameText, "titletransition" + exercisePosition);
          ViewCompat.setTransitionName(cardView, "backtransition" + exercisePosition);
      }
        // Load & bind
        {
            if (getArguments() != null && getArguments().containsKey("arg_exercise_id")) {
                long exerciseID = getArguments().getLong("arg_exercise_id");
                viewModel.loadExercise(exerciseID);
            }

        }
        // bindExercise runs only from this callback. After binding, applyPendingResult replays a
        // stored result, so its edits land on top of the loaded values instead of being
        // overwritten by the bind.
        viewModel.setOnExerciseLoadedListener(new ExerciseEditViewModel.ExerciseLoadListener() {
            @Override
            public void onExerciseLoaded(Exercise exercise) {
                bindExercise(exercise);
                applyPendingResult();

            }
        });
        return v;
    }

    /**
     * Holds the four arguments of one deferred result until the exercise is loaded.
     */
    public class PendingResult {

        int requestCode;
        int resultCode;
        Intent data;
        int requestIndex;

        public PendingResult(int requestCode, int resultCode, Intent data, int requestIndex) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
            this.requestIndex = requestIndex;
        }
    }

    /**
     * Clears pendingResult first, even on the early returns, so a replayed result runs at most
     * once. It then drops the result when the subscription check fails, when it belongs to another
     * page, or when it is not RESULT_OK. Finally it dispatches on the request code.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, int requestIndex) {
        pendingResult = null;
        if (!SubscriptionChecker.check(getContext())) {
            return;
        }
        if (exercisePosition != requestIndex) return;
        if (resultCode != Activity.RESULT_OK) return;
        // An icon result with a URL sets that icon, and one without the extra resets to the
        // default icon.
        if (requestCode == 8464) {
            if (data.hasExtra("arg_icon_url")) {
                setIcon(data.getStringExtra("arg_icon_url"));
            } else {
                setIcon(null);
            }
        } else if (requestCode == 9545) {
            // The name screen can hand off to the library (4672) or to a new template (6521).
            // Returning here ignores the other extras, and the follow-up result comes back through
            // this method under its own code.
            if (data.hasExtra("arg_open_exercise_library")) {
                ExerciseLibraryActivity.startForResult(getActivity(), 4672);
                return;
            }
            if (data.hasExtra("arg_custom_name")) {
                String customName = data.getStringExtra("arg_custom_name");
                NewExerciseTemplateActivity.startForResult(getActivity(), customName, 6521);
                return;
            }

            if (data.hasExtra("arg_icon_url")) {
                setIcon(data.getStringExtra("arg_icon_url"));
            }
            if (data.hasExtra("arg_name")) {
                Log.v("refresh", "data.hasExtra(ExerciseNameActivity.ARG_NAME)" + data.getStringExtra("arg_name"));
                String exerciseName = data.getStringExtra("arg_name");
                viewModel.setName(exerciseName);
                nameText.setText(exerciseName);
            } else if (!data.hasExtra("arg_icon_url")) {
                setIcon(null);
            }
            //template
            if (data.hasExtra("arg_template_id")) {
                long template_id = data.getLongExtra("arg_template_id", 0);
                // getLongExtra defaults to 0, so 0 is treated as no template.
                if (template_id != 0) {
                    viewModel.loadTemplate(template_id);
                }
            }

        } else if (requestCode == 4672) {
            // The library returns its pick under arg_exercise_id, and that id is loaded as a
            // template.
            if (data.hasExtra("arg_exercise_id")) {
                long template_id = data.getLongExtra("arg_exercise_id", 0);
                if (template_id != 0) {
                    viewModel.loadTemplate(template_id);
                }
            }

        } else if (requestCode == 6521) {
            if (data.hasExtra("arg_exercise_id")) {
                long template_id = data.getLongExtra("arg_exercise_id", 0);
                if (template_id != 0) {
                    viewModel.loadTemplate(template_id);
                }
            }

        } else if (requestCode == 5544) {
            if (data.hasExtra("arg_desc")) {
                String desc = data.getStringExtra("arg_desc");
                viewModel.setDescription(desc);
                descriptionText.setText(desc);

            }
        }
    }

    public void handleTouch(MotionEvent ev) {

    }

    /**
     * Entry point for results. Until getExercise returns non-null, the result is parked in
     * pendingResult. Afterwards it is handled at once.
     */
    public void onActivityResultDeferred(int requestCode, int resultCode, Intent data, int requestIndex) {
        if (viewModel.getExercise() == null) {
            Log.v("refresh", "onActivityResult TempBundle");
            // exercise not loaded yet: keep the result until it is
            pendingResult = new PendingResult(requestCode, resultCode, data, requestIndex);
        } else {
            handleActivityResult(requestCode, resultCode, data, requestIndex);
        }

    }

    /**
     * Acts only for the matching page and saves the exercise. Every path returns false.
     */
    public boolean handleBack(int requestIndex) {
        if (exercisePosition != requestIndex) return false;
        Log.v("back", "back0");
        // The exercise is reported to the tracker only when either pending field below is
        // non-null.
        if (pendingIconUrl != null || pendingTemplateId != null) {
            exerciseSaver.trackNewExercise(viewModel.getExercise());
        }
        Log.v("back", "back done");
        viewModel.save();
        return false;
    }

    /** The pager pauses a page that the user leaves (swipe, add, new group, back), so its edits are stored then. */
    @Override
    public void onPause() {
        super.onPause();
        viewModel.save();
    }

    /**
     * Called after bindExercise, so a stored result is applied to the freshly loaded exercise.
     */
    public void applyPendingResult() {
        if (pendingResult != null) {
            handleActivityResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data, pendingResult.requestIndex);
            pendingResult = null;
        }
    }


    /**
     * The dialog works with indexes into WorkoutStyles.colors. The index is stored, and the
     * resolved color paints the button and the toggle group.
     */
    public void openColorPicker() {
        new ColorPickerDialog(getContext(), new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int index) {
                int newColor = ContextCompat.getColor(getContext(), WorkoutStyles.colors[index]);
                viewModel.setColor(index);
                colorButton.setColor(newColor);
                applyColor(index);
            }
        }, viewModel.getExercise().color).show();
    }

    // --- Colors ---
    private void applyColor(int index) {

        // Lets a hosting ExerciseAndGroupActivity react to this page's new color, keyed by
        // position.
        if (getActivity() != null && getActivity() instanceof ExerciseAndGroupActivity) {
            ((ExerciseAndGroupActivity) getActivity()).onExerciseColorChanged(exercisePosition, index);

        }
        // The disabled and unchecked states share the neutral color, and only the checked state
        // takes the accent.
        int accent = ContextCompat.getColor(getContext(), WorkoutStyles.colors[index]);
        ColorStateList bg = new ColorStateList(
                toggleTints,
                new int[]{
                        ContextCompat.getColor(getContext(), R.color.mtrl_btn_bg_color_disabled), // disabled
                        ContextCompat.getColor(getContext(), R.color.mtrl_btn_bg_color_disabled), // enabled but NOT checked
                        accent // checked
                }
        );
        // Every toggle button gets the same background tint and a stroke in the chosen color.
        int bgIndex = 0;
        while (bgIndex < setButtons.length) {
            setButtons[bgIndex].setBackgroundTintList(bg);
            setButtons[bgIndex].setStrokeColorResource(WorkoutStyles.colors[index]);

            bgIndex++;
        }


    }

    // --- Pending state ---
    String pendingIconUrl = null;
    /**
     * Read together with pendingIconUrl in handleBack to decide whether to report the exercise.
     */
    Long pendingTemplateId = null;

    /**
     * Fills every view from the exercise. It returns early when the fragment has no context,
     * because resources, getString and Glide need one.
     */
    public void bindExercise(Exercise exercise) {
        if (getContext() == null) return;

        // --- Name & description ---
        nameText.setText(exercise.getName());
        // Names longer than 60 characters drop to 16sp. All others are set to 20sp.
        if (exercise.getName().length() > 60) {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (exercise.getName().length() > 30) {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Whether a video is present decides between the icon frame and the placeholder, and
        // whether the preview button shows.
        if (exercise.videoUrl != null) {
            iconFrame.setVisibility(View.VISIBLE);
            iconPlaceholder.setVisibility(View.GONE);
            previewButton.setVisibility(View.VISIBLE);
        } else {
            iconFrame.setVisibility(View.GONE);
            iconPlaceholder.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.GONE);

        }
        descriptionText.setText(exercise.getDescription());

        // --- Counts & weight ---
        countText.setText(getString(R.string.n_times, exercise.laps));

        // The weight comes from the view model, not the exercise, and is truncated to whole
        // kilograms. For example, 72.9 shows as 72, and 0 hides the field.
        float weightKg = viewModel.getWeight();
        if (weightKg != 0) {
            weightText.setText(getString(R.string.weight_kg, "" + (int) weightKg));
            weightText.setVisibility(View.VISIBLE);
        } else {
            weightText.setVisibility(View.GONE);
        }
        repsPicker.setValue(exercise.reps);
        // Checking the toggle can fire the mode listener, which also stores the same isReps value
        // back.
        modeToggle.check(exercise.isReps ? R.id.repsButton : R.id.timeButton);


        if (exercise.isRest) {
            restIcon.setImageResource(R.drawable.ic_toggle_on);
            restLabel.setText(R.string.ENABLED);

        } else {
            restIcon.setImageResource(R.drawable.ic_toggle_off);
            restLabel.setText(R.string.DISABLED);
        }

        // Applied directly as well, in case the toggle already shows the right button and reports
        // no change.
        setRepsMode(exercise.isReps);
        onRestChanged(exercise.isRest);


        colorButton.setColor(exercise.getColor(getContext()));
        // Passes the stored color index, so the host activity is notified during binding too.
        applyColor(exercise.color);

        // --- Icon ---
        if (exercise.imgUrl != null && exercise.imgUrl.length() > 0) {
            Glide.with(getContext())
                    .load(exercise.imgUrl)
                    .into(iconView);
        } else {
            iconView.setImageResource(R.drawable.exercise_icon);
        }

        // --- Duration text & pickers ---
        updateDurationViews(exercise);

        // --- Muscle / category ---
        int categoryIndex = exercise.bell;
        // Stored categories start at 1. For example, bell 1 shows categoryNames[0]. A value past
        // the array leaves the text as it was, and 0 or below blanks it.
        if (categoryIndex > 0) {
            if (categoryNames.length > categoryIndex - 1) {
                muscleText.setText(categoryNames[categoryIndex - 1]);
            }
        } else {
            muscleText.setText("");
        }

        // --- Amount ---
        int amount = exercise.metronomeBpm;
        // The metronome value is shown through the n_items string. A value of 0 or below blanks
        // the text.
        if (amount > 0) {
            amountText.setText(getString(R.string.n_items, amount));
        } else {
            amountText.setText("");
        }
    }


    /**
     * Stores the URL first and then displays it. A null or empty URL shows the default icon.
     */
    private void setIcon(String iconUrl) {
        if (getContext() == null) return;
        viewModel.setIconUrl(iconUrl);
        if (iconUrl != null && iconUrl.length() > 0 ) {
            Glide.with(getContext())
                    .load(iconUrl)
                    .into(iconView);
        } else {
            iconView.setImageResource(R.drawable.exercise_icon);

        }
    }

    // --- Mode switch (time ↔ reps) ---
    private void setRepsMode(boolean reps) {
        // In reps mode the time pickers become INVISIBLE, which keeps their layout space, and the
        // approximate duration text is shown instead. In time mode the reps picker is GONE.
        if (reps) {
            repsPicker.setVisibility(View.VISIBLE);
            secondsPicker.setVisibility(View.INVISIBLE);
            minutesPicker.setVisibility(View.INVISIBLE);
            timeLabel.setVisibility(View.GONE);
            durationText.setVisibility(View.VISIBLE);
        } else {
            repsPicker.setVisibility(View.GONE);
            secondsPicker.setVisibility(View.VISIBLE);
            minutesPicker.setVisibility(View.VISIBLE);
            timeLabel.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.GONE);
        }

    }

    /**
     * Splits the stored seconds between the pickers. For example, 125 seconds sets minutes to 2
     * and seconds to 5, and clears the below-minute flag. A null exercise leaves every view
     * unchanged.
     */
    private void updateDurationViews(Exercise ex) {
        if (ex == null) return;
        durationText.setText("\u2248" + TimeUtils.formatDecimalDuration(ex.duration, getContext()));
        secondsPicker.setValue(ex.duration % 60);
        secondsPicker.setBelowMinute(ex.duration < 60);
        minutesPicker.setValue(ex.duration / 60);
    }

    private void openDurationDialog() {
        // The dialog is seeded with the current duration and reps. Its result arrives through
        // DurationDialogListener.
        new DurationPickerDialog(getContext(), new DurationDialogListener(), viewModel.getExercise().duration, viewModel.getExercise().reps).show();
    }

    // --- Rest toggle ---
    private void onRestChanged(boolean on) {
    }

    /**
     * Stores the picked seconds, then refreshes the label and pickers from the view model.
     */
    private class DurationDialogListener implements DurationPickerDialog.DurationListener {
        @Override
        public void onDurationSelected(int seconds) {
            viewModel.setDuration(seconds);
            updateDurationViews(viewModel.getExercise());
        }
    }
}
