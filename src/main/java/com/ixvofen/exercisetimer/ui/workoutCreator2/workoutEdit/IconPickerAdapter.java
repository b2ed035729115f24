/*
 * Shows each entry of WorkoutStyles.iconResources as a tappable image in a RecyclerView and
 * reports taps to an IconClickListener. Each holder makes itself the click handler of its row when
 * created. On click it reads its current adapter position and looks up the resource id, so the
 * bound image and the reported id come from the same array index.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import app.selection.SelectionAdapter;
import app.workout.WorkoutStyles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

/**
 * Adapter that shows the selectable workout icons.
 */
public class IconPickerAdapter extends SelectionAdapter {

    /**
     * Set once in the constructor; every row click is forwarded to it.
     */
    private IconClickListener listener;
    Context context;

    public IconPickerAdapter(Context context, IconClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_icon, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder iconHolder = (IconViewHolder) holder;
        // The tag stores the array index, so code holding only the view can recover which icon it
        // shows.
        iconHolder.iconView.setTag(position);
        iconHolder.iconView.setImageResource(WorkoutStyles.iconResources[position]);
    }

    @Override
    public int getItemCount() {
        return WorkoutStyles.iconResources.length;
    }

    class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;

        private IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iconView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes back while the row is being removed or the data is changing;
            // indexing the array with it would throw.
            if (position == RecyclerView.NO_POSITION) return;
            listener.onIconClick(WorkoutStyles.iconResources[position], position, v);
        }
    }

    /**
     * Receives the drawable resource id, its index in iconResources and the clicked row view.
     */
    public interface IconClickListener {
        void onIconClick(int iconResId, int position, View view);
    }
}
