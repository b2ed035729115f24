/*
 * ItemTouchCallback asks which swipe directions a row allows and calls onItemPressed on a left
 * swipe, onItemReleased on a right one.
 */
package app.selection;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemActionListener {
    void onItemPressed(int position);
    void onItemReleased(int position);
    boolean canSwipeLeft(RecyclerView.ViewHolder viewHolder);
    boolean canSwipeRight(RecyclerView.ViewHolder viewHolder);
}
