/*
 * Runnable that, when run, calls AdManager.initAdsStatic on the AdManager it was built with.
 */
package app.core;

public final class ConsentInitRunnable implements Runnable {
    public final AdManager owner;

    public ConsentInitRunnable(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AdManager.initAdsStatic(this.owner);
    }
}
