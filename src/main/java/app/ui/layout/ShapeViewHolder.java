/*
 * Abstract base that keeps the View it wraps, rejecting null through Kotlin's parameter check.
 */
package app.ui.layout;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public abstract class ShapeViewHolder {
    private final View view;

    public ShapeViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }
}
