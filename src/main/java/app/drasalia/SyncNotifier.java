/*
 * Abstract holder of a static hook taking a SyncListener and a status.
 */
package app.drasalia;

public abstract class SyncNotifier {
    public static void notifyListener(SyncManager.SyncListener listener, int status) {

    }
}
