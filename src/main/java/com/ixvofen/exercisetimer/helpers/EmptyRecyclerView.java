/*
 * A RecyclerView that swaps its own visibility with a separate empty-state view, depending on
 * whether the current adapter has any items. An observer is moved onto whichever adapter is set,
 * and its change, insert and remove callbacks recompute the state through updateEmptyState.
 * Setting the adapter, the empty view or the no-internet view also recomputes at once, and each
 * recompute hides the no-internet view.
 */
package com.ixvofen.exercisetimer.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;
    private View noInternetView;

    /**
     * Moves and in-place item changes keep the item count the same, so only these three callbacks
     * need to recompute visibility.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void updateEmptyState() {
        // Visibility is left as it is until both an empty view and an adapter exist.
        if (emptyView == null || getAdapter() == null) return;

        boolean isEmpty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(isEmpty  ? View.VISIBLE : View.GONE);
        setVisibility(isEmpty  ? View.GONE : View.VISIBLE);

        if (noInternetView != null) {
            noInternetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is detached first, so a replaced adapter's later notifications can no
        // longer toggle this view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        // Recomputes right away, so a newly set adapter with zero items shows the empty view
        // without waiting for a notification.
        updateEmptyState();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyState();
    }

    public void setNoInternetView(View view) {
        this.noInternetView = view;
        updateEmptyState();
    }
}
