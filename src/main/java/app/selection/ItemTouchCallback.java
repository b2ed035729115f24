/*
 * Drives drag and swipe for RecyclerView rows through ItemTouchHelper and paints what shows behind
 * a moving row. getMovementFlags decides, per row, what is allowed from the drag and swipe
 * switches and from the ItemActionListener. onMove records the drag range, and clearView reports
 * it once through DragMoveListener. onSwiped turns a left swipe into onItemPressed and any other
 * into onItemReleased. onChildDraw paints a drag colour, or a swipe colour with an icon that
 * slides with the row, before the base class offsets the row; drags start only from an explicit
 * startDrag call.
 */
package app.selection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Five dp converted to pixels for the current display; it caps each automatic scroll step
     * taken while a dragged row nears the list edge.
     */
    int maxSwipeDistance;
    Context context;
    RecyclerView recyclerView;
    private ColorDrawable backgroundDrawable;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private int leftIconWidth;
    private int leftIconHeight;
    private int rightIconWidth;
    private int rightIconHeight;
    private  Paint clearPaint;
    private int leftSwipeColor;
    private boolean dragEnabled = false;
    private boolean leftSwipeEnabled = false;
    private boolean rightSwipeEnabled = false;
    private int dragColor;
    private int rightSwipeColor;
    ItemActionListener actionListener;
    /**
     * Both stay null while no drag is in progress; onMove fills them, and clearView reports and
     * then resets them.
     */
    private Integer dragFromPosition = null;
    private Integer dragToPosition = null;
    DragMoveListener dragMoveListener;

    public interface DragMoveListener {
        void onDragFinished(int from, int to);
        void onDragMove(int from, int to);
    }

    /**
     * swipeColor, dragColor and swipeDrawable are resource ids, resolved at once through
     * ContextCompat. The left icon's intrinsic size fixes its drawn bounds.
     */
    public ItemTouchCallback(Context context, RecyclerView rv, int swipeColor, int dragColor, int swipeDrawable){
        super();
        this.context = context;
        backgroundDrawable = new ColorDrawable();
        this.leftSwipeColor = ContextCompat.getColor(context, swipeColor);
        this.dragColor = ContextCompat.getColor(context, dragColor);
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        leftIcon = ContextCompat.getDrawable(context, swipeDrawable);
        leftIconWidth = leftIcon.getIntrinsicWidth();
        leftIconHeight = leftIcon.getIntrinsicHeight();
        recyclerView = rv;
        maxSwipeDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A left swipe calls onItemPressed. Any other direction calls onItemReleased and then
        // notifyItemChanged, so the adapter rebinds that row instead of leaving it swiped out.
        // Nothing is called or notified while no action listener is set.
        if (direction == ItemTouchHelper.LEFT) {
            if (this.actionListener != null) {
                this.actionListener.onItemPressed(viewHolder.getAdapterPosition());
            }
        } else {
            if (this.actionListener != null) {
                this.actionListener.onItemReleased(viewHolder.getAdapterPosition());
                if (recyclerView.getAdapter() != null)
                {
                    recyclerView.getAdapter().notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }
        }
    }

    public void setDragEnabled(boolean enabled)
    {
        this.dragEnabled = enabled;
    }

    public void setDragMoveListener(DragMoveListener listener)
    {
        this.dragMoveListener = listener;
    }

    public void setLeftSwipeEnabled(boolean enabled)
    {
        this.leftSwipeEnabled = enabled;
    }

    public void setActionListener(ItemActionListener pActionListener)
    {
        this.actionListener = pActionListener;
    }

    /**
     * Right swipes are neither allowed nor drawn until this runs with enabled true. color and icon
     * are resource ids, and the icon's intrinsic size sets its bounds.
     */
    public void setRightSwipeStyle(boolean enabled, int color, int icon)
    {
        this.rightSwipeEnabled = enabled;
        this.rightSwipeColor = ContextCompat.getColor(context, color);
        this.rightIcon = ContextCompat.getDrawable(context, icon);
        this.rightIconWidth = rightIcon.getIntrinsicWidth();
        this.rightIconHeight = rightIcon.getIntrinsicHeight();
    }


    @Override
    public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder)
    {
        // Runs when the row's interaction ends. A completed drag is reported once, from its first
        // source to its last target. Then the range and the alpha faded during a left swipe are
        // reset for the next gesture.
        super.clearView(rv, viewHolder);
        if (dragFromPosition != null && dragToPosition != null)
        {
            if (this.dragMoveListener != null)
            {
                this.dragMoveListener.onDragFinished(this.dragFromPosition, this.dragToPosition);
            }
        }
        dragToPosition = null;
        dragFromPosition = null;
        viewHolder.itemView.setAlpha(1.0F);
    }

    private void drawClearRect(Canvas canvas, Float left, Float top, Float right, Float bottom) {
        canvas.drawRect(left, top, right, bottom, clearPaint);
    }


    @Override
    public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        // no drag or swipe for BaseViewHolder items
        if (viewHolder instanceof BaseViewHolder)
        {
            // instanceof also matches subclasses, such as SelectionAdapter.ClickViewHolder.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        // Drag is vertical only. A swipe side is offered when its switch is on and the listener,
        // if any, allows it. For example, left on, right off and canSwipeLeft true give LEFT
        // alone.
        int dragFlags = 0;
        int swipeFlags = 0;
        if (dragEnabled)
        {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        if (leftSwipeEnabled)
        {
            if (this.actionListener == null || this.actionListener.canSwipeLeft(viewHolder))
            { swipeFlags |= ItemTouchHelper.LEFT; }
        }
        if (rightSwipeEnabled)
        {
            if (this.actionListener == null || this.actionListener.canSwipeRight(viewHolder))
            { swipeFlags |= ItemTouchHelper.RIGHT; }
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return super.getSwipeVelocityThreshold(defaultValue);
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A row must travel half its width before a release counts as a swipe.
        return 0.5f;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Five times the default, so a fling must be much faster to complete a swipe that stops
        // short of half width.
        return defaultValue * 5;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Off, so drags begin only through ItemTouchHelper.startDrag, which TouchHandler.attach
        // wires to the adapter's DragStartListener.
        return false;
    }

    /**
     * Moves are accepted only between rows with equal getItemViewType() values. dragFromPosition keeps the first
     * source, so a multi-step drag reports its overall start and latest target.
     */
    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (viewHolder.getItemViewType() != target.getItemViewType())
        {
            return false;
        }
        else
        {
            if (dragFromPosition == null)
            {
                dragFromPosition = viewHolder.getAdapterPosition();
            }
            dragToPosition = target.getAdapterPosition();
            // Unlike onDragFinished, each step here reports its own source and target.
            if (this.dragMoveListener != null) this.dragMoveListener.onDragMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView rv, int actionState,
                                int absolute, int maxSize, long timeElapsed) {
        // Clamps the value from super.interpolateOutOfBoundsScroll to ±maxSwipeDistance.
        int currentSwipe = super.interpolateOutOfBoundsScroll(rv, actionState, absolute, maxSize, timeElapsed);
        // Example: at a display density of 2 the cap is 10 px, so a base result of 37 becomes 10
        // and -37 becomes -10.
        if (currentSwipe > maxSwipeDistance)
        {
            currentSwipe = maxSwipeDistance;
        }
        if (currentSwipe < -maxSwipeDistance)
        {
            currentSwipe = -maxSwipeDistance;
        }
        return currentSwipe;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView rv, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {

        View itemView = viewHolder.itemView;

        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG)
        {
            // While dragging, the whole row area is filled with dragColor behind the row before
            // the base class moves it.
            backgroundDrawable.setColor(dragColor);
            backgroundDrawable.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
            backgroundDrawable.draw(canvas);
            super.onChildDraw(canvas, rv, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        if (dX < 0 )
        {
            // Left swipes fade the row by distance: dX -540 on a 1080 px row gives alpha 0.5.
            // clearView restores the alpha to 1.
            final float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }

        int itemHeight = itemView.getHeight();
        if(dX == 0 && !isCurrentlyActive) {
            // item at rest: clear what was drawn behind it
            drawClearRect(canvas, itemView.getRight() + dX, (float)itemView.getTop(), (float)itemView.getRight(), (float)itemView.getBottom());
            super.onChildDraw(canvas, rv, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        if (dX < 0)
        {
            // The left colour fills the strip the row has uncovered, from its shifted right edge
            // to its original right edge.
            backgroundDrawable.setColor(leftSwipeColor);
            backgroundDrawable.setBounds(itemView.getRight() + (int)dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            backgroundDrawable.draw(canvas);

            // diff centres the icon vertically and is also its minimum gap from the right edge;
            // the icon starts to follow the row once the swipe passes 4*diff. With item height 100
            // and icon height 40, diff is 30. dX -60 gives margin 0, clamped to 30, while dX -200
            // gives 70.
            int diff  = (itemHeight - leftIconHeight) /2;
            float margin = -diff - dX/2;
            if (margin < diff) margin = diff;

            int leftIconTop = itemView.getTop() + (itemHeight - leftIconHeight) / 2;
            int leftIconLeft = itemView.getRight() - (int)margin - leftIconWidth;
            int leftIconRight = itemView.getRight() - (int)margin;
            int leftIconBottom = leftIconTop + leftIconHeight;

            leftIcon.setBounds(leftIconLeft, leftIconTop, leftIconRight, leftIconBottom);
            leftIcon.draw(canvas);
        }
        else if (rightSwipeEnabled)
        {
            // This side is painted only when right swipe is enabled. The strip runs from the row's
            // left edge to x = dX, and the icon's left edge sits margin px from x = 0, with the
            // same clamp as the left side. dX 200 with diff 30 puts it at 70.
            backgroundDrawable.setColor(rightSwipeColor);
            backgroundDrawable.setBounds(itemView.getLeft(), itemView.getTop(), (int)dX, itemView.getBottom());
            backgroundDrawable.draw(canvas);

            int diff  = (itemHeight - rightIconHeight) / 2;
            float margin = -diff + dX/2;
            if (margin < diff) margin = diff;

            int rightIconTop = itemView.getTop() + (itemHeight - rightIconHeight) / 2;
            int rightIconLeft = (int)margin;
            int rightIconRight = (int)margin + rightIconWidth;
            int rightIconBottom = rightIconTop + rightIconHeight;

            rightIcon.setBounds(rightIconLeft, rightIconTop, rightIconRight, rightIconBottom);
            rightIcon.draw(canvas);
        }

        // Runs last so the base class applies the row's translation; the row is then drawn over
        // what was painted here.
        super.onChildDraw(canvas, rv, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
