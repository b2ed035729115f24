/*
 * Listener contract for item removal and item position change notifications.
 */
package app.callback;

public interface ItemChangeListener {
    void onItemRemoved(Object id, int pos);
    void onItemChanged(Object id, int pos, int from);
}
