/*
 * Shows a single-choice list of SubscriptionPlan names, preceded by a "none" row at position 0.
 * selected is an adapter position, not a list index: 0 means none and k means items[k - 1], and
 * the row at that position is drawn with the accent border. A click only reports the position to
 * the optional listener. The highlight moves only when the caller passes that position back
 * through setSelected, which rebinds all rows.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio;

import app.fitness.SubscriptionPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class PositionSelectAdapter extends RecyclerView.Adapter<PositionSelectAdapter.PositionViewHolder> {
    Context context;
    private List<SubscriptionPlan> items = new ArrayList<>();
    private int selected = 0;//selected item. if 0 selected item is none.
    private OnPositionClickListener listener;
    private LayoutInflater inflater;

    public PositionSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Takes a raw list index, not an adapter position; a caller holding an adapter position must
     * subtract one first.
     */
    public SubscriptionPlan getItem(int position) {
        return  items.get(position);
    }

    /**
     * Turns the stored adapter position into a plan; for example, selected 2 returns items[1].
     */
    public SubscriptionPlan getSelectedItem() {
        if (selected == 0) {
            return null;
        }
        return items.get(selected - 1);
    }

    public interface OnPositionClickListener {
        void onPositionSelected(int position);
    }

    public class PositionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        LinearLayout container;

        PositionViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            itemView.setOnClickListener(this);
            container = itemView.findViewById(R.id.container);
        }

        @Override
        public void onClick(View v) {
            // A negative position means the holder is not bound, so the click is ignored.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            // With no listener set, clicks do nothing, and the highlight never changes on its own.
            if (listener != null) {
                listener.onPositionSelected(position);
            }
        }
    }

    /**
     * Position 0 is the "none" entry; later rows are shifted by one, so position 1 shows items[0].
     */
    public void bindItem(PositionViewHolder holder, int position) {
        if (position == 0) {
            holder.label.setText(context.getString(R.string.none));
        } else {
            holder.label.setText(items.get(position - 1).name);
        }

        // Both branches set the colour and background because holders are recycled and would
        // otherwise keep another row's highlight.
        if (selected == position) {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.light_accent));
            holder.container.setBackgroundResource(R.drawable.btn_selector_border_accent);
        } else {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.light_text_primary));
            holder.container.setBackgroundResource(R.drawable.btn_selector_border);
        }
    }

    @Override
    public void onBindViewHolder(PositionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public PositionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_position_select, parent, false);
        return new PositionViewHolder(view);
    }

    /**
     * Takes an adapter position (0 for none) and does no range check; rebinding all rows moves the
     * highlight.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setListener(OnPositionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference; selected is not reset, so it may now point at a different
     * plan.
     */
    public void setItems(List<SubscriptionPlan> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for "none"; 3 plans give 4 rows.
        return items.size() + 1;
    }
}
