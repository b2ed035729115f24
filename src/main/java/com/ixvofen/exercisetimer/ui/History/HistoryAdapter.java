/*
 * Binds workout sessions to rows of a RecyclerView list. Each row shows a session's name, relative
 * date, duration and calories, its icon colour, a star when it was done on the watch, and a note
 * icon when it has a non-empty note. The caller supplies the list through setItems, which also
 * forces a full redraw. Row clicks go to the OnItemClickListener given at construction, with the
 * session and its adapter position. The base SelectionAdapter's header and footer are switched
 * off, and a VIEW_TYPE_EMPTY row gets a separate empty-state layout.
 */
package com.ixvofen.exercisetimer.ui.History;

import app.core.TimeUtils;
import app.model.workout.WorkoutSession;
import app.selection.SelectionAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends SelectionAdapter {
    Context context;
    private OnItemClickListener clickListener;
    /**
     * Starts as an empty list so counting and binding work before setItems; after setItems this
     * field holds the caller's own list object, so positions here match positions in that list.
     */
    List<WorkoutSession> items = new ArrayList<>();

    public HistoryAdapter(Context _context, OnItemClickListener listener) {
        this.clickListener = listener;
        this.context = _context;
        setHeaderEnabled(false);
        setFooterEnabled(false);
    }


    @Override
    public int getItemCount() {
        // The row count is exactly the number of sessions; no extra row is counted here for an
        // empty state.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_EMPTY) {
            //an empty view instead
            return new ClickViewHolder(inflater.inflate(R.layout.item_gift_empty, parent, false));
        } else {
            //Workout item
            return new HistoryViewHolder(inflater.inflate(R.layout.item_workout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // Only workout rows are filled in; an empty-state holder keeps its inflated layout as is.
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder vh = (HistoryViewHolder) holder;
            ((HistoryViewHolder) holder).nameView.setText(items.get(position).getName());
            // dateDone is wrapped in a Date as epoch milliseconds for relative formatting, and
            // durationDone is narrowed to int before it is formatted.
            vh.dateView.setText(TimeUtils.formatRelativeDate(new Date(items.get(position).dateDone), context));
            vh.durationView.setText(TimeUtils.formatDuration((int) items.get(position).durationDone, context));
            vh.countView.setText(context.getString(R.string.calories_burnt, items.get(position).caloriesBurnt));
            vh.iconView.setImageResource(items.get(position).getIconColor());
            if (items.get(position).isDoneOnWatch) {
                vh.starView.setVisibility(View.VISIBLE);
            } else {
                vh.starView.setVisibility(View.GONE);
            }
            // The note icon appears only when the note is non-null and has at least one character.
            if (items.get(position).note != null && items.get(position).note.length() > 0) {
                vh.noteIcon.setVisibility(View.VISIBLE);
            } else {
                vh.noteIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getDataCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<WorkoutSession> list) {
        // A null or empty list is ignored, so the rows shown before stay in place; the fragment
        // hides the list view itself when there are no sessions.
        if (list == null || list.size() == 0) {
            return;
        }
        items = list;
        // A full redraw is used because the new list may differ in any row.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(WorkoutSession item, int pos, View view);
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView durationView;
        private TextView countView;
        private TextView dateView;
        ImageView iconView, starView, noteIcon;

        private HistoryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.text_name);
            durationView = view.findViewById(R.id.duration_label);
            countView = view.findViewById(R.id.calories_label);
            dateView = view.findViewById(R.id.text_date);
            iconView = view.findViewById(R.id.iconView);
            starView = view.findViewById(R.id.starView);
            noteIcon = view.findViewById(R.id.noteIcon);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than captured at bind time, so it stays
            // correct after rows move or are removed.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;// Ignore the click if the item is about to be removed or updated
            }
            clickListener.onItemClick(items.get(position), position, v);
        }
    }
}
