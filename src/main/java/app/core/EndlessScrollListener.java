package app.core;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the last visible position nears the item count, and not again until the
 * count grows.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    private int previousItemCount = 0;

    /**
     * Starts true, so nothing is requested until the first items arrive.
     */
    private boolean loading = true;
    private int visibleThreshold;
    private int currentPage = 0;

    RecyclerView.LayoutManager layoutManager;

    /**
     * @param layoutManager    The layout manager used by the RecyclerView.
     * @param visibleThreshold The threshold (in rows) before triggering [onLoadMore].
     */
    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        // visibleThreshold is scaled by 5
        this.visibleThreshold = visibleThreshold * 5;
    }

    // --- listener lifecycle hooks ---

    public abstract void updateState(RecyclerView view, int dx, int dy);

    // --- main scroll logic ---

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Runs on every scroll event, before the paging check.
        updateState(view, dx, dy);

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = 0;

        // Determine the position of the last visible item depending on the layout manager type
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItems =
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // The largest of the per-span values is used.
            lastVisibleItem = findMax(lastVisibleItems);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If items were removed, reset the page counter
        if (totalItemCount < previousItemCount) {
            // previousTotal is never reassigned, so this resets currentPage to 0.
            currentPage = previousTotal;
            previousItemCount = totalItemCount;
            if (totalItemCount == 0) {
                // An empty list re-arms loading, so the next non-empty batch clears it.
                loading = true;
            }
        }

        // If loading and new items have been added, stop loading
        if (loading && (totalItemCount > previousItemCount)) {
            loading = false;
            previousItemCount = totalItemCount;
        }

        // Trigger next page load
        if (!loading && (lastVisibleItem + visibleThreshold) > totalItemCount) {
            // Page numbers passed to onLoadMore start at 1.
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * Triggered when more data should be loaded.
     *
     * @param page         Next page number
     * @param totalItems   Total number of items currently in the list
     * @param view         The RecyclerView
     */
    public abstract void onLoadMore(int page, int totalItems, RecyclerView view);

    // --- helper ---

    public int findMax(int[] lastVisibleItemPositions) {
        // An empty array returns 0.
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }
}
