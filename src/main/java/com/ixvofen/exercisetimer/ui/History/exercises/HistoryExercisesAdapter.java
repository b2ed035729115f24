/*
 * Adapts exercise history rows for a RecyclerView, with header and footer turned off so adapter
 * positions map straight onto the items list. updateItems is the only way rows arrive. It either
 * swaps in a whole list or merges a page at a given start index, and it redraws all rows after any
 * change. Each row shows the name, the reps or a dash, a flag when the set is a rest, and the
 * formatted duration. Clicks go to the listener passed to the constructor.
 */
package com.ixvofen.exercisetimer.ui.History.exercises;

import app.core.TimeUtils;
import app.fitness.ExerciseSet;
import app.selection.SelectionAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryExercisesAdapter extends SelectionAdapter {
    /**
     * Becomes whatever list updateItems is given, so it can be null; binding and counting treat
     * null as empty.
     */
    List<ExerciseSet> items = new ArrayList<>();
    OnItemClickListener clickListener;
    Context context;

    public HistoryExercisesAdapter(Context context, OnItemClickListener listener) {
        this.clickListener = listener;
        this.context = context;
        setHeaderEnabled(false);
        setFooterEnabled(false);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        if (holder instanceof ExerciseViewHolder) {
            ExerciseViewHolder exerciseViewHolder = (ExerciseViewHolder) holder;
            ExerciseSet exerciseSet = getItem(position);
            exerciseViewHolder.titleView.setText(exerciseSet.getName());
            // Zero or negative reps show as a dash rather than a number.
            if (exerciseSet.repsDone > 0) {
                exerciseViewHolder.repsView.setText(exerciseSet.repsDone + "");
            } else {
                exerciseViewHolder.repsView.setText("-");
            }
            if (exerciseSet.isRest) {
                exerciseViewHolder.flagView.setVisibility(View.VISIBLE);
            } else {
                exerciseViewHolder.flagView.setVisibility(View.GONE);
            }
            // The view named date shows the duration done, formatted by TimeUtils.
            exerciseViewHolder.dateView.setText(TimeUtils.formatDuration(exerciseSet.durationDone, context));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ExerciseViewHolder(inflater.inflate(R.layout.list_item_history_exercises, parent, false));

    }


    public ExerciseSet getItem(int position) {
        return items.get(position);

    }


    /**
     * Replace wins over start. Otherwise three cases are checked in turn: a null or empty list
     * with start 0 takes the given list as is; a page lying wholly inside the current list
     * overwrites those rows; anything reaching past the end is split between overwriting and
     * appending.
     */
    public void updateItems(List<ExerciseSet> exerciseSets, int start, boolean replace) {
        if (replace) {//Replace the entire list
            this.items = exerciseSets;
            notifyDataSetChanged();
        } else {
            // Only start 0 counts as a first load; an empty list with a later start falls through
            // to the append branch.
            if ((this.items == null || this.items.size() == 0) && start == 0) {//First Time having data. Initialize the items list
                this.items = exerciseSets;
                Log.v("Load", "-----> init   start:" + start + " limit:" + exerciseSets.size() + " s:" + this.items.size());
                notifyDataSetChanged();
                return;
            }
            if (this.items == null) {
                return;
            }

            // For example, 10 items with start 5 and 5 new rows fit exactly, so rows 5 to 9 are
            // replaced and the size stays 10.
            if (this.items.size() >= start + exerciseSets.size()) {
                Log.v("Load", "-----> update   start:" + start + " limit:" + exerciseSets.size() + " s:" + this.items.size());
                for (int i = 0; i < exerciseSets.size(); i++) {//Update the existing items in place
                    this.items.set(start + i, exerciseSets.get(i));
                }
            } else {
                Log.v("Load", "-----> add more   start:" + start + " limit:" + exerciseSets.size() + " s:" + this.items.size());
                // Otherwise rows overlapping the current items are overwritten and the rest goes at
                // the end, e.g. 10 items, start 8, 5 new give 13 items.
                int overlap = Math.max(0, this.items.size() - start);
                for (int i = 0; i < overlap; i++) {
                    this.items.set(start + i, exerciseSets.get(i));
                }
                this.items.addAll(exerciseSets.subList(overlap, exerciseSets.size()));//Append the new items
            }
            notifyDataSetChanged();
        }


    }


    class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        private TextView titleView;
        private TextView dateView;
        private TextView repsView;
        View flagView;

        ConstraintLayout itemLayout;

        private ExerciseViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            dateView = (TextView) itemView.findViewById(R.id.date);
            repsView = (TextView) itemView.findViewById(R.id.completed);
            flagView = itemView.findViewById(R.id.flag);
            itemLayout = itemView.findViewById(R.id.layout);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }


        @Override
        public void onClick(View view) {
            // A negative position means the holder has no current layout position, so the click is
            // ignored.
            int position = getLayoutPosition(); // gets item position

            if (position < 0) {
                return;
            }
            clickListener.onItemClick(getItem(position), adjustForHeader(position), view);

        }


        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ExerciseSet exerciseSet, int position, View view);

    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }


}
