/*
 * Lists body parts under a leading All row for choosing a body-part filter. setTemplates swaps in
 * the list and rebinds everything; bindItem draws row 0 as All and every later row from templates
 * one position lower, and clicks map back the same way, reporting a null body part for All.
 * getItemCount adds one for that row, so an empty list still shows All alone.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary;

import app.model.workout.BodyPart;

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

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    /**
     * Indexed with position minus one throughout, because adapter row 0 is not backed by a body
     * part.
     */
    List<BodyPart> templates = new ArrayList<>();
    Context context;
    private OnTemplateClickListener listener;

    public interface OnTemplateClickListener {
        void onTemplateClick(BodyPart template, int position);

    }

    class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        private ImageView iconView;
        TextView titleView;

        private TemplateViewHolder(View itemView) {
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
            // Example: tapping row 2 reports templates.get(1) with position 2; tapping row 0
            // reports null with position 0.
            if(position == 0){
                listener.onTemplateClick(null, position);
            } else {
                listener.onTemplateClick(templates.get(position-1), position);
            }
        }
    }

    public TemplateAdapter(Context context, OnTemplateClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple_list, parent, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        bindItem(holder,position);
    }
    public void bindItem(TemplateViewHolder holder, int position){
        // Position 0 is the "all" entry, so the list items are offset by one.
        if(position == 0){
            holder.iconView.setImageResource(R.drawable.ic_outline_grid_view_24);
            holder.titleView.setText(R.string.all);
        } else {
            // Null and empty names both render as an empty title.
            if (templates.get(position - 1).name != null && templates.get(position - 1).name.length() > 0) {
                holder.titleView.setText(templates.get(position - 1).name);
            } else {
                holder.titleView.setText("");
            }
            // An empty or null URL clears any pending Glide load on the recycled view before the
            // placeholder is set, so a previous row's image cannot arrive late.
            if (templates.get(position - 1).imgUrl != null && templates.get(position - 1).imgUrl.length() > 0) {
                Glide.with(context).load(templates.get(position - 1).imgUrl).into(holder.iconView);
            } else {
                Glide.with(context).clear(holder.iconView);
                holder.iconView.setImageResource(R.drawable.ic_fit_placeholder);
            }
        }
    }

    /**
     * Stores the given list reference and redraws every row.
     */
    public void setTemplates(List templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for All; for example 6 body parts give 7 rows.
        return templates.size() +1;
    }

}
