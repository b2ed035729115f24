package app.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over plain text options. The item layout is a single TextView and also serves
 * the drop-down list once init() is called.
 */
public class SpinnerTextAdapter extends ArrayAdapter<String> {
    private final int layoutResId;

    public SpinnerTextAdapter(Context context, int layoutResId, String[] options) {
        super(context, layoutResId, options);
        this.layoutResId = layoutResId;
    }

    public void init() {
        setDropDownViewResource(layoutResId);
    }
}
