/*
 * Callback that rewrites a row's subtitle view from current preferences whenever the row is shown
 * or refreshed.
 */
package com.ixvofen.exercisetimer;

import android.view.View;

public interface RenderListener {
    public void onRender(View view);
}
