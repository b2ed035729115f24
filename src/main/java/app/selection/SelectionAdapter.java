/*
 * Tracks per-row selection for a RecyclerView list, with optional header and footer rows and a
 * single placeholder row when the data is empty. Selection state is a list of Boolean flags
 * indexed by data position, so adapter positions pass through adjustForHeader first. Subclasses
 * supply the data size through getDataCount. clearSelections must run once the data is set: until
 * then the flag list does not exist and toggleSelection does nothing.
 */
package app.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SelectionAdapter extends RecyclerView.Adapter {

    public interface SelectionListener {
        void onSelectionChanged(List selections, boolean selectionActive, int numSelected);
    }

    public interface ItemClickListener {
        void onItemClick(Object object, int position, View view);
    }

    /**
     * Null until clearSelections first runs; after that it holds one Boolean per data row.
     */
    private List selections;
    private boolean selectionActive = false;
    protected ItemClickListener itemClickListener;
    protected DragStartListener dragStartListener;
    private int selectedCount = 0;
    protected SelectionListener selectionListener;
    private boolean headerEnabled = false;
    private boolean footerEnabled = false;


    /**
     * Registers itself as its row's click handler; onClick does nothing here. Because it is a
     * BaseViewHolder, its rows get no drag or swipe from ItemTouchCallback.
     */
    public class ClickViewHolder extends BaseViewHolder implements View.OnClickListener {


        public ClickViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * VIEW_TYPE_HEADER is 0 by Java's default initialisation.
     */
    protected static int VIEW_TYPE_HEADER;
    protected static int VIEW_TYPE_ITEM = 1;
    protected static int VIEW_TYPE_FOOTER = 2;
    protected static int VIEW_TYPE_EMPTY = 3;

    public interface DragStartListener{
        void onStartDrag(RecyclerView.ViewHolder viewHolder, int position);
    }

    private void resetSelections()
    {
        selectedCount = 0;
        if (selections == null)
        {
            selections = new ArrayList();
        }
        else
        {
            selections.clear();
        }

        // The list is sized to getDataCount() at reset time, so it must be reset again after the
        // data size changes.
        for (int i = 0; i < this.getDataCount() ; i++ )
        {
            selections.add(Boolean.FALSE);
        }
    }

    public void clearSelections()
    {
        resetSelections();
        selectionActive = false;
        notifyDataSetChanged();
        if (this.selectionListener != null)
        {
            this.selectionListener.onSelectionChanged(selections, selectionActive, selectedCount);
        }
    }

    public int getDataCount()
    {
        // Returns 0 unless a subclass overrides it, which leaves only the placeholder row.
        return 0;
    }

    public int adjustForHeader(int pos)
    {
        if (headerEnabled) return pos - 1;
        return pos;
    }

    public boolean isSelected(int pos)
    {
        if (selections == null)
        {
            return false;
        }
        // Positions before or past the list after the header shift read as
        // unselected.
        if (adjustForHeader(pos) < 0 || adjustForHeader(pos) >= selections.size())
        {
            return false;
        }
        return (Boolean)(selections.get(adjustForHeader(pos)));
    }

    public boolean isSelectedRaw(int pos)
    {
        if (selections == null)
        {
            return false;
        }
        if (pos < 0 || pos >= selections.size())
        {
            return false;
        }
        return (Boolean)(selections.get(pos));
    }

    public boolean isSelectionActive()
    {
        return this.selectionActive;
    }

    public void toggleSelection(int pos)
    {
        if (selections == null)
        {
            return;
        }
        // pos is an adapter position; the header shift turns it into a flag index. With the header
        // on, pos 3 toggles flag 2.
        boolean newVal = !(Boolean)(selections.get(adjustForHeader(pos)));
        selections.set(adjustForHeader(pos), newVal);
        // The first toggle switches selection mode on and refreshes every row; later toggles
        // refresh only the changed row.
        if (this.selectionActive)
        {
            notifyItemChanged(pos);
        }
        else
        {
            selectionActive = true;
            notifyDataSetChanged();
        }
        // selectedCount never goes below zero.
        if (newVal)
        {
            ++selectedCount;
        }
        else if (selectedCount  > 0)
        {
            --selectedCount;
        }
        if (this.selectionListener != null)
        {
            this.selectionListener.onSelectionChanged(selections, selectionActive, selectedCount);
        }
    }



    // is footer enabled?
    public void setFooterEnabled(boolean useFooter)
    {
        this.footerEnabled = useFooter;
    }

    // is header enabled?
    public void setHeaderEnabled(boolean useHeader)
    {
        this.headerEnabled = useHeader;
    }

    public void setDragStartListener(SelectionAdapter.DragStartListener listener)
    {
        this.dragStartListener = listener;
    }

    public void setSelectionListener(SelectionListener listener)
    {
        this.selectionListener = listener;
    }

    public boolean onItemMove(int fromPosition, int toPosition) {
        if (this.selections != null)
        {
            int offset = 0;
            if (this.headerEnabled) offset = 1;
            // Swaps flags so they follow the moved row; with a header, moving 3 to 4 swaps flags 2
            // and 3.
            Collections.swap(this.selections, fromPosition - offset, toPosition - offset);
        }

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount()
    {
        int attachments = 0;
        if (this.headerEnabled) attachments++;
        if (this.footerEnabled) attachments++;
        // Empty data still yields one placeholder row. With a header and a footer, 0 items give 3
        // rows and 5 items give 7.
        if (getDataCount() == 0)
        {
            return getDataCount() + 1 + attachments;
        }
        return getDataCount() + attachments;

    }

    @Override
    public int getItemViewType(int position)
    {
        // The checks run in the order header, footer, empty, item. So with no data and a footer,
        // the last row is the footer and the placeholder sits just before it.
        if ( position == 0 && this.headerEnabled)
        {
            return VIEW_TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && footerEnabled)
        {
            return VIEW_TYPE_FOOTER;
        }
        if (getDataCount() == 0)
        {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }
}
