/*
 * Feeds a RecyclerView with workouts, binding each to a list_item row, and falls back to a single
 * placeholder row when there are none. setItems and setVisible replace state and call
 * notifyDataSetChanged. getItemCount and getItemViewType then choose between zero rows, one empty
 * row, or one row per workout. Each row's ItemHolder reads its adapter position on a tap or long
 * press and hands the matching workout to the ItemClickListener given to the constructor.
 */
package app.home;

import com.ixvofen.exercisetimer.R;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TimeUtils;
import app.model.workout.Workout;
import app.selection.SelectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends SelectionAdapter {

    /**
     * Callbacks receive the workout, its position in items, and the row view that was touched.
     */
    public interface ItemClickListener {
        void onItemClick(Workout item, int index, View view);
        void onItemLongClick(Workout item, int index, View view);
    }

    private ItemClickListener listener;
    Context context;
    List<Workout> items = new ArrayList<>();
    boolean visible = true;
    /**
     * Read only in onCreateViewHolder, and enableFooter does not notify, so it only affects empty
     * rows inflated after it is set.
     */
    boolean footerEnabled2 = false;

    public ItemAdapter(Context context, ItemClickListener clickListener) {
        this.listener = clickListener;
        this.context = context;
        setHeaderEnabled(false);
        setFooterEnabled(false);
    }

    @Override
    public int getItemViewType(int position) {
        if (getDataCount() == 0) return VIEW_TYPE_EMPTY;
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // While hidden the adapter reports zero rows whatever the data; setVisible(true) brings
        // them back.
        if (visible == false) return 0;
        // One row is reported when there is no data so the VIEW_TYPE_EMPTY placeholder can be
        // shown; with three workouts the count is 3.
        if (getDataCount() == 0) return 1;
        return items.size();
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so getItemCount still yields the single placeholder row.
        if (items == null) return 0;
        return items.size();
    }

    public void enableFooter() {
        footerEnabled2 = true;
    }

    public void setItems(List<Workout> items) {
        this.items = items;
        notifyDataSetChanged();
        Log.v("REFRESH", "size:" + items.size());
    }

    public void setVisible(boolean b) {
        visible = b;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The empty placeholder holder is not an ItemHolder, so it gets no binding below.
        if (items == null) {
            return;
        }

        if (holder instanceof ItemHolder) {

            ItemHolder h = ((ItemHolder)holder);

            // An empty name shows the untitled_workout string instead of a blank title.
            if (items.get(position).getName().length() == 0) {
                ItemHolder.getTitleText(h).setText(R.string.untitled_workout);
            } else {
                ItemHolder.getTitleText(h).setText(items.get(position).getName());
            }

            // This branch and the calories branch set visibility in both cases, so a recycled
            // holder never keeps the text or icon of the workout it showed before. The duration is
            // cast to int before formatting.
            if (items.get(position).getTotalDurationSeconds() > 0) {
                ItemHolder.getSizeText(h).setText(TimeUtils.formatDuration(
                        (int) items.get(position).getTotalDurationSeconds(), context));
                ItemHolder.getSizeText(h).setVisibility(View.VISIBLE);
                h.sizeIcon.setVisibility(View.VISIBLE);
            } else {
                ItemHolder.getSizeText(h).setVisibility(View.GONE);
                h.sizeIcon.setVisibility(View.GONE);
            }

            if (items.get(position).getCalories() > 0) {
                ItemHolder.getCountText(h).setText(
                        context.getString(R.string.burn_x, items.get(position).getCalories()));
                ItemHolder.getCountText(h).setVisibility(View.VISIBLE);
                h.countIcon.setVisibility(View.VISIBLE);
            } else {
                ItemHolder.getCountText(h).setVisibility(View.GONE);
                h.countIcon.setVisibility(View.GONE);
            }

            // The value from getIconColor is used directly as a drawable resource id.
            h.thumbnail.setImageResource(items.get(position).getIconColor());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_EMPTY) {
            // Picks the footer variant of the empty layout when enableFooter was called before
            // this holder was inflated.
            if (footerEnabled2) {
                return new ClickViewHolder(inflater.inflate(R.layout.item_empty_footer, parent, false));
            }
            return new ClickViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }

        View view = inflater.inflate(R.layout.list_item, parent, false);
        return new ItemHolder(view);
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView thumbnail;
        private TextView titleText;
        private TextView sizeText;
        private TextView countText;
        ImageView sizeIcon;
        ImageView countIcon;

        private ItemHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.title2);
            this.sizeText = (TextView) view.findViewById(R.id.size);
            this.countText = (TextView) view.findViewById(R.id.count);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.sizeIcon = (ImageView) view.findViewById(R.id.image_size);
            this.countIcon = (ImageView) view.findViewById(R.id.image_count);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * Static accessors for the private text views, used by onBindViewHolder.
         */
        public static TextView getCountText(ItemHolder h) {
            return h.countText;
        }

        public static TextView getSizeText(ItemHolder h) {
            return h.sizeText;
        }

        public static TextView getTitleText(ItemHolder h) {
            return h.titleText;
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // getAdapterPosition is negative when the holder no longer maps to an adapter
            // position, for example while it is being removed, so the tap is dropped instead of
            // indexing items with it.
            if (pos < 0) return;
            listener.onItemClick(items.get(pos), pos, v);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long click, so the normal click does not also fire
            // on release.
            int pos = getAdapterPosition();
            if (pos < 0) return false;
            listener.onItemLongClick(items.get(pos), pos, v);
            return true;
        }
    }

}
