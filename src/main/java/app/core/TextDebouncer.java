/*
 * Attaches a TextWatcher to an EditText. For each edit made while focused, it cancels the pending
 * delivery and posts a new one on the main looper, so the listener gets only the last text after
 * delayMillis without edits. Each task captures the listener at post time.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class TextDebouncer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A no-op placeholder, so the first removeCallbacks has a runnable to remove.
	 */
	private Runnable pendingTask = new DebounceTask("", null);
	/**
	 * Held weakly so the watcher does not keep the view alive.
	 */
	private final WeakReference editTextRef;
	private TextDebounceListener listener;
	private int delayMillis=300;

	private final TextWatcher watcher = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int st, int c, int a) { }

		@Override public void onTextChanged(CharSequence s, int st, int b, int c) { }

		@Override
		public void afterTextChanged(Editable text) {
			//  ignore changes made while the field is not focused
			if(((EditText) editTextRef.get()).hasFocus()==false) {
				return;
			}
			// For example, typing "a" then "ab" within 300 ms removes the first task, and only
			// "ab" is delivered 300 ms after the last edit.
			handler.removeCallbacks(pendingTask);
			pendingTask = new DebounceTask(text.toString(), listener);
			handler.postDelayed(pendingTask, delayMillis);
		}
	};

	private TextDebouncer(EditText editText) {
		this.editTextRef = new WeakReference<>(editText);
		EditText et = (EditText) editTextRef.get();
		if (et != null) et.addTextChangedListener(watcher);
	}

	/**
	 * Create from an EditText
	 */
	public static TextDebouncer attach(EditText et) {
		return new TextDebouncer(et);
	}

	/**
	 * Set listener and debounce delay in milliseconds
	 */
	public void setListener(TextDebounceListener l, int ms) {
		this.listener = l;
		// Affects only tasks posted later; a pending task keeps the delay and listener it was
		// posted with.
		this.delayMillis = ms;
	}

	/**
	 * Debounced callback interface
	 */
	public interface TextDebounceListener {
		void onTextDebounced(String text);
	}

	/** Delivers the debounced text to the listener */
	private static class DebounceTask implements Runnable {
		private final String text;
		private final TextDebounceListener listener;
		DebounceTask(String text, TextDebounceListener listener) {
			this.text = text;
			this.listener = listener;
		}
		@Override public void run() {
			if (listener != null) listener.onTextDebounced(text);
		}
	}
}
