/*
 * Supplies the cells of the weight picker's scale: position n is the value n, so there are 501
 * cells for the values 0 to 500. selectPosition records the chosen position and rebinds only the
 * old and new cells. onBindViewHolder then styles each cell by whether it is selected. Cells are
 * plain TextViews built in code.
 */
package picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The scale of the weight picker: one cell per whole value from 0 to MAX_VALUE, the position being
 * the value. Every fifth value is labelled; the selected one is drawn bold and larger.
 */
public class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.TickHolder> {
    public static final int MAX_VALUE = 500;
    private final Context context;
    /**
     * -1 means no cell is selected.
     */
    private int selectedPosition = -1;

    public WeightAdapter(Context context) {
        this.context = context;
    }

    public void selectPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // The old cell is rebound as well, so only one cell is drawn as selected. For example,
        // moving from 70 to 72 rebinds cells 70 and 72.
        if (old >= 0) notifyItemChanged(old);
        if (position >= 0) notifyItemChanged(position);
    }

    @NonNull
    @Override
    public TickHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tick = new TextView(context);
        // 40 dp is converted to pixels. Because the width is set in the layout params,
        // SpacingDecoration can read it before the cell is measured.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        tick.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        tick.setGravity(Gravity.CENTER);
        return new TickHolder(tick);
    }

    @Override
    public void onBindViewHolder(@NonNull TickHolder holder, int position) {
        boolean selected = position == selectedPosition;
        // For example, 10 shows "10" and 12 shows "|", but a selected 12 shows "12".
        holder.label.setText(selected || position % 5 == 0 ? String.valueOf(position) : "|");
        holder.label.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 20 : 14);
        holder.label.setTextColor(selected ? Color.BLACK : Color.GRAY);
    }

    @Override
    public int getItemCount() {
        // The +1 gives the value MAX_VALUE its own cell.
        return MAX_VALUE + 1;
    }

    static class TickHolder extends RecyclerView.ViewHolder {
        final TextView label;

        TickHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
