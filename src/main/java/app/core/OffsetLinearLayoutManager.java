/*
 * Smooth scroller that moves the target so its start lands 50 dp before the list's start edge. For
 * example, boundsStart 0, viewStart 400 and 50 dp = 150 px give dt -550.
 */
package app.core;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import app.config.AppUtils;

public class OffsetLinearLayoutManager extends LinearSmoothScroller {

	Context context;

	public OffsetLinearLayoutManager(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public int calculateDtToFit(int viewStart, int viewEnd, int boundsStart, int boundsEnd, int preferredBoundsPosition) {
		return boundsStart- (viewStart + (int) AppUtils.dpToPx(50.0F,context));
	}
}
