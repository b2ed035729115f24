/*
 * Shows training plans in a RecyclerView, one list_item_official row per plan, with a
 * listing_empty placeholder row when there are none. The loaded flag gates everything: until
 * setLoaded(true) the list reports no rows, and after that it shows either the placeholder or the
 * plans passed to setItems. Binding builds a schedule and frequency line, chooses between an asset
 * poster and a name placeholder, and sets a difficulty icon. Taps go to onItemClick, while a long
 * press and the row's menu button both go to onItemMenu.
 */
package app.home;

import com.ixvofen.exercisetimer.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.TrainingPlan;
import app.selection.SelectionAdapter;
import app.sync.AssetImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListingAdapter extends SelectionAdapter {

    public interface ClickListener {
        void onItemClick(TrainingPlan item, int pos);
        void onItemMenu(TrainingPlan item, int pos);
    }

    private ClickListener listener;
    Context context;
    List<TrainingPlan> items = new ArrayList<>();
    /**
     * False until setLoaded(true); before that getItemCount returns 0, so not even the placeholder
     * is shown.
     */
    boolean loaded;
    /**
     * Indexed by TrainingPlan.scheduleDay, so scheduleDay must be 0, 1 or 2; the chosen label is
     * formatted with the plan's days.
     */
    int labelRes[] = new int[] {R.string.label_for_x_days, R.string.x_random_days, R.string.label_missed_x_days};

    public ListingAdapter(Context context, ClickListener clickListener) {
        this.listener = clickListener;
        this.context = context;
        setHeaderEnabled(true);
        setFooterEnabled(false);
    }

    @Override
    public int getItemViewType(int position) {
        if (!loaded) return VIEW_TYPE_EMPTY;
        if (getDataCount() == 0) return VIEW_TYPE_EMPTY;
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (!loaded) return 0;
        // Loaded but empty gives one placeholder row; loaded with five plans gives 5.
        if (getDataCount() == 0) return 1;
        return getDataCount();
    }

    @Override
    public int getDataCount() {
        if (items == null) return 0;
        return items.size();
    }

    public void setItems(List<TrainingPlan> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoaded(boolean b) {
        loaded = b;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (items == null) {
            return;
        }

        if (holder instanceof ListingHolder) {
            TrainingPlan item = items.get(position);

            ListingHolder h = ((ListingHolder)holder);

            ListingHolder.getTitle(h).setText(items.get(position).getName());
            // Stays empty when frequency is 0, so nothing is appended to the detail line.
            String freq = "";
            if (item.frequency > 0) {
                freq = ", " + item.getFrequencyLabel(context, R.string.label_day, R.string.label_week, R.string.label_month);
            }
            // Example: scheduleDay 1 and days 4 format x_random_days with 4. A positive frequency
            // then appends ", " plus the day, week or month label built by getFrequencyLabel.
            ListingHolder.getDetail(h).setText(context.getString(labelRes[item.scheduleDay], item.days)
                    + freq);

            // The detail line is hidden only when both days and frequency are 0. Setting VISIBLE
            // otherwise undoes a hide left over on a recycled holder.
            if (item.days == 0 && item.frequency == 0) {
                ListingHolder.getDetail(h).setVisibility(View.GONE);
            } else {
                ListingHolder.getDetail(h).setVisibility(View.VISIBLE);
            }

            // Every bind starts from the placeholder state, with the poster hidden and the name
            // container shown, so a recycled row never keeps a previous plan's poster.
            h.poster.setVisibility(View.INVISIBLE);
            h.container.setVisibility(View.VISIBLE);
            h.name.setText(items.get(position).getName());
            // process to get image, display or the name or default

            if (item.imageUrl == null || item.imageUrl.length() == 0) {

                // Only a plan with no imageUrl but with an imageUuid gets a poster. It is loaded
                // through the application-context AssetImageLoader and replaces the name
                // container.
                if (item.imageUuid != null) {
                    // load the bitmap
                    AssetImageLoader loader = AssetImageLoader.getInstance(context.getApplicationContext());

                    loader.setImage(item.imageUuid, h.poster);
                    h.poster.setVisibility(View.VISIBLE);
                    h.container.setVisibility(View.GONE);
                }

            } else {
                // With an imageUrl the poster stays invisible and the name placeholder remains
                // shown.
                h.poster.setVisibility(View.INVISIBLE);
            }

            ListingHolder.getInfo(h).setText(item.getDifficultyLabel(context));

            // icon for the difficulty level
            if (item.difficulty == 0) {
                h.statusIcon.setImageResource(R.drawable.difficulty_beginner);
            } else if (item.difficulty == 2) {
                h.statusIcon.setImageResource(R.drawable.difficulty_intermediate);
            } else if (item.difficulty == 3) {
                h.statusIcon.setImageResource(R.drawable.difficulty_advanced);
            } else {
                // Any difficulty other than 0, 2 or 3, including 1, clears the icon so a recycled
                // row shows none.
                h.statusIcon.setImageDrawable(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_EMPTY) {
            return new ClickViewHolder(inflater.inflate(R.layout.listing_empty, parent, false));
        }

        View view = inflater.inflate(R.layout.list_item_official, parent, false);
        return new ListingHolder(view);
    }


    class ListingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView statusIcon;
        private TextView info;
        ImageView poster;
        private TextView title;
        private TextView detail;
        ConstraintLayout container;
        ImageView menuButton;
        TextView name;

        private ListingHolder(View view) {
            super(view);
            this.statusIcon = (ImageView) view.findViewById(R.id.listing_item_status_icon);
            this.info = (TextView) view.findViewById(R.id.info);
            this.poster = view.findViewById(R.id.image_poster);
            this.title = (TextView) view.findViewById(R.id.title2);
            this.detail = (TextView) view.findViewById(R.id.detail);
            this.container = view.findViewById(R.id.placeholder);
            this.name = view.findViewById(R.id.program_name);

            view.setOnClickListener(this);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A negative getLayoutPosition() result is ignored, so items.get never sees it. Returning
                    // true after opening the menu consumes the long click. The long press and the menu button
                    // both lead to onItemMenu.
                    int pos = getLayoutPosition();
                    if (pos < 0) return false;
                    listener.onItemMenu(items.get(pos), pos);
                    return true;
                }
            });

            // The menu button uses the same layout-position lookup and negative-position guard as
            // the long press, so both reach onItemMenu with the same arguments.
            menuButton = (ImageView) view.findViewById(R.id.item_menu);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    if (pos < 0) return;
                    listener.onItemMenu(items.get(pos), pos);
                }
            });
        }

        /**
         * Static accessors for the private text views, used by onBindViewHolder.
         */
        public static TextView getDetail(ListingHolder h) {
            return h.detail;
        }

        public static TextView getTitle(ListingHolder h) {
            return h.title;
        }

        public static TextView getInfo(ListingHolder h) {
            return h.info;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is negative when the row has no layout position, so the click is
            // dropped rather than passed to items.get.
            int pos = getLayoutPosition();
            if (pos < 0) return;
            listener.onItemClick(items.get(pos), pos);
        }

    }

}
