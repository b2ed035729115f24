package picker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads the first and last cells of a horizontal picker by half the list width less half a cell, so
 * that both ends of the scale can be snapped to the middle.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final Context context;

    public SpacingDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int cellWidth = view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : view.getWidth();
        int side = Math.max(0, parent.getWidth() / 2 - cellWidth / 2);
        if (position == 0) outRect.left = side;
        if (position == state.getItemCount() - 1) outRect.right = side;
    }
}
