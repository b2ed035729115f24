package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Watcher that calls back when the text of an attached, focused EditText changes.
 */
public final class TextChangeWatcher {

	private final WeakReference editTextRef;
	private TextChangeCallback listener;

	private final TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int st, int c, int a) { }

		@Override
		public void onTextChanged(CharSequence s, int st, int b, int c) { }

		@Override
		public void afterTextChanged(Editable text) {
			// Unfocused changes, such as text set from code, are skipped so restoring text does
			// not echo back.
			if(((EditText) editTextRef.get()).hasFocus()==false) {
				return;
			}
			if (listener != null) {
				// Called on every change with no delay. Until setListener runs, changes are
				// dropped.
				listener.onTextChanged2(text.toString());
			}
		}
	};

	private TextChangeWatcher(EditText editText) {
		// Held weakly so this object adds no strong reference to the view.
		this.editTextRef = new WeakReference<>(editText);
		EditText et = (EditText) editTextRef.get();
		if (et != null) et.addTextChangedListener(watcher);
	}

	/**
	 * Create a new watcher attached to an EditText.
	 */
	public static TextChangeWatcher attach(EditText editText) {
		return new TextChangeWatcher(editText);
	}

	/**
	 * Set the callback for text changes.
	 */
	public void setListener(TextChangeCallback listener) {
		this.listener = listener;
	}

	/**
	 * Callback for text changes.
	 */
	public interface TextChangeCallback {
		void onTextChanged2(String text);
	}
}
