/*
 * Lists equipment under a leading All row for choosing an equipment filter. setItems swaps in the
 * list and rebinds everything; bindItem draws row 0 as All and every later row from items one
 * position lower, and clicks map back the same way, reporting a null item for All. getItemCount
 * adds one for that row, so an empty list still shows All alone.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary;

import app.model.workout.Equipment;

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

public class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.ListItemViewHolder> {

    /**
     * Indexed with position minus one throughout, because adapter row 0 is not backed by an item.
     */
    List<Equipment> items = new ArrayList<>();
    Context context;
    private ListItemClickListener listener;

    public interface ListItemClickListener {
        void onItemClick(Equipment item, int position);

    }

    class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        TextView titleView;

        private ListItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Negative positions (NO_POSITION) come from rows being removed or awaiting layout and
            // are ignored.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // Example: tapping row 3 reports items.get(2) with position 3; tapping row 0 reports
            // null with position 0.
            if(position == 0){
                listener.onItemClick(null, position);
            } else {
                listener.onItemClick(items.get(position-1), position);
            }
        }
    }

    public ListItemAdapter(Context context, ListItemClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_equipment_list, parent, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        bindItem(holder,position);
    }
    public void bindItem(ListItemViewHolder holder, int position){
        // Position 0 is the "all" entry, so the list items are offset by one.
        if(position == 0){
            holder.iconView.setImageResource(R.drawable.ic_outline_grid_view_24);
            holder.titleView.setText(R.string.all);
        } else {
            // Null and empty names both render as an empty title.
            if (items.get(position - 1).name != null && items.get(position - 1).name.length() > 0) {
                holder.titleView.setText(items.get(position - 1).name);
            } else {
                holder.titleView.setText("");
            }
            // An empty or null URL clears any pending Glide load on the recycled view before the
            // placeholder is set, so a previous row's image cannot arrive late.
            if (items.get(position - 1).imgUrl != null && items.get(position - 1).imgUrl.length() > 0) {
                Glide.with(context).load(items.get(position - 1).imgUrl).into(holder.iconView);
            } else {
                Glide.with(context).clear(holder.iconView);
                holder.iconView.setImageResource(R.drawable.ic_fit_placeholder);
            }
        }
    }

    /**
     * Stores the given list reference and redraws every row.
     */
    public void setItems(List templates) {
        this.items = templates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for All; for example 4 items give 5 rows.
        return items.size() +1;
    }

}
