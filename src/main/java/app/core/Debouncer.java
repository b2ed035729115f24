package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Debounces incoming values.
 * Only the most recent value is delivered after the delay.
 */
public class Debouncer {

	private FlushCallback callback;
	private final Handler handler;
	private PendingFlush pendingTask;
	private int delayMillis;


	Object pendingValue;

	public Debouncer(int delayMs, FlushCallback callback) {
		this.callback = callback;
		this.delayMillis = delayMs;
		// Callbacks always run on the main thread.
		this.handler = new Handler(Looper.getMainLooper());
		// Starts inactive, so flush before any post delivers nothing.
		this.pendingTask = new PendingFlush("", null);
	}

	/**
	 * Schedules a flush for the given value after the delay.
	 * If a new value arrives before the delay, the previous task is removed.
	 */
	public void post(Object value) {
		// Only the newest task stays queued; earlier values are dropped.
		handler.removeCallbacks(pendingTask);
		pendingTask = new PendingFlush(value, callback);
		handler.postDelayed(pendingTask, delayMillis);
		pendingValue=value;
		pendingTask.markActive();
	}

	/**
	 * Delivers the pending value at once without removing the queued task, so the callback can get
	 * the same value again when the delay ends.
	 */
	public void flush() {
		if(pendingTask != null&&pendingTask.active) {
			Log.v("FLUSH","active");
			if(callback!=null) {
				callback.onFlush(pendingValue);
			}
		}
	}

	public interface FlushCallback {
		void onFlush(Object value);
	}

	/**
	 * Internal runnable to post a flush of the value.
	 */
	private static class PendingFlush implements Runnable {
		private final FlushCallback callback;
		private final Object value;
		public boolean active=false;

		PendingFlush(Object value, FlushCallback callback) {
			this.value=  value;
			this.callback = callback;
		}

		public void markActive() {
			this.active=true;
		}

		@Override
		public void run() {
			if (callback != null) {
				callback.onFlush( value);
			}
			// Cleared only after the delayed run, so a flush after delivery does nothing.
			active=false;
		}
	}
}
