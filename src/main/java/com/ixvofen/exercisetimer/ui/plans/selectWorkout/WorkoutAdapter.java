/*
 * Binds a list of Workout objects to RecyclerView rows on top of SelectionAdapter and reports row
 * taps to a WorkoutClickListener. Each row shows the name, or a fallback string when the name is
 * empty, plus an icon. Duration and calories are shown only when they are above zero, each
 * together with its own icon. The owning activity replaces the whole list through setWorkouts,
 * which rebinds everything. Each WorkoutViewHolder looks up the tapped workout in the adapter's
 * current list by its adapter position.
 */
package com.ixvofen.exercisetimer.ui.plans.selectWorkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TimeUtils;
import app.model.workout.Workout;
import app.selection.SelectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkoutAdapter extends SelectionAdapter {
    private WorkoutClickListener clickListener;
    /**
     * Starts as an empty list, so the row count is zero until setWorkouts is first called.
     */
    List<Workout> workouts=new ArrayList<>();
    Context context;

    public WorkoutAdapter(Context context,WorkoutClickListener clickListener) {
        this.clickListener = clickListener;
        this.context=context;
        // Turns the header on and the footer off through settings kept by SelectionAdapter.
        setHeaderEnabled(true);
        setFooterEnabled(false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // setWorkouts stores whatever reference it is given, so a null list is possible and leaves
        // the row unbound.
        if (workouts == null) {
            return;
        }
        // Holders of any other type, such as the ClickViewHolder created for VIEW_TYPE_EMPTY, get
        // no binding here.
        if (holder instanceof WorkoutViewHolder) {
            WorkoutViewHolder workoutViewHolder = (WorkoutViewHolder) holder;
            // A zero-length name shows a fixed fallback string resource instead of a blank title.
            if(workouts.get(position).getName().length()==0){
                workoutViewHolder.getTitleView().setText(2131952680);
            }else {
                workoutViewHolder.getTitleView().setText(workouts.get(position).getName());
            }
            // Duration text and its icon are shown or hidden together. For example, a total of 90
            // seconds is narrowed to int and formatted by TimeUtils, while 0 hides both views.
            if(workouts.get(position).getTotalDurationSeconds()>0){
                workoutViewHolder.getDurationView().setText(TimeUtils.formatDuration((int) workouts.get(position).getTotalDurationSeconds(), context));
                workoutViewHolder.getDurationView().setVisibility(View.VISIBLE);
                workoutViewHolder.durationIcon.setVisibility(View.VISIBLE);
            }else{
                workoutViewHolder.getDurationView().setVisibility(View.GONE);
                workoutViewHolder.durationIcon.setVisibility(View.GONE);
            }

            // Calories are inserted into a format string resource, and a value of zero or less
            // hides both the text and its icon.
            if(workouts.get(position).getCalories()>0){
                workoutViewHolder.getCountView().setText(context.getString(2131951708,workouts.get(position).getCalories()));
                workoutViewHolder.getCountView().setVisibility(View.VISIBLE);
                workoutViewHolder.countIcon.setVisibility(View.VISIBLE);
            }else{
                workoutViewHolder.getCountView().setVisibility(View.GONE);
                workoutViewHolder.countIcon.setVisibility(View.GONE);
            }

            // The value from getIconColor is used directly as a drawable resource id.
            workoutViewHolder.imageView.setImageResource(workouts.get(position).getIconColor());
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // VIEW_TYPE_EMPTY gets a plain ClickViewHolder from its own layout, and every other view
        // type gets a WorkoutViewHolder.
        if (viewType == SelectionAdapter.VIEW_TYPE_EMPTY) {
            return new SelectionAdapter.ClickViewHolder(inflater.inflate(2131558640, parent, false));
        } else {
            return new WorkoutViewHolder(inflater.inflate(2131558673, parent, false));
        }
    }

    @Override
    public int getDataCount() {
        // Treats a null list as zero workouts.
        if (workouts == null) {
            return 0;
        }
        return workouts.size();
    }


    @Override
    public int getItemCount() {
        return workouts.size();
    }

    /**
     * View holder used when displaying a workout
     */
    class WorkoutViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView titleView;
        private TextView durationView;
        private TextView countView;
        ImageView imageView;
        ImageView durationIcon;
        ImageView countIcon;

        /**
         * The holder itself is the click listener for the whole row view.
         */
        private WorkoutViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131362736);
            durationView = itemView.findViewById(2131362187);
            countView = itemView.findViewById(2131362002);
            imageView = itemView.findViewById(2131362476);
            durationIcon = itemView.findViewById(2131362199);
            countIcon = itemView.findViewById(2131362006);
            itemView.setOnClickListener(this);
        }

        private TextView getTitleView() {
            return titleView;
        }

        public TextView getDurationView() {
            return durationView;
        }

        public TextView getCountView() {
            return countView;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row no longer maps to an adapter position, for example while
            // the data set is being replaced, so the tap is dropped instead of indexing the list.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            clickListener.onItemClick(workouts.get(position), position, v);
        }
    }

    /**
     * Keeps the caller's list reference as is, and notifyDataSetChanged then rebinds every row
     * from it.
     */
    public void setWorkouts(List<Workout> workouts) {
        this.workouts = workouts;
        notifyDataSetChanged();
    }


    /**
     * Receives the tapped workout, its adapter position and the clicked row view.
     */
    public interface WorkoutClickListener {
        void onItemClick(Workout workout, int position, View view);
    }
}
