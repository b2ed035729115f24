/*
 * Shows TrainingPlan entries as full-width tiles with a name, a day count, a Glide thumbnail and a
 * premium badge, on top of SelectionAdapter with its header and footer off. During binding the
 * badge depends on both UserService.isEnabled and the plan's isElite flag. A tap resolves the
 * adapter position back to the plan and passes both to the listener. Because that listener is
 * called without a check, setListener must come before user interaction.
 */
package app.suggested;

import api.UserService;

import app.model.workout.TrainingPlan;
import app.selection.SelectionAdapter;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseAdapter extends SelectionAdapter {
    /**
     * Holds TrainingPlan objects, cast at each use. The constructor replaces this default with the
     * caller's list, which may be null.
     */
    List exercises = new ArrayList<>();
    Context context;
    /**
     * SectionAdapter passes the section index here when it creates this adapter.
     */
    int sectionId =0;
    // Caching and reusing the options
    RequestOptions imageOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.placeholder_image_ultra_wide)
            .error(R.drawable.placeholder_image_ultra_wide);
    private OnExerciseClickListener listener;
    /**
     * Header and footer are switched off so the base class exposes only data tiles.
     */
    public ExerciseAdapter(Context context, List exercises, int sectionId) {
        super();
        this.sectionId =sectionId;
        this.exercises = exercises;
        this.context = context;
        setHeaderEnabled(false);
        setFooterEnabled(false);
    }
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final RecyclerView.ViewHolder holder, final int position) {
        // A null list leaves the holder unbound instead of throwing.
        if (exercises == null) {
            return;
        }
        getNameView((ExerciseViewHolder) holder).setText(((TrainingPlan) exercises.get(position)).getName());
        // The plan's days value fills the workout_days format string; for example, 7 days is
        // rendered through that string with 7.
        getCountView((ExerciseViewHolder) holder).setText(context.getString(R.string.workout_days, ((TrainingPlan) exercises.get(position)).days));
        Log.v("elite"," elite: "+((TrainingPlan) exercises.get(position)).isElite);
        // When UserService.isEnabled is true the badge is always hidden; otherwise it appears only
        // for plans with isElite set. Each branch sets visibility explicitly so a recycled holder
        // never keeps a stale badge.
        if(UserService.isEnabled(context)) {
            ((ExerciseViewHolder) holder).premiumIcon.setVisibility(View.GONE);
        }
        else if (((TrainingPlan) exercises.get(position)).isElite){
            ((ExerciseViewHolder) holder).premiumIcon.setVisibility(View.VISIBLE);
        }
        else{
            ((ExerciseViewHolder) holder).premiumIcon.setVisibility(View.GONE);
        }
        //Load image
        Glide
                .with(context).load(((TrainingPlan) exercises.get(position)).imageUrl)
                .apply(imageOptions).into(((ExerciseViewHolder) holder).thumbnail);
    }
    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // SelectionAdapter's empty type gets a placeholder view; all other types become full-width
        // tiles.
        if (viewType == SelectionAdapter.VIEW_TYPE_EMPTY) {
            return new SelectionAdapter.ClickViewHolder(inflater.inflate(R.layout.empty_view_holder, parent, false));
        } else {
            return new ExerciseViewHolder(inflater.inflate(R.layout.full_width_exercise_tile, parent, false));
        }
    }
    /**
     * A null list counts as zero data rows for the base class.
     */
    @Override
    public int getDataCount() {
        if (exercises == null) {
            return 0;
        }
        return exercises.size();
    }
    /**
     * Returns the raw list size, so exercises must be non-null while the adapter is attached.
     */
    @Override
    public int getItemCount() {
        return exercises.size();
    }
    public void setListener(OnExerciseClickListener listener) {
        this.listener = listener;
    }
    public interface OnExerciseClickListener {
        void onExerciseClick(int position, TrainingPlan exercise);
    }
    /**
     * Static accessor that lets the inner holder reach the outer adapter's private listener.
     */
    protected static OnExerciseClickListener getListener(ExerciseAdapter adapter) {
        return adapter.listener;
    }
    class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView countView;
        ImageView thumbnail;
        ImageView premiumIcon;
        private ExerciseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textView_name);
            countView = itemView.findViewById(R.id.textView_count);
            thumbnail = itemView.findViewById(R.id.imageView_icon);
            // Badge whose visibility onBindViewHolder sets on every bind.
            premiumIcon = itemView.findViewById(R.id.imageView_premium);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The plan is re-read from exercises at tap time using the holder's current position.
            ExerciseAdapter.getListener(ExerciseAdapter.this).onExerciseClick(position, ((TrainingPlan) exercises.get(position)));
        }
    }
    /**
     * Static accessors for the holder's private text views, used by onBindViewHolder.
     */
    protected static TextView getNameView(ExerciseViewHolder viewHolder) {
        return viewHolder.nameView;
    }
    protected static TextView getCountView(ExerciseViewHolder viewHolder) {
        return viewHolder.countView;
    }
}
