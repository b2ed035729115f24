/*
 * Immutable value grouping the views of one calendar item: its root view group, an optional header
 * and footer view, and the list of week holders. Equality, hashing and the string form cover all
 * four fields, so two instances are equal exactly when each pair of fields is equal.
 */
package calendar;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ItemContent {
    private final ViewGroup itemView;

    private final View headerView;

    private final View footerView;

    /**
     * Raw list; its element type is not fixed here, so callers must cast.
     */
    private final List weekHolders;

    /**
     * Root view and week list must be non-null; header and footer may be null when absent.
     */
    public ItemContent(ViewGroup itemView, View headerView, View footerView, List weekHolders) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(weekHolders, "weekHolders");
        this.itemView = itemView;
        this.headerView = headerView;
        this.footerView = footerView;
        this.weekHolders = weekHolders;
    }

    public final View getFooterView() {
        return this.footerView;
    }

    public final View getHeaderView() {
        return this.headerView;
    }

    public final ViewGroup getItemView() {
        return this.itemView;
    }

    public final List getWeekHolders() {
        return this.weekHolders;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ItemContent))
            return false;
        ItemContent other = (ItemContent) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals.
        if (!Intrinsics.areEqual(this.itemView, other.itemView))
            return false;
        if (!Intrinsics.areEqual(this.headerView, other.headerView))
            return false;
        if (!Intrinsics.areEqual(this.footerView, other.footerView))
            return false;
        if (!Intrinsics.areEqual(this.weekHolders, other.weekHolders))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.itemView.hashCode() * 31;
        View view = this.headerView;
        // A null header or footer adds 0 before the multiply-by-31 step, so a missing view still
        // hashes consistently.
        int j = (i + (view == null ? 0 : view.hashCode())) * 31;
        View view1 = this.footerView;
        return (j + (view1 != null ? view1.hashCode() : 0)) * 31 + this.weekHolders.hashCode();
    }

    @Override
    public String toString() {
        ViewGroup viewGroup = this.itemView;
        View view1 = this.headerView;
        View view2 = this.footerView;
        List list = this.weekHolders;
        return "ItemContent(itemView=" + viewGroup + ", headerView=" + view1 + ", footerView=" + view2 + ", weekHolders=" + list + ")";
    }
}
