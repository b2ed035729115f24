/*
 * Draws a horizontal strip of category chips. Position 0 is always the localized "All" chip, and
 * each later position shows categories entry position-1, so the count is the list size plus one.
 * Taps reach OnCategoryClickListener with the raw adapter position. The adapter does not move the
 * highlight on its own, so the owner must call setSelected.
 */
package app.suggested;

import app.fitness.NamedRef;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the workout categories, with "All" as the first entry
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so before setCategories runs getItemCount returns 1 and only "All" is drawn.
     */
    private List categories = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    private OnCategoryClickListener listener;
    /**
     * Adapter position of the highlighted chip, counted with the "All" offset; the default 0
     * highlights "All".
     */
    private int selectedIndex =0;
    public CategoryAdapter(Context context) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        Log.v("refresh","IntervalTimerCategoryAdapter");
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindCategory((CategoryViewHolder) holder,position);
    }
    /**
     * Position 3 reads categories index 2. Both branches set the text color and background
     * explicitly, so a recycled holder cannot keep the previous highlight.
     */
    public void bindCategory(CategoryViewHolder holder,final int position){
        if(position==0){
            holder.nameView.setText(context.getString(R.string.all));
        }
        else{
            holder.nameView.setText(((NamedRef)categories.get(position-1)).name);
        }
        if(selectedIndex ==position){
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.colorEmphasis));
            holder.background.setBackgroundResource(R.drawable.view_bg_selected);
        }else{
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.colorTv));
            holder.background.setBackgroundResource(R.drawable.view_bg);
        }
    }
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.category_main, parent, false);
        return new CategoryViewHolder(view);
    }
    /**
     * Rebinds the new and the old position so the old chip loses its highlight. Selecting 2 while
     * 0 is selected rebinds items 2 and 0.
     */
    public void setSelected(int position){
        int oldSelection= selectedIndex;
        selectedIndex =position;
        notifyItemChanged(position);
        notifyItemChanged(oldSelection);
    }
    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }
    public void setCategories(List categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return categories.size()+1;
    }
    public interface OnCategoryClickListener{
        void onCategorySelected(int position);
    }
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nameView;
        LinearLayout background;
        CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textView_category);
            itemView.setOnClickListener(this);
            background = itemView.findViewById(R.id.background);
        }
        @Override
        public void onClick(View view) {
            int position=getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (negative) while the item is being removed or
            // is not laid out yet; such taps are dropped.
            if(position<0){
                return;
            }
            if(listener !=null) {
                listener.onCategorySelected(position);
            }
        }
    }
}
