/*
 * Listener contract notified when an item is inserted at a position.
 */
package app.callback;

public interface ItemInsertListener {
    void onItemInserted(Object id, int pos, int startPos);
}
