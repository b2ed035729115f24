/*
 * Shows a list of Equipment entries as tiles in a RecyclerView, with one extra "add" tile in front
 * at adapter position 0, so list index i appears at position i+1. A single selectedPosition drives
 * the highlighting in bindItem, and getSelectedId turns it back into an item id, with position 0
 * meaning no id. Taps go through IconViewHolder to the OnIconClickListener given at construction,
 * which decides whether to call setSelectedPosition. Callers call setItems before selectById so
 * that the search runs over the current items.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary.newExerciseTemplate;

import app.model.workout.Equipment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount reports only the add tile until setItems is called.
     */
    List<Equipment> items=new ArrayList<Equipment>();

    private IconAdapter.OnIconClickListener listener;
    /**
     * Adapter position of the highlighted tile; 0, the default, is the add tile and stands for no
     * selection.
     */
    int selectedPosition;
    Context context;

    public IconAdapter(Context context, IconAdapter.OnIconClickListener listener) {
        this.listener = listener;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((IconAdapter.IconViewHolder) holder, position);
    }
     /**
      * Position 0 yields null; otherwise the add tile's offset of one is removed, e.g. position 3
      * returns the id of items[2].
      */
     public Long getSelectedId(){
        if(selectedPosition==0)return null;
        return items.get(selectedPosition-1).id;
    }
    public void bindItem(IconAdapter.IconViewHolder viewHolder, int position) {
        // Both branches set tint and stroke because holders are reused, so a tile that was
        // highlighted must be reset when it is rebound unselected.
        if (selectedPosition == position) {
            ImageViewCompat.setImageTintList(viewHolder.getIconView(), ColorStateList.valueOf(ContextCompat.getColor(context,R.color.colorAccent)));
            viewHolder.card.setStrokeColor( ContextCompat.getColor(context,R.color.colorAccent));
        } else {
            ImageViewCompat.setImageTintList(viewHolder.getIconView(), ColorStateList.valueOf(ContextCompat.getColor(context,R.color.cardStroke)));
            viewHolder.card.setStrokeColor(ContextCompat.getColor(context,R.color.cardStroke));
        }
        // The add tile has no backing item, so it returns before any lookup with position-1, which
        // would be index -1 here.
        if (position == 0) {
            viewHolder.getIconView().setImageResource(R.drawable.ic_add_box);
            viewHolder.titleText.setText(R.string.add);
            return;
        }

        if (items.get(position-1).name != null && items.get(position-1).name.length() > 0) {
            viewHolder.titleText.setText(items.get(position-1).name);
        } else {
            // Cleared explicitly so a reused view does not keep the previous item's title.
            viewHolder.titleText.setText("");
        }
        if (items.get(position-1).imgUrl != null && items.get(position-1).imgUrl.length() > 0) {
            Glide.with(context).load(items.get(position-1).imgUrl).into(viewHolder.getIconView());
        } else {
            // Clearing cancels any load still pending for a reused view before the drawable is
            // emptied, so an earlier image cannot arrive late.
            Glide.with(context).clear(viewHolder.getIconView());
            viewHolder.getIconView().setImageDrawable(null);
        }
    }

    @Override
    public IconAdapter.IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_generic_icon_transparent, parent, false);
        return new IconAdapter.IconViewHolder(view);
    }

    /**
     * Rebinds every tile, since both the old and the new selected tile need new colors.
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
                // Converts the list index to an adapter position; index 0 becomes position 1.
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
        // One extra row for the add tile; an empty list still gives a count of 1.
        return items.size()+1;
    }

    class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        private ImageView iconView;
        MaterialCardView card;

        private IconViewHolder(View itemView) {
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
            // getAdapterPosition gives a negative NO_POSITION while the holder has no current
            // position, so the tap is ignored.
            if (position < 0) return;
            if (position == 0) {
                // The add tile has no Equipment, so null is reported with position 0.
                getListener(IconAdapter.this).onItemClick(null,position);
            } else {
                getListener(IconAdapter.this).onItemClick(items.get(position-1),position);
            }

        }
    }

    static IconAdapter.OnIconClickListener getListener(IconAdapter adapter) {
        return adapter.listener;
    }

    public interface OnIconClickListener {
        void onItemClick(Equipment item, int position);
    }
}
