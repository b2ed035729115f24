/*
 * Shows the workouts of the plan held by a PlanViewModel as RecyclerView rows, with one
 * ExerciseViewHolder per workout. getDataCount and getExercise read plansHolder.getPlan().workouts
 * on every call, so rows always reflect the view model's current list. After that list changes,
 * refresh has to be called so RecyclerView rebinds. Header and footer are disabled in the
 * constructor. A click on a row passes its workout and a header-adjusted position to the listener
 * given at construction.
 */
package app.ui.planexercises;

import app.model.workout.Workout;

import app.core.TimeUtils;

import app.selection.SelectionAdapter;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.plans.PlanViewModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ExerciseListAdapter extends app.selection.SelectionAdapter {

    /**
     * Read on every bind and count, not copied, so changes in the plan show up after refresh.
     */
    PlanViewModel plansHolder;

    /**
     * Used to resolve string resources and to format durations.
     */
    Context context;


    public ExerciseListAdapter(Context context, app.selection.SelectionAdapter.ItemClickListener itemClickListener, PlanViewModel plansHolder) {
        super();
        // Field inherited from SelectionAdapter and invoked by ExerciseViewHolder.onClick.
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.plansHolder = plansHolder;
        this.setHeaderEnabled(false);
        this.setFooterEnabled(false);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without a plan there is nothing to bind, and getExercise would dereference a null plan.
        if (plansHolder.getPlan() == null) {
            return;
        }
        if (holder instanceof ExerciseViewHolder) {
            // An empty name shows the placeholder string instead of a blank title.
            if (getExercise(position).getName().length() == 0) {
                ExerciseViewHolder.getTitleView((ExerciseViewHolder) holder).setText(R.string.txt_no_name);
            } else {
                ExerciseViewHolder.getTitleView((ExerciseViewHolder) holder).setText(getExercise(position).getName());
            }
            // Both branches set visibility because view holders are recycled; a row that was
            // showing a duration must hide it again. GONE removes the text and icon from layout
            // when the total is zero.
            if (getExercise(position).getTotalDurationSeconds() > 0) {
                ExerciseViewHolder.getDurationView((ExerciseViewHolder) holder).setText(TimeUtils.formatDuration((int) getExercise(position).getTotalDurationSeconds(), this.context));
                ExerciseViewHolder.getDurationView((ExerciseViewHolder) holder).setVisibility(View.VISIBLE);
                ((ExerciseViewHolder) holder).durationIcon.setVisibility(View.VISIBLE);
            } else {
                ExerciseViewHolder.getDurationView((ExerciseViewHolder) holder).setVisibility(View.GONE);
                ((ExerciseViewHolder) holder).durationIcon.setVisibility(View.GONE);
            }
            if (getExercise(position).getTotalExerciseCount() > 0) {
                // The count is passed as the format argument of the count string resource.
                ExerciseViewHolder.getCountView((ExerciseViewHolder) holder).setText(context.getString(R.string.txt_count_number, getExercise(position).getTotalExerciseCount()));
                ExerciseViewHolder.getCountView((ExerciseViewHolder) holder).setVisibility(View.VISIBLE);
                ((ExerciseViewHolder) holder).countIcon.setVisibility(View.VISIBLE);
            } else {
                ExerciseViewHolder.getCountView((ExerciseViewHolder) holder).setVisibility(View.GONE);
                ((ExerciseViewHolder) holder).countIcon.setVisibility(View.GONE);
            }

            ((ExerciseViewHolder) holder).iconView.setImageResource(getExercise(position).getIconColor());
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The empty view type gets the add-item layout and the base ClickViewHolder, not an
        // ExerciseViewHolder.
        if (viewType == VIEW_TYPE_EMPTY) {
            return new app.selection.SelectionAdapter.ClickViewHolder(inflater.inflate(R.layout.custom_row_add_item, parent, false));
        }
        // Regular item
        return new ExerciseViewHolder(inflater.inflate(R.layout.recycler_view_item, parent, false));

    }

    @Override
    public int getDataCount() {
        // No plan or a null workout list both count as zero rows.
        if (plansHolder.getPlan() == null) {
            return 0;
        }
        if (plansHolder.getPlan().workouts == null) {
            return 0;
        }
        return plansHolder.getPlan().workouts.size();
    }

    public Workout getExercise(int position) {
        // Positions outside the workout list yield null instead of throwing.
        if (position >= 0 && position < plansHolder.getPlan().workouts.size()) {
            return plansHolder.getPlan().workouts.get(position);
        } else {
            return null;
        }
    }


    /**
     * Declared as an inner class so it can reach the adapter's itemClickListener and getExercise.
     */
    class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView titleView;
        private TextView durationView;
        private TextView countView;
        ImageView iconView;
        ImageView durationIcon;
        ImageView countIcon;


        private ExerciseViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.exercise_name);
            durationView = itemView.findViewById(R.id.exercise_duration);
            countView = itemView.findViewById(R.id.exercise_count);
            iconView = itemView.findViewById(R.id.exercise_icon);
            durationIcon = itemView.findViewById(R.id.exercise_duration_icon);
            countIcon = itemView.findViewById(R.id.exercise_count_repeat_icon);
            // The row view itself receives taps and long presses, handled by the methods below.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        static TextView getTitleView(ExerciseViewHolder holder) {
            return holder.titleView;
        }

        static TextView getDurationView(ExerciseViewHolder holder) {
            return holder.durationView;
        }

        static TextView getCountView(ExerciseViewHolder holder) {
            return holder.countView;
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A negative adapter position means the item is no longer bound, for example when it
            // was just removed, so the tap is ignored.
            if (position < 0) {
                return;
            }
            // The workout is looked up by the raw position, while the listener receives the
            // position after adjustForHeader.
            itemClickListener.onItemClick(getExercise(position), adjustForHeader(getAdapterPosition()), view);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
