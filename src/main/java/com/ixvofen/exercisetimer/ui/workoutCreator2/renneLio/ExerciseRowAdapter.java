/*
 * Shows a vertical list of exercises with one extra "add exercise" row after the last one. Each
 * exercise row shows its name and a thumbnail from imgUrl, or a placeholder icon when there is
 * none. It can also show an equipment badge, whose image URL is found by matching the exercise's
 * equipmentId against the lookup list. setItems and setLookupItems swap in new lists and rebind
 * every row. The position equal to items.size() means the add row, both when binding and when a
 * click is sent to OnExerciseRowListener.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio;

import app.model.workout.Equipment;

import app.fitness.Exercise;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseRowAdapter extends RecyclerView.Adapter<ExerciseRowAdapter.ExerciseRowHolder> {
    /**
     * Starts empty, so before setItems is called the list shows only the add row.
     */
    List<Exercise> items = new ArrayList<>();
    /**
     * Read only by getNameById; while it is null or empty, no exercise row shows a badge.
     */
    List<Equipment> lookupItems;
    private OnExerciseRowListener listener;
    Context context;

    public ExerciseRowAdapter(Context context, OnExerciseRowListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public interface OnExerciseRowListener {
        void onItemClicked(Exercise item, int position);

        void onAddClicked();
    }

    /**
     * Scans the equipment list in order and returns the imgUrl, not a name, of the first entry
     * with a matching id. It returns null for a null id, a missing or empty list, or no match, and
     * bindItem takes null to mean "hide the badge".
     */
    public String getNameById(Long id) {
        if (id == null) {
            return null;
        }
        if (lookupItems == null || lookupItems.size() == 0) {
            return null;
        }
        for (int i = 0; i < lookupItems.size(); i++) {
            if (lookupItems.get(i).id == id) {
                return lookupItems.get(i).imgUrl;
            }
        }
        return null;
    }

    public void bindItem(ExerciseRowHolder holder, int position) {
        // the row after the last item is the "add exercise" entry
        if (position >= items.size()) {
            holder.title.setText(context.getString(R.string.tap_add_exercise));
            // Cancels any Glide load still pending on this recycled holder, so a late exercise
            // image cannot replace the add icon.
            Glide.with(context).clear(holder.thumb);
            holder.thumb.setImageResource(R.drawable.ic_add);
            holder.badge.setVisibility(View.GONE);
            // Only the add row tints its icon; the exercise branch below clears the tint again.
            ImageViewCompat.setImageTintList(holder.thumb,  ColorStateList.valueOf(ContextCompat.getColor(context,R.color.light_accent_1)));
            holder.title.setTextColor(ContextCompat.getColor(context,R.color.light_text_secondary));
            return;
        }else{
            // Holders are recycled, so a holder that last showed the add row must drop the accent
            // tint and secondary text colour before it shows an exercise.
            ImageViewCompat.setImageTintList(holder.thumb, null);
            holder.title.setTextColor(ContextCompat.getColor(context,R.color.light_text_primary));
        }

        holder.title.setText(items.get(position).getName());
        if (items.get(position) != null) {
            // Badge visibility is set on every bind so a recycled row never keeps the previous
            // exercise's badge.
            String name = getNameById(items.get(position).equipmentId);
            if (name != null) {
                Glide.with(context).load(name).into(holder.badge);
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        }
        if (items.get(position).imgUrl != null && items.get(position).imgUrl.length() > 0) {
            Glide.with(context).load(items.get(position).imgUrl).into(holder.thumb);
            // A loaded image has no backing shape; only the placeholder branch sets bg_thumb.
            holder.thumb.setBackground(null);
        } else {
            // Clearing first stops a pending load from overwriting the placeholder set next.
            Glide.with(context).clear(holder.thumb);
            holder.thumb.setImageResource(R.drawable.ic_exercise_white_24dp);
            holder.thumb.setBackgroundResource(R.drawable.bg_thumb);
        }
    }

    @Override
    public void onBindViewHolder(ExerciseRowHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public ExerciseRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_exercise_row, parent, false);
        return new ExerciseRowHolder(view);
    }

    class ExerciseRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb,badge;
        private TextView title;

        private ExerciseRowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            thumb = itemView.findViewById(R.id.icon);
            badge = itemView.findViewById(R.id.badge);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative (NO_POSITION) while the row is not bound, for example
            // during a removal animation, so such clicks are ignored.
            int position = getAdapterPosition();
            if (position >= 0) {
                if (position >= items.size()) {
                    listener.onAddClicked();
                } else {
                    listener.onItemClicked(items.get(position), position);
                }
            }
        }
    }

    public void setLookupItems(List<Equipment> lookupItems) {
        this.lookupItems = lookupItems;
        notifyDataSetChanged();
    }

    public void setItems(List<Exercise> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the exercise count for the add row; with 3 exercises there are 4 rows, and
        // position 3 is the add row.
        return items.size() + 1;
    }
}
