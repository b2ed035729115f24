package app.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

/**
 * A plain list row with an icon and a title (layout setting_item).
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView iconView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleView);
        iconView = itemView.findViewById(R.id.iconView);
    }
}
