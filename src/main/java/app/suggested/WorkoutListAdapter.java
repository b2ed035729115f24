/*
 * Lists shared workouts between a header row and a footer row. Position 0 hosts a horizontal
 * CategoryAdapter strip, the last position holds an add button, and each position in between shows
 * workouts entry position-1. Category taps go through getCategoryAdapter, which moves the
 * highlight and reports the chosen NamedRef, or null for "All", to WorkoutListener. Workout taps,
 * long presses and the add button also go to that listener, which must be non-null. setWorkouts
 * and setCategories swap the backing lists and trigger rebinding.
 */
package app.suggested;

import app.core.TimeUtils;
import app.fitness.NamedRef;
import app.fitness.SharedWorkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.suggested.BarWorkoutVisualiser;

import java.util.ArrayList;
import java.util.List;

import dialogs.DialogHelper;

public class WorkoutListAdapter extends RecyclerView.Adapter {
    /**
     * SharedWorkout entries. When null, the list still shows the header and footer but no items.
     */
    List workouts = new ArrayList<>();
    /**
     * NamedRef entries shared with the category strip; the click handler reads them at tap time.
     */
    List categories = new ArrayList<>();

    /**
     * Created on the first header bind and reused afterwards, so the selected chip survives
     * rebinding the header.
     */
    CategoryAdapter categoryAdapter;
    /**
     * The header's inner RecyclerView from the latest bind.
     */
    RecyclerView recyclerView;

    Context context;

    private WorkoutListener listener;
    /**
     * Types are chosen by position in getItemViewType: first row header, last row footer.
     */
    protected static int TYPE_HEADER=0;
    protected static int TYPE_ITEM =1;
    protected static int TYPE_FOOTER=2;
    public WorkoutListAdapter(Context context, WorkoutListener listener) {
        this.listener=listener;
        this.context=context;
    }
    /**
     * Lazily builds the strip and wires chip taps. The highlight moves before the outer listener
     * hears about the tap.
     */
    private CategoryAdapter getCategoryAdapter(){
        if(categoryAdapter ==null){
            categoryAdapter =new CategoryAdapter(context);
            categoryAdapter.setCategories(categories);
            categoryAdapter.setListener(new CategoryAdapter.OnCategoryClickListener() {
                @Override
                public void onCategorySelected(int position) {
                    categoryAdapter.setSelected(position);
                    // Chip 0 is "All" and is reported as a null category. Chip 2 maps to
                    // categories entry 1.
                    if(position==0){
                        listener.onCategorySelected(null,position);
                    }
                    else{
                        listener.onCategorySelected((NamedRef) categories.get(position-1),position);
                    }
                }
            });
        }
        return categoryAdapter;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(workouts ==null){
            return;
        }
        if(holder instanceof WorkoutViewHolder){
            // Item rows start at position 1, so position 1 shows workouts entry 0. Entries without
            // a workout leave the holder as it was.
            if(((SharedWorkout) workouts.get(position-1)).workout ==null){
                return;
            }
            // An empty name falls back to the untitled string. The name itself must be non-null.
            if(((SharedWorkout) workouts.get(position-1)).name.length()==0){
                getTitleView((WorkoutViewHolder) holder).setText(R.string.untitled);
            }else{
                getTitleView((WorkoutViewHolder) holder).setText(((SharedWorkout) workouts.get(position-1)).name);
            }
            getCountView((WorkoutViewHolder) holder).setText(context.getString(R.string.workout_excercise_count,((SharedWorkout) workouts.get(position-1)).workout.totalExercises));
            // The duration text and its icon are shown together only for a positive total; the
            // seconds are cast to int for formatting.
            if(((SharedWorkout) workouts.get(position-1)).workout.getTotalDurationSeconds()>0){
                getDurationView((WorkoutViewHolder) holder).setText(TimeUtils.formatDuration((int) ((SharedWorkout) workouts.get(position-1)).workout.getTotalDurationSeconds(),context));
                getDurationView((WorkoutViewHolder) holder).setVisibility(View.VISIBLE);
                ((WorkoutViewHolder) holder).durationIcon.setVisibility(View.VISIBLE);
            }else{
                getDurationView((WorkoutViewHolder) holder).setVisibility(View.GONE);
                ((WorkoutViewHolder) holder).durationIcon.setVisibility(View.GONE);
            }
            // The author button appears only when the creator name is non-null and non-empty.
            if(((SharedWorkout) workouts.get(position-1)).creatorUserName !=null &&((SharedWorkout) workouts.get(position-1)).creatorUserName.length()>0) {
                ((WorkoutViewHolder) holder).shareButton.setVisibility(View.VISIBLE);
            }else{
                ((WorkoutViewHolder) holder).shareButton.setVisibility(View.GONE);
            }
            ((WorkoutViewHolder) holder).visualiser.setWorkout(((SharedWorkout) workouts.get(position-1)).workout);
        }
        else if(holder instanceof HeaderViewHolder){
            // With null categories the header's strip is left unattached.
            if(categories==null){
                return;
            }
            // Reattaches the same cached CategoryAdapter each time the header is rebound.
            getRecyclerView((HeaderViewHolder) holder).setAdapter(getCategoryAdapter());
            recyclerView=getRecyclerView((HeaderViewHolder) holder);
        }
        else{
            // The footer needs no per-position binding; its button listener is set when the holder
            // is created.
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The footer is the last row, the header is row 0, and everything else is a workout tile.
        if (viewType==TYPE_FOOTER) {
    return new FooterViewHolder(inflater.inflate(R.layout.footer_main_workout, parent, false));
        }
        else if (viewType==TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.header_workout, parent, false));
        } else {
            return new WorkoutViewHolder(inflater.inflate(R.layout.full_width_workout_tile, parent, false));
        }
    }
    /**
     * Returns early when the new list has the same size as the current one, so swapping 4
     * categories for 4 others changes nothing. Otherwise it updates the strip and rebinds only the
     * header row.
     */
    public void setCategories(List categories){
        if(categories.size()==this.categories.size()){
            return;
        }
        this.categories = categories;
        if(categoryAdapter !=null){
            categoryAdapter.setCategories(categories);
        }
        notifyItemChanged(0);
    }
    /**
     * Both branches trigger a full redraw; a null list leaves only the header and footer.
     */
    public void setWorkouts(List workouts) {
        this.workouts = workouts;
        if (workouts ==null) {
            notifyDataSetChanged();
            return;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Two fixed rows surround the items: 3 workouts give 5 rows, and a null list gives 2.
        if(workouts ==null){
            return 2;
        }
        return workouts.size()+2;
    }
    @Override
    public int getItemViewType(int position) {
        // With 3 workouts: 0 is the header, 1 to 3 are items, and 4 is the footer. With an empty
        // list, 1 is the footer.
        if (position==0) {
            return TYPE_HEADER;
        }
        if (position==getItemCount()-1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView titleView;
        private TextView durationView;
        private TextView countView;
        ImageView durationIcon;
        BarWorkoutVisualiser visualiser;
        ImageView thumbnail;
        ImageView shareButton;

        @Override
        public void onClick(View v) {
            int position=getAdapterPosition();
            // A negative position means the holder is no longer bound, and the tap is ignored.
            if(position<0){
                return;
            }
            // Subtracts one for the header; the listener gets the entry together with the outer
            // position.
            listener.onWorkoutClick((SharedWorkout) workouts.get(position-1),position);
        }
        @Override
        public boolean onLongClick(View v) {
            int position=getAdapterPosition();
            if(position<0){
                return false;
            }
            listener.onWorkoutLongClick((SharedWorkout) workouts.get(position-1),position);
            // Returns false, reporting the long press as not consumed.
            return false;
        }

        private WorkoutViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView_name);
            countView = (TextView) itemView.findViewById(R.id.textView_exerciseCount);
            durationView = (TextView) itemView.findViewById(R.id.textView_duration);
            durationIcon = (ImageView) itemView.findViewById(R.id.imageView_timerIcon);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView_workoutIcon);
            visualiser= itemView.findViewById(R.id.barWorkoutVisualiser);
            shareButton =itemView.findViewById(R.id.imageView_profileButton);
            // Resolves the position at tap time and shows a dialog naming the workout's creator.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getAdapterPosition();
                    if(position<0){
                        return;
                    }
                    DialogHelper.showMessage(context, context.getString(R.string.author_workout, ((SharedWorkout) workouts.get(position-1)).creatorUserName));
                }
            });

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private HeaderViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // The category chips scroll sideways inside the vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private com.google.android.material.button.MaterialButton button;
        private FooterViewHolder(View itemView) {
            super(itemView);
            button = (com.google.android.material.button.MaterialButton) itemView.findViewById(R.id.button_add);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
        }
    }
    /**
     * Static accessors for the holder's private views, used during binding.
     */
    protected static TextView getDurationView(WorkoutViewHolder viewHolder) {
        return viewHolder.durationView;
    }
    protected static TextView getCountView(WorkoutViewHolder viewHolder) {
        return viewHolder.countView;
    }
    protected static TextView getTitleView(WorkoutViewHolder viewHolder) {
        return viewHolder.titleView;
    }
    protected static RecyclerView getRecyclerView(HeaderViewHolder viewHolder) {
        return viewHolder.recyclerView;
    }
    /**
     * For workouts, position is the outer adapter position, one more than the list index. For
     * categories, it is the chip position, with a null category for "All".
     */
    public interface WorkoutListener {
        void onWorkoutClick(SharedWorkout workout, int position);
        void onWorkoutLongClick(SharedWorkout workout, int position);
        void onCategorySelected(NamedRef category, int position);
        void onAddClick();
    }
}
