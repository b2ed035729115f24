/*
 * Wires an ItemTouchCallback and its ItemTouchHelper to a RecyclerView and relays their events to
 * two replaceable listeners. The inner listeners read moveListener and actionListener at call
 * time, so either can be set or swapped after construction. With no action listener, both swipe
 * directions are allowed and swipe events are dropped. attach turns drag on, stores the move
 * listener and lets the adapter start drags through the helper.
 */
package app.selection;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

// Adapter collaborator for drag and swipe actions 
public class TouchHandler {
    ItemTouchHelper itemTouchHelper;
    ItemTouchCallback itemCallback;
    Context context;
    ItemActionListener actionListener;
    MoveListener moveListener;

    public TouchHandler(final RecyclerView recyclerView, Context context, int rSwipeColor, int rDragColor, int rSwipeIcon){
        // The colours and the icon are resource ids, passed straight to the callback.
        itemCallback = new ItemTouchCallback(context, recyclerView, rSwipeColor,rDragColor, rSwipeIcon);
        itemTouchHelper = new ItemTouchHelper(itemCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        itemCallback.setDragMoveListener(new ItemTouchCallback.DragMoveListener() {
            @Override
            public void onDragFinished(final int fromPosition, final int toPosition) {
                // When isComputingLayout() is true, the finish report is posted to run later; otherwise it is
                // delivered at once.
                if (!recyclerView.isComputingLayout()) {
                    if (moveListener != null)
                    {
                        moveListener.onMoveFinished(fromPosition, toPosition);
                    }
                } else {
                    // During layout, the report is posted to the view's message queue so a
                    // listener that updates the adapter runs after the layout pass. moveListener
                    // is read only when the Runnable runs.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (moveListener != null)
                            {
                                moveListener.onMoveFinished(fromPosition, toPosition);
                            }
                        }
                    });
                }

            }

            @Override
            public void onDragMove(int from, int to) {
                if (moveListener != null)
                {
                    // Each step is forwarded as it happens; the boolean from onItemMove is
                    // ignored.
                    moveListener.onItemMove(from, to);
                }
            }
        });

        itemCallback.setActionListener(new ItemActionListener() {
            @Override
            public boolean canSwipeLeft(RecyclerView.ViewHolder viewHolder) {
                if (actionListener != null)
                {
                    return actionListener.canSwipeLeft(viewHolder);
                }
                // With no action listener, every row may be swiped left, subject to the callback's
                // own switch.
                return true;
            }

            @Override
            public boolean canSwipeRight(RecyclerView.ViewHolder viewHolder) {
                if (actionListener != null)
                {
                    return actionListener.canSwipeRight(viewHolder);
                }
                return true;
            }

            @Override
            public  void onItemPressed(int position)
            {
                if (actionListener != null)
                {
                    actionListener.onItemPressed(position);
                }
            }

            @Override
            public void onItemReleased(int position)
            {
                if (actionListener != null)
                {
                    actionListener.onItemReleased(position);
                }
            }
        });

        this.context = context;
    }

    public void attach(SelectionAdapter adapter, MoveListener pMoveListener)
    {
        // Dragging needs both this switch and a DragStartListener call, because long-press drag is
        // off in the callback.
        itemCallback.setDragEnabled(true);
        this.moveListener = pMoveListener;
        adapter.setDragStartListener(new SelectionAdapter.DragStartListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder, int position) {
                // position is unused; the helper needs only the holder.
                itemTouchHelper.startDrag(viewHolder);
            }
        });
    }

    public void setLeftSwipeEnabled(boolean enabled)
    {
        itemCallback.setLeftSwipeEnabled(enabled);
    }

    public void setRightSwipeStyle(boolean enabled, int color, int icon)
    {
        // Right swipe stays off until this is called with enabled true.
        itemCallback.setRightSwipeStyle(enabled, color, icon);
    }

    public void setActionListener(ItemActionListener pActionListener)
    {
        this.actionListener = pActionListener;
    }




}
