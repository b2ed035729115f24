package com.ixvofen.exercisetimer.ui.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

/**
 * Horizontal list of the workout screen themes (AppConstants.titleResIds order) on the workout
 * settings screen; the selected one is highlighted and a tap reports its index.
 */
public class WorkoutThemeAdapter extends RecyclerView.Adapter<WorkoutThemeAdapter.ThemeViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int index);
    }

    static final int[] themeNames = {R.string.theme_light, R.string.theme_dark, R.string.theme_landscape};

    Context context;
    ItemClickListener listener;
    int selectedIndex = 0;

    public WorkoutThemeAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_workout_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        holder.name.setText(themeNames[position]);
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return themeNames.length;
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        ThemeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.theme_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
