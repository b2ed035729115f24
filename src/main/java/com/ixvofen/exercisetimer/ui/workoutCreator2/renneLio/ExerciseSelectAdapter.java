/*
 * Shows an exercise picker whose first row is a fixed "get custom workout" entry; every later
 * position p shows items[p - 1]. setItems replaces the list and rebinds every row. A click reports
 * the exercise to OnExerciseSelectListener, or null for the first row, together with the adapter
 * position and the clicked row's view.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio;

import app.fitness.Exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSelectAdapter extends RecyclerView.Adapter<ExerciseSelectAdapter.ExerciseSelectHolder> {
    List<Exercise> items = new ArrayList<>();
    private OnExerciseSelectListener listener;
    Context context;

    public ExerciseSelectAdapter(Context context, OnExerciseSelectListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public interface OnExerciseSelectListener {
        /**
         * item is null when the first row is picked; thumb receives the whole clicked row view,
         * not just its icon.
         */
        void onItemSelected(Exercise item, int position, View thumb);
    }

    public void bindItem(ExerciseSelectHolder holder, int position) {
        // Position 0 never reads from items, so it is shown even when the list is empty.
        if (position == 0) {
            Glide.with(context).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.ic_buy);
            holder.title.setText(R.string.get_custom_workout);
            return;
        }

        // Rows are shifted by one for the fixed first row; position 1 shows items[0]. A null or
        // empty name is written as empty text so a recycled holder does not keep an old title.
        if (items.get(position - 1).name != null && items.get(position - 1).name.length() > 0) {
            holder.title.setText(items.get(position - 1).name);
        } else {
            holder.title.setText("");
        }
        if (items.get(position - 1).imgUrl != null && items.get(position - 1).imgUrl.length() > 0) {
            Glide.with(context).load(items.get(position - 1).imgUrl).into(holder.icon);
        } else {
            // Clearing the pending load and the drawable leaves the icon blank instead of showing
            // the previous exercise's picture.
            Glide.with(context).clear(holder.icon);
            holder.icon.setImageDrawable(null);
        }
    }

    @Override
    public void onBindViewHolder(ExerciseSelectHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public ExerciseSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_exercise_select, parent, false);
        return new ExerciseSelectHolder(view);
    }

    class ExerciseSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        private ImageView icon;

        private ExerciseSelectHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A negative position means the holder is not bound to a row, so the click is dropped.
            int position = getAdapterPosition();

            if (position < 0) {
                return;
            }
            // the first row is the custom workout entry and has no exercise
            if(position==0){
                listener.onItemSelected(null, position, v);

            }else {
                // position is passed through unshifted, so the listener gets the adapter position,
                // not the index into items.
                listener.onItemSelected(items.get(position - 1), position, v);
            }

        }
    }

    public void setItems(List<Exercise> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Count includes the fixed first row; 4 exercises give 5 rows.
        return items.size()+1;
    }
}
