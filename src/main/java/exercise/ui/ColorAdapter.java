/*
 * RecyclerView adapter for a palette of color swatches. Each item shows one color from the array
 * set by setColors, and the item whose position matches the selected index also shows a check
 * icon. A tap on a swatch is reported to the listener with its color value, position and clicked
 * view. The adapter never changes the selection itself, so callers use setSelectedColor.
 */
package exercise.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import com.ixvofen.exercisetimer.R;

import app.selection.SelectionAdapter;

public class ColorAdapter extends SelectionAdapter {
    Context context;
    int[] colors;
    /**
     * Null means no item shows the check.
     */
    Integer selectedIndex = null;

    public interface OnColorClickListener {
        void onColorClick(int color, int position, View view);
    }

    private OnColorClickListener listener;

    public ColorAdapter(Context context, OnColorClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        viewHolder.colorButton.setColor(colors[position]);
        // The null test must come first, since comparing the Integer to position unboxes it.
        if (selectedIndex != null && selectedIndex == position) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ColorViewHolder(inflater.inflate(R.layout.item_color, parent, false));
    }

    @Override
    public int getItemCount() {
        // Until setColors is called, the list is empty.
        return (colors == null) ? 0 : colors.length;

    }

    public void setColors(int[] newColors) {
        this.colors = newColors;
        notifyDataSetChanged();
    }

    /**
     * Both setters redraw every item, since the check on any item may change.
     */
    public void setSelectedColor(int newIndex) {
        this.selectedIndex = newIndex;
        notifyDataSetChanged();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView checkIcon;
        CircleButton colorButton;

        private ColorViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.checkIcon);
            colorButton = itemView.findViewById(R.id.colorButton);
            colorButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION arrives when the holder's item is no longer in the adapter, for example
            // during a removal, and the tap is then ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            listener.onColorClick(colors[position], position, v);
        }
    }
}
