/*
 * Receives each drag step and the final range of a finished drag.
 */
package app.selection;

public interface MoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    boolean onMoveFinished(int fromPosition, int toPosition);
}
