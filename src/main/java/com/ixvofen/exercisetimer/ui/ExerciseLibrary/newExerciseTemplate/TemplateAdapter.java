/*
 * Same structure as IconAdapter, but for BodyPart entries: tiles in a RecyclerView with an add
 * tile at position 0, so list index i sits at position i+1. selectedPosition decides which card
 * gets the accent stroke, and getSelectedId maps it back to an id, with position 0 giving null.
 * Clicks go through TemplateViewHolder to the OnTemplateClickListener, which decides whether to
 * call setSelectedPosition. Unlike the icon grid it changes only the card stroke, not the image
 * tint, and it inflates item_generic_icon.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary.newExerciseTemplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.BodyPart;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter {
    /**
     * Empty until setItems is called, so only the add tile shows.
     */
    List<BodyPart> items=new ArrayList<BodyPart>();

    private TemplateAdapter.OnTemplateClickListener listener;
    /**
     * 0, the default, is the add tile and means no body part.
     */
    int selectedPosition;
    Context context;

    public TemplateAdapter(Context context, TemplateAdapter.OnTemplateClickListener listener) {
        this.listener = listener;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TemplateAdapter.TemplateViewHolder) holder, position);
    }
     /**
      * Removes the add tile's offset, e.g. selectedPosition 1 returns the id of items[0].
      */
     public Long getSelectedId(){
        if(selectedPosition==0)return null;
        return items.get(selectedPosition-1).id;
    }
    public void bindItem(TemplateAdapter.TemplateViewHolder viewHolder, int position) {
        // Both branches set the stroke because recycled views keep the previous color.
        if (selectedPosition == position) {
            viewHolder.card.setStrokeColor( ContextCompat.getColor(context,R.color.colorAccent));
        } else {
            viewHolder.card.setStrokeColor(ContextCompat.getColor(context,R.color.cardStroke));
        }
        // Returns before the position-1 lookup, which would be index -1 here.
        if (position == 0) {
            viewHolder.getIconView().setImageResource(R.drawable.ic_add_box);
            viewHolder.titleText.setText(R.string.add);
            return;
        }

        if (items.get(position-1).name != null && items.get(position-1).name.length() > 0) {
            viewHolder.titleText.setText(items.get(position-1).name);
        } else {
            // Reset so a recycled view drops the previous title.
            viewHolder.titleText.setText("");
        }
        if (items.get(position-1).imgUrl != null && items.get(position-1).imgUrl.length() > 0) {
            Glide.with(context).load(items.get(position-1).imgUrl).into(viewHolder.getIconView());
        } else {
            // Cancels any pending load for the recycled view before clearing the bitmap, so an
            // older image cannot show up later.
            Glide.with(context).clear(viewHolder.getIconView());
            viewHolder.getIconView().setImageBitmap(null);
        }
    }

    @Override
    public TemplateAdapter.TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_generic_icon, parent, false);
        return new TemplateAdapter.TemplateViewHolder(view);
    }

    /**
     * Rebinds all tiles so both the old and the new selection are redrawn.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
    public void selectById(Long customBodyPartId){
        if(customBodyPartId==null){
            selectedPosition=0;
            return;
        }
        for(int i=0;i<items.size();i++){
            if(items.get(i).id==customBodyPartId){
                // List index i maps to position i+1 because of the add tile.
                selectedPosition=i+1;
                return;
            }
        }
        // No entry matched, so the add tile is selected.
        selectedPosition=0;
    }
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The add tile adds one; an empty list gives 1.
        return items.size()+1;
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        private ImageView iconView;
        MaterialCardView card;

        private TemplateViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleText = itemView.findViewById(R.id.title);
            card = itemView.findViewById(R.id.card);
            itemView.setOnClickListener(this);
        }

        ImageView getIconView() {
            return iconView;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A negative value means the holder has no adapter position right now, so the click is
            // dropped.
            if (position < 0) return;
            if (position == 0) {
                // The add tile has no BodyPart, so null is passed.
                getListener(TemplateAdapter.this).onItemClick(null,position);
            } else {
                getListener(TemplateAdapter.this).onItemClick(items.get(position-1),position);
            }

        }
    }

    /**
     * Static accessor the holder uses to reach the outer adapter's private listener.
     */
    static TemplateAdapter.OnTemplateClickListener getListener(TemplateAdapter adapter) {
        return adapter.listener;
    }

    public interface OnTemplateClickListener {
        void onItemClick(BodyPart item, int position);
    }
}
