// Stand-in for org.honorato.multistatetogglebutton (MultiStateToggleButton, not served here); not the real library.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of buttons, one per element (android:entries or setElements); a tap selects that button
 * alone, which then shows filled in the accent colour with white words. getValue is the first
 * selected position, -1 when none is.
 */
public class MultiStateToggleButton extends ToggleButton {
    private static final int[][] SELECTED_OR_NOT = {{android.R.attr.state_selected}, {}};
    private final List<Button> buttons = new ArrayList<>();

    public MultiStateToggleButton(Context context) {
        this(context, null);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            a.recycle();
            if (entries != null) setElements(entries);
        }
    }

    public void setElements(CharSequence[] texts) {
        removeAllViews();
        buttons.clear();
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            Button b = new Button(getContext());
            b.setText(texts[i]);
            b.setBackgroundTintList(new ColorStateList(SELECTED_OR_NOT, new int[]{0xFF6200EE, 0xFFE0E0E0}));
            b.setTextColor(new ColorStateList(SELECTED_OR_NOT, new int[]{Color.WHITE, 0xFF212121}));
            b.setOnClickListener(v -> setValue(position));
            addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            buttons.add(b);
        }
    }

    @Override
    public void setValue(int position) {
        for (int i = 0; i < buttons.size(); i++) buttons.get(i).setSelected(i == position);
        super.setValue(position);
    }

    @Override
    public int getValue() {
        for (int i = 0; i < buttons.size(); i++) if (buttons.get(i).isSelected()) return i;
        return -1;
    }

    public void setStates(boolean[] selected) {
        if (selected == null) return;
        for (int i = 0; i < buttons.size() && i < selected.length; i++) buttons.get(i).setSelected(selected[i]);
    }
}
