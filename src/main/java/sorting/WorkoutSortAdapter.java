/*
 * Shows the rows of the sort screen. It reads the workouts straight from SortWorkoutsViewModel and
 * holds no list of its own, so a reload or move there appears at the next bind. A touch on a row's
 * handle starts a drag through the dragStartListener inherited from SelectionAdapter. Each step of
 * the drag reorders the view model's list before SelectionAdapter handles the move. A tap on a row
 * passes the workout at the row's current position to itemClickListener.
 */
package sorting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.Workout;
import app.selection.MoveListener;
import app.selection.SelectionAdapter;

import com.ixvofen.exercisetimer.R;

/**
 * The rows of the sort screen: one per workout, dragged into order. A tap opens the workout.
 */
public class WorkoutSortAdapter extends SelectionAdapter implements MoveListener {
    Context context;
    SortWorkoutsViewModel viewModel;

    public WorkoutSortAdapter(Context context, SelectionAdapter.ItemClickListener listener, SortWorkoutsViewModel viewModel) {
        this.context = context;
        // itemClickListener is a field inherited from SelectionAdapter.
        this.itemClickListener = listener;
        this.viewModel = viewModel;
    }

    /**
     * reload replaces the whole list object, so every row is rebound.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return viewModel.getWorkouts().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_sort_workout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // When the list is empty, nothing is read from it.
        if (getDataCount() == 0) return;
        final SortHolder sortHolder = (SortHolder) holder;
        sortHolder.nameText.setText(viewModel.getWorkouts().get(position).getName());
        // A touch on the handle starts the drag (long-press dragging is off), as in the workout editor.
        sortHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The position is read at touch time, not at bind time, because rows move
                    // after they are bound.
                    dragStartListener.onStartDrag(sortHolder, sortHolder.getAdapterPosition());
                }
                // The touch is not consumed here, so the handle's normal touch handling still
                // runs.
                return false;
            }
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The view model's list is reordered first, so the data matches the new order before the
        // superclass handles the move.
        viewModel.moveWorkout(fromPosition, toPosition);
        return super.onItemMove(fromPosition, toPosition);
    }

    @Override
    public boolean onMoveFinished(int fromPosition, int toPosition) {
        // Nothing is saved when a drag ends; the order is written only by the view model's
        // saveOrder.
        return true;
    }

    class SortHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        View dragHandle;

        SortHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            dragHandle = itemView.findViewById(R.id.dragHandle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // A negative position means the row no longer has an adapter position, and the tap is
            // ignored.
            if (pos < 0 || itemClickListener == null) return;
            itemClickListener.onItemClick(viewModel.getWorkouts().get(pos), pos, v);
        }
    }
}
