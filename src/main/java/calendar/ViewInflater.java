/*
 * Inflates a layout resource with the group's context and uses the group for layout params. With
 * attachToRoot false the new view is returned unattached.
 */
package calendar;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewInflater {
    public static final View inflate2(ViewGroup group, int layoutRes, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(group, "<this>");
        View view = LayoutInflater.from(group.getContext()).inflate(layoutRes, group, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(la\u2026tRes, this, attachToRoot)");
        return view;
    }
}
