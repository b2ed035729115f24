/*
 * Callback that a switch row invokes on each user toggle, passing the switch and its new state.
 */
package com.ixvofen.exercisetimer;

import android.view.View;

public interface PreferenceChangedListener {
    public void onChange(View view, boolean newValue);
}
