/*
 * Shows exercises as rows in a RecyclerView and forwards taps to an ExerciseClickListener supplied
 * by the owning screen. setExercises swaps in the list and the view-mode flag, then triggers a
 * full rebind. onBindViewHolder delegates to bindItem, which fills every view of a row from the
 * exercise at that position. Each view holder resolves its exercise from the shared exercises list
 * using its current adapter position at click time, so the list seen by clicks is always the one
 * last handed to setExercises.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary;

import app.fitness.Exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {

    /**
     * Holds the reference passed to setExercises as it is; positions from the view holders index
     * straight into it.
     */
    List<Exercise> exercises = new ArrayList<>();
    Context context;
    private ExerciseClickListener listener;
    /**
     * When true, bindItem hides the favourite icon on every row.
     */
    boolean viewMode =false;


    /**
     * Both callbacks receive the exercise and its adapter position; onExerciseLongClick is also
     * reached from the action icon.
     */
    public interface ExerciseClickListener {
        void onExerciseClick(Exercise exercise, int position);

        void onExerciseLongClick(Exercise exercise, int position);

    }

    class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView iconView;
        TextView nameView;
        TextView detailView;
        TextView badgeView;
        ImageView actionIcon;
        ImageView favouriteIcon;

        private ExerciseViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.title);
            detailView = itemView.findViewById(R.id.detail);
            badgeView = itemView.findViewById(R.id.badge);
            actionIcon = itemView.findViewById(R.id.action_button);
            favouriteIcon = itemView.findViewById(R.id.favourite);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // Tapping the action icon, shown only for custom exercises, reports a long click, so
            // it opens the same path as pressing and holding the row.
            actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is negative (NO_POSITION) while the row is being removed
                    // or the adapter has changed and not yet been laid out; such clicks are
                    // dropped instead of indexing the list with -1.
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    listener.onExerciseLongClick(exercises.get(position), position);
                }
            });
        }


        @Override
        public void onClick(View view) {
            // Same negative-position guard as the action icon, so a click on a row that is leaving
            // the list does nothing.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            listener.onExerciseClick(exercises.get(position), position);

        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            if (position < 0) {
                return false;
            }
            // Returning true consumes the long press so the ordinary click does not also fire.
            listener.onExerciseLongClick(exercises.get(position), position);
            return true;
        }
    }

    public ExerciseAdapter(Context context, ExerciseClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_exercise, parent, false);
        return new ExerciseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Rows are recycled, so every branch sets each view's visibility, text and image explicitly;
     * leaving one unset would show state from the exercise that last used this holder.
     */
    public void bindItem(ExerciseViewHolder holder, int position) {

        if (exercises.get(position).custom) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.actionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
            holder.actionIcon.setVisibility(View.GONE);
        }

        // Null and empty names both render as an empty title.
        if (exercises.get(position).name != null && exercises.get(position).name.length() > 0) {
            holder.nameView.setText(exercises.get(position).name);
        } else {
            holder.nameView.setText("");
        }
        holder.detailView.setText(exercises.get(position).getSubtitle(context));
        if (exercises.get(position).imgUrl != null && exercises.get(position).imgUrl.length() > 0) {
            // A non-empty image URL loads through Glide and removes the background so the picture
            // is not framed by the circular shape.
            Glide.with(context).load(exercises.get(position).imgUrl).into(holder.iconView);
            holder.iconView.setBackground(null);
        } else {
            // Clearing first cancels any Glide request still pending for this recycled view, so a
            // late image from a previous exercise cannot replace the placeholder.
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setImageResource(R.drawable.ic_baseline_fitness_center_24);
            holder.iconView.setBackgroundResource(R.drawable.circular_shape);
        }

        if(viewMode){
            holder.favouriteIcon.setVisibility(View.GONE);
        } else {
            holder.favouriteIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps the caller's list reference and redraws every row, since each row depends on viewMode
     * as well as on the data.
     */
    public void setExercises(List templates, boolean viewMode) {
        this.viewMode=viewMode;
        this.exercises = templates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

}
