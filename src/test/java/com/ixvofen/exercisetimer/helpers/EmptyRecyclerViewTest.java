/*
 * Checks that EmptyRecyclerView trades visibility with its empty view as the adapter's item count
 * changes. With zero items the empty view shows and the list is gone; once items are inserted, the
 * two flip. Items is a minimal adapter whose count the test sets directly.
 */
package com.ixvofen.exercisetimer.helpers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmptyRecyclerViewTest {

    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemCount reads this value and the test writes it; each change must be followed by a
         * notify call, or the list never hears of it.
         */
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; a bare
            // View is enough, since nothing is bound.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void showsItsEmptyViewWhileTheAdapterIsEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        EmptyRecyclerView list = new EmptyRecyclerView(app, null);
        View empty = new View(app);
        Items items = new Items();
        list.setEmptyView(empty);
        list.setAdapter(items);

        // Checked right after setAdapter, so attaching an adapter with zero items must already
        // decide both visibilities.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        items.count = 2;
        // Setting count alone changes nothing visible; notifyItemRangeInserted(0, 2) is the event
        // the list reacts to.
        items.notifyItemRangeInserted(0, 2);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
