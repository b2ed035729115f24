/*
 * Binds each title in items to a row and highlights the row at selectedIndex, which starts at 0,
 * so the first tab is marked before any click. Clicks are passed to the listener by adapter
 * position. The adapter never moves the selection itself, so the caller must call setSelectedIndex
 * to move the highlight.
 */
package app.suggested;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of the Discover tabs. Exactly one position, selectedIndex, is drawn with the
 * active color and the selected icon.
 */
public class SuggestedTabAdapter extends RecyclerView.Adapter<SuggestedTabAdapter.CategoryViewHolder> {

    private List items = new ArrayList<>();

    private CategoryClickListener listener;

    private int selectedIndex = 0;
    private LayoutInflater inflater;
    Context context;

    public interface CategoryClickListener {
        void onCategoryClick(int index);
    }

    public SuggestedTabAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Each item is cast to CharSequence, so the list must hold text, such as the string titles
     * from the fragment. Every row is set to one of the two states, so a recycled row never keeps
     * a stale highlight.
     */
    public void bindItem(CategoryViewHolder holder, int position) {

        //Set Category Title
        holder.titleView.setText((CharSequence) items.get(position));

        if (selectedIndex == position) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.category_active_text_color));
            holder.selectedIcon.setVisibility(View.VISIBLE);

        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.category_text_color));
            holder.selectedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row, because both the old and the new selected row must change.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View selectedIcon;
        TextView titleView;

        CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textTitle);

            itemView.setOnClickListener(this);

            selectedIcon = itemView.findViewById(R.id.iconSelected);
        }

        @Override
        public void onClick(View view) {
            // A position below zero means the row is no longer bound to an item, and the click is
            // dropped.
            int index = getAdapterPosition();
            if (index < 0) return;
            if (listener != null) {
                listener.onCategoryClick(index);
            }
        }
    }
}
