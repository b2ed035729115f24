/*
 * Lists one of two collections in a RecyclerView, chosen by `showingPlans`. The `plans` list holds
 * `Workout` items drawn with `PlanViewHolder`, and the `workouts` list holds `TrainingPlan` items
 * drawn with `WorkoutViewHolder`. `showPlans` and `showWorkouts` swap in a list, set the flag and
 * redraw everything. The flag also decides the row count and gives every row the same view type.
 * Clicks read the same list at the row's layout position and go to `ItemClickListener`: `Workout`
 * rows to `onWorkoutClick` and `TrainingPlan` rows to `onPlanClick`.
 */
package com.ixvofen.exercisetimer.ui.Profile.selectPlanOrWorkout;

import app.model.workout.TrainingPlan;
import app.model.workout.Workout;

import app.core.TimeUtils;

import app.selection.SelectionAdapter;

import app.sync.AssetImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class PlanWorkoutAdapter extends SelectionAdapter {
    /**
     * Despite its name it holds `Workout` objects; binding and clicks in `PlanViewHolder` cast its
     * items to `Workout`.
     */
    List plans = new ArrayList();
    /**
     * Holds `TrainingPlan` objects; `WorkoutViewHolder` casts its items to `TrainingPlan`.
     */
    List workouts = new ArrayList();
    boolean showingPlans = true;
    /**
     * Row type ids returned by `getItemViewType`; `onCreateViewHolder` matches `planViewType` and
     * treats any other non-empty type as a `TrainingPlan` row.
     */
    static int planViewType = 10;
    static int workoutViewType = 12;
    private ItemClickListener listener;
    Context context;
    /**
     * Indexed by `plan.scheduleDay`, so only values 0 to 2 have a schedule string; the chosen
     * string is formatted with `plan.days`.
     */
    int[] headerTitles = {R.string.weekly_schedule, R.string.rotation_schedule, R.string.pattern_schedule};


    public PlanWorkoutAdapter(Context context, ItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        // SelectionAdapter always shows one empty-state row without data and has no loading row,
        // which is what this adapter asked for (empty message on, loading off).
    }

    public interface ItemClickListener {
        void onPlanClick(TrainingPlan plan, int position);

        void onWorkoutClick(Workout workout, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parentHolder,  int position) {

        // Binding stops when `plans` is null, whichever list is currently shown.
        if (plans == null) {
            return;
        }

        //Workout
        if (parentHolder instanceof PlanViewHolder) {
            PlanViewHolder holder = (PlanViewHolder) parentHolder;
            //Title
            if(((Workout)plans.get(position)).getName().length()==0)
            {
                holder.titleView.setText(R.string.empty_string_value);
            }
            else
            {
                holder.titleView.setText(((Workout)plans.get(position)).getName());
            }
            //Duration
            if(((Workout)plans.get(position)).getTotalDurationSeconds()>0)
            {
                holder.durationView.setText(TimeUtils.formatDuration((int)((Workout)plans.get(position)).getTotalDurationSeconds(),context));
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.durationView.setVisibility(View.GONE);
                holder.durationIcon.setVisibility(View.GONE);
            }
            //Count
            if(((Workout)plans.get(position)).getCalories()>0)
            {
                holder.countView.setText(context.getString(R.string.calories_number,((Workout)plans.get(position)).getCalories()));
                holder.countView.setVisibility(View.VISIBLE);
                holder.countIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.countView.setVisibility(View.GONE);
                holder.countIcon.setVisibility(View.GONE);
            }
            //icon
            holder.iconView.setImageResource(((Workout)plans.get(position)).getIconColor());

        }

        //Workout plan
        if (parentHolder instanceof PlanWorkoutAdapter.WorkoutViewHolder) {
            TrainingPlan plan = (TrainingPlan) workouts.get(position);

            PlanWorkoutAdapter.WorkoutViewHolder holder = (PlanWorkoutAdapter.WorkoutViewHolder) parentHolder;

            holder.titleView.setText(((TrainingPlan) workouts.get(position)).getName());
            // Stays empty when `frequency` is 0; otherwise it becomes ", " plus a label chosen
            // from three frequency strings and is appended after the schedule text.
            String frequencyLabel = "";
            if (plan.frequency > 0) {
                frequencyLabel = ", " + plan.getFrequencyLabel(context, R.string.day_frequency, R.string.days_frequency_1, R.string.days_frequency);
            }
            holder.statsView.setText(context.getString(headerTitles[plan.scheduleDay], plan.days) + frequencyLabel);
            // The stats line is hidden only when both `days` and `frequency` are 0; its text is
            // still set first.
            if (plan.days == 0 && plan.frequency == 0) {
                holder.statsView.setVisibility(View.GONE);
            } else {
                holder.statsView.setVisibility(View.VISIBLE);
            }
            // Each bind first resets to the placeholder with the plan name and a hidden thumbnail,
            // because a recycled holder may still show an earlier row's image.
            holder.thumbnailView.setVisibility(View.INVISIBLE);
            //Placeholder
            holder.placeholderLayout.setVisibility(View.VISIBLE);
            holder.placeholderText.setText(((TrainingPlan) workouts.get(position)).getName());

            if(plan.imageUrl!=null && plan.imageUrl.length()>0)
            {
                // Remote image URLs are not loaded; the thumbnail stays hidden
                holder.thumbnailView.setVisibility(View.INVISIBLE);
            }
            //Asset
            else if (plan.imageUuid != null) {
                AssetImageLoader.getInstance(context.getApplicationContext()).setImage(plan.imageUuid, holder.thumbnailView);
                holder.thumbnailView.setVisibility(View.VISIBLE);
                holder.placeholderLayout.setVisibility(View.GONE);
            }
            // The difficulty text label is set for every plan, independent of the icon branches
            // below.
            holder.detailView.setText(plan.getDifficultyLabel(context));
            // Only difficulties 0, 2 and 3 set an icon. Any other value clears the previous bind's.
            if (plan.difficulty == 0) {
                holder.difficultyIcon.setImageResource(R.drawable.easy_icon);
            } else if (plan.difficulty == 2) {
                holder.difficultyIcon.setImageResource(R.drawable.heavy_icon);
            } else if (plan.difficulty == 3) {
                holder.difficultyIcon.setImageResource(R.drawable.intense_icon);
            } else {
                holder.difficultyIcon.setImageDrawable(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The empty type from `SelectionAdapter` gets the message layout inside a
        // `ClickViewHolder`.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.recycler_view_type_message, parent, false);
            return new SelectionAdapter.ClickViewHolder(view);
        }
        if (viewType == planViewType) {
            View view = inflater.inflate(R.layout.recycler_view_plan_or_workout, parent, false);
            return new PlanViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.recycler_view_workout_plan, parent, false);
            return new PlanWorkoutAdapter.WorkoutViewHolder(view);
        }
    }

    /**
     * Counts the list currently shown, and 0 when that list is null.
     */
    @Override
    public int getDataCount() {
        if (showingPlans) {
            if (plans == null) {
                return 0;
            }
            return plans.size();
        } else {
            if (workouts == null) {
                return 0;
            }
            return workouts.size();
        }
    }

    /**
     * Replaces the `TrainingPlan` list and switches to it; `notifyDataSetChanged` redraws every
     * row because the view type of all rows changes with the flag.
     */
    public void showWorkouts(List workouts) {
        this.workouts = workouts;
        showingPlans = false;
        notifyDataSetChanged();
    }

    /**
     * Replaces the `Workout` list and switches back to it, redrawing every row.
     */
    public void showPlans(List plans) {
        this.plans = plans;
        showingPlans = true;
        notifyDataSetChanged();
    }


    /* ---------------View holders-------------- */

    class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView,countView,durationView;
        ImageView iconView,durationIcon,countIcon;

        private PlanViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.titleTextView);
            durationView = (TextView) view.findViewById(R.id.durationTextView);
            countView = (TextView) view.findViewById(R.id.countTextView);
            iconView = (ImageView) view.findViewById(R.id.icon);
            durationIcon = (ImageView) view.findViewById(R.id.durationIcon);
            countIcon = (ImageView) view.findViewById(R.id.countIcon);
            view.setOnClickListener(this);
        }

        /**
         * Positions below 0, such as a row without a layout position, are ignored; otherwise the
         * `Workout` at that index is passed on.
         */
        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            if (position >= 0) {
                listener.onWorkoutClick((Workout) plans.get(position), position);
            }
        }
    }

    class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView statsView;
        private TextView detailView;
        ImageView thumbnailView, difficultyIcon, overlayIcon;
        ConstraintLayout placeholderLayout;
        TextView placeholderText;

        private WorkoutViewHolder(View view) {
            super(view);
            difficultyIcon = (ImageView) view.findViewById(R.id.difficultyIcon);
            detailView = (TextView) view.findViewById(R.id.detailTextView);
            thumbnailView = (ImageView) view.findViewById(R.id.thumbnailView);
            titleView = (TextView) view.findViewById(R.id.titleTextView);
            statsView = (TextView) view.findViewById(R.id.statsView);
            placeholderLayout = (ConstraintLayout) view.findViewById(R.id.placeholderLayout);
            placeholderText = (TextView) view.findViewById(R.id.placeholderText);
            view.setOnClickListener(this);
            overlayIcon = view.findViewById(R.id.overlayIcon);
        }

        /**
         * Same position check, passing the `TrainingPlan` at that index to `onPlanClick`.
         */
        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            if (position >= 0) {
                listener.onPlanClick((TrainingPlan) workouts.get(position), position);
            }
        }
    }

    /**
     * Returns the same count as `getDataCount`, so a null or empty visible list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        if (showingPlans) {
            if (plans == null) {
                return 0;
            }
            return plans.size();
        } else {
            if (workouts == null) {
                return 0;
            }
            return workouts.size();
        }
    }

    /**
     * The position is ignored: every row gets the type of the list currently shown.
     */
    @Override
    public int getItemViewType(int position) {
        if (showingPlans) {
            return planViewType;
        } else {
            return workoutViewType;
        }
    }
}
