/*
 * Shows a list of HistoryExercise entries in a RecyclerView. setItems and clear replace the whole
 * list and redraw every row; onCreateViewHolder inflates a row whose holder looks up its three
 * views once, and onBindViewHolder fills the name, the done value and the colour strip from the
 * entry at that position. A tap on a row goes from the holder back to the listener given at
 * construction, together with the entry that row shows. The colour palette passed in is indexed by
 * each exercise's colour number.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.workout.HistoryExercise;
import app.selection.SelectionAdapter;

import com.ixvofen.exercisetimer.R;

/**
 * The finish screen's list of what was done: one row per exercise with its colour, its name and
 * its reps or time.
 */
public class WorkoutDetailAdapter extends RecyclerView.Adapter<WorkoutDetailAdapter.DetailHolder> {
    Context context;
    SelectionAdapter.ItemClickListener listener;
    /**
     * Palette indexed by HistoryExercise.color. An index outside it leaves the strip's background
     * as it was.
     */
    int[] colors;
    List<HistoryExercise> items = new ArrayList<>();

    public WorkoutDetailAdapter(Context context, SelectionAdapter.ItemClickListener listener, int[] colors) {
        this.context = context;
        this.listener = listener;
        this.colors = colors;
    }

    public void clear() {
        // Replaces the list instead of emptying it, so a list passed to setItems earlier keeps its
        // entries.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        // The given list is kept by reference, not copied, so later changes to it appear only
        // after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(context).inflate(R.layout.item_workout_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailHolder holder, int position) {
        HistoryExercise exercise = items.get(position);
        holder.nameText.setText(exercise.getName());
        if (exercise.isReps) {
            holder.valueText.setText(context.getString(R.string.detail_reps, exercise.repsDone));
        } else {
            // The seconds done are split into minutes and seconds for the string: a durationDone
            // of 125 passes 2 and 5.
            holder.valueText.setText(context.getString(R.string.detail_time, exercise.durationDone / 60, exercise.durationDone % 60));
        }
        // A negative or too-large colour index is skipped, and the strip keeps the background it
        // already has.
        if (exercise.color >= 0 && exercise.color < colors.length) {
            holder.colorStrip.setBackgroundColor(colors[exercise.color]);
        }
    }

    class DetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View colorStrip;
        TextView nameText;
        TextView valueText;

        DetailHolder(View itemView) {
            super(itemView);
            colorStrip = itemView.findViewById(R.id.color_strip);
            nameText = itemView.findViewById(R.id.name_text);
            valueText = itemView.findViewById(R.id.value_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // getAdapterPosition is negative while the row is being removed or is not yet laid
            // out, and such taps are dropped.
            if (pos < 0) return;
            // Gives the listener the bound entry, its position and the tapped row view.
            listener.onItemClick(items.get(pos), pos, v);
        }
    }
}
