/*
 * Shows one workout from WorkoutViewModel in a RecyclerView: a stats header first, then the
 * flattened exercise rows, then a footer with a link and a video. getItemViewType adds
 * VIEW_TYPE_ROWS to each item's type, and onCreateViewHolder uses that to pick a group header, a
 * group-end spacer or an exercise row. onBindViewHolder fills each holder from viewModel.items or
 * the loaded workout. Holders call back into the view model: collapsing a group or switching the
 * list mode rebuilds viewModel.items, and notifyDataSetChanged then redraws every row. The footer
 * holder stores its player view in the shared videoPlayer field, which releaseVideo releases.
 */
package com.ixvofen.exercisetimer.ui.Workout;

import app.alerts.PriceFormatter;
import app.config.AppUtils;
import items.ExerciseItem;
import app.model.workout.Exercise;
import app.selection.BaseViewHolder;
import app.selection.SelectionAdapter;
import fonts.FontLoader;
import app.drasalia.WorkoutFlattener;

import api.UserService;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.weight.WeightActivity;
import com.ixvofen.exercisetimer.ui.WebActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.List;

public class WorkoutAdapter extends SelectionAdapter {

    /**
     * Row types start here, past the adapter's own header, item, footer and empty types.
     */
    static final int VIEW_TYPE_ROWS = 10;

    Context context;
    Lifecycle lifecycleOwner;
    Typeface typeface;
    OnWorkoutClickListener listener;
    WorkoutViewModel viewModel;
    YouTubePlayerView videoPlayer;
    /**
     * Built once per adapter and passed to initialize in each VideoViewHolder this adapter
     * creates.
     */
    IFramePlayerOptions playerOptions = new IFramePlayerOptions.Builder()
            .controls(1)
            .ccLoadPolicy(1)
            .ivLoadPolicy(3)
            .rel(0)
            .build();


    // Icon shown for each list mode, indexed by the view model's mode
    int[] iconResources = new int[]{
            R.drawable.ic_unfold_less_24dp,
            R.drawable.ic_unfold_more_24dp,
            R.drawable.ic_unfold_either_24dp};


    /**
     * The header and footer slots enabled here are the ones onCreateViewHolder fills with the
     * stats holder and the video holder.
     */
    public WorkoutAdapter(Context context, Lifecycle lifecycleOwner,
                          OnWorkoutClickListener listener, WorkoutViewModel viewModel) {
        this.listener = listener;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        // Loaded once and reused by the holders for their numeric text views.
        typeface = FontLoader.load(context);
        setHeaderEnabled(true);
        setFooterEnabled(true);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound until loadWorkout has stored a workout, so early binds leave views as
        // they were inflated or recycled.
        if (viewModel.getWorkout() == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // getItem maps the adapter position through adjustForHeader into viewModel.items.
            ExerciseItem exerciseItem = getItem(position);
            itemHolder.getSubtitle().setVisibility(View.VISIBLE);
            itemHolder.getTitle().setText(exerciseItem.exercise.getName());
            // Longer names get smaller text: a 45-character name gets 14sp, a 61-character name
            // gets 13sp, and 30 or fewer characters get 18sp.
            if (exerciseItem.exercise.getName().length() > 60) {
                itemHolder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else if (exerciseItem.exercise.getName().length() > 30) {
                itemHolder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                itemHolder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            // Both images are hidden first and exactly one is shown again below, so a recycled
            // holder never keeps the other row's image.
            itemHolder.image.setVisibility(View.GONE);
            itemHolder.secondaryImage.setVisibility(View.GONE);
            // A null or empty imgUrl falls back to a tinted icon. mutate() gives this row its own
            // drawable state before the exercise colour is applied.
            if (exerciseItem.exercise.imgUrl == null || exerciseItem.exercise.imgUrl.length() == 0) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_fitness_center_black_24dp).mutate();
                itemHolder.secondaryImage.setImageDrawable(drawable);
                itemHolder.secondaryImage.setColorFilter(exerciseItem.exercise.getColor(context));
                itemHolder.secondaryImage.setVisibility(View.VISIBLE);
            } else {
                // Glide loads the URL as a GIF into the main image. The colour filter is cleared
                // so the image shows its own colours.
                com.bumptech.glide.Glide.with(context).asGif().load(exerciseItem.exercise.imgUrl).into(itemHolder.image);
                itemHolder.image.setColorFilter(null);
                itemHolder.image.setVisibility(View.VISIBLE);
            }
            itemHolder.card.setCardBackgroundColor(exerciseItem.exercise.getColor(context));
            // Rep exercises show the count, for example "x12". Timed exercises show their duration
            // as formatted by PriceFormatter.format.
            if (exerciseItem.exercise.isReps) {
                itemHolder.getSubtitle().setText("x" + exerciseItem.exercise.reps);
            } else {
                String price = PriceFormatter.format(exerciseItem.exercise.duration);
                itemHolder.getSubtitle().setText(price);
            }
            // Indents the row's guide line by the item's nesting level.
            itemHolder.lineView.setNestedLevel(exerciseItem.level);
        } else if (holder instanceof HeaderViewHolder) {
            ExerciseItem exerciseItem = getItem(position);
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.getTitle().setText(exerciseItem.exercise.getName());
            // Levels 0 and 1 use 22sp at full opacity, level 2 uses 18sp at 0.8, and anything
            // deeper uses 16sp at 0.6.
            if (exerciseItem.level == 1 || exerciseItem.level == 0) {
                headerHolder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                headerHolder.getSubtitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                headerHolder.getTitle().setAlpha(1.0f);
                headerHolder.getSubtitle().setAlpha(1.0f);
            } else if (exerciseItem.level == 2) {
                headerHolder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                headerHolder.getSubtitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                headerHolder.getTitle().setAlpha(0.8f);
                headerHolder.getSubtitle().setAlpha(0.8f);
            } else {
                headerHolder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                headerHolder.getSubtitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                headerHolder.getTitle().setAlpha(0.6f);
                headerHolder.getSubtitle().setAlpha(0.6f);
            }

            // Header lines use level minus one, so a level-2 group header draws a nesting level of
            // 1.
            headerHolder.lineView.setNestedLevel(exerciseItem.level - 1);

            // The arrow points down when the group is expanded and right when it is collapsed. The
            // flag is flipped by the expandIcon click handler.
            if (!exerciseItem.exercise.collapsed) {
                headerHolder.expandIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            } else {
                headerHolder.expandIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
            }
            // The lap count, for example "x3", appears only in grouped mode. In other modes the
            // subtitle is hidden.
            if (viewModel.mode == WorkoutFlattener.MODE_GROUPED) {
                headerHolder.getSubtitle().setText("x" + exerciseItem.exercise.laps);
                headerHolder.getSubtitle().setVisibility(View.VISIBLE);
            } else {
                headerHolder.getSubtitle().setVisibility(View.GONE);
            }
        } else if (holder instanceof SpacerViewHolder) {
            ExerciseItem exerciseItem = getItem(position);
            SpacerViewHolder spacerHolder = (SpacerViewHolder) holder;
            spacerHolder.lineView.setNestedLevel(exerciseItem.level - 1);
            // The cast requires the spacer layout to place line_view inside a ConstraintLayout.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) spacerHolder.lineView.getLayoutParams();

            // Spacer height shrinks with depth: 21dp for levels 0 and 1, 18dp for level 2, and
            // 14dp deeper, converted to pixels.
            if (exerciseItem.level == 1 || exerciseItem.level == 0) {
                layoutParams.height = (int) AppUtils.dpToPx(21, context);
            } else if (exerciseItem.level == 2) {
                layoutParams.height = (int) AppUtils.dpToPx(18, context);
            } else {
                layoutParams.height = (int) AppUtils.dpToPx(14, context);
            }
            // Setting the params again applies the changed height.
            spacerHolder.lineView.setLayoutParams(layoutParams);
        } else if (holder instanceof StatsViewHolder) {
            StatsViewHolder statsHolder = (StatsViewHolder) holder;
            // Calories show only when a user weight is stored, since loadWorkout computes totals
            // from that weight. Otherwise the row shows "--" and an edit button that opens
            // WeightActivity.
            if (UserService.hasWeight(context)) {
                statsHolder.weightText.setText("" + viewModel.getWorkout().getCalories());
                statsHolder.editButton.setVisibility(View.GONE);
            } else {
                statsHolder.weightText.setText("--");
                statsHolder.editButton.setVisibility(View.VISIBLE);
            }
            // repsText receives the formatted duration and timeText receives the total exercise
            // count.
            statsHolder.repsText.setText("" + viewModel.getWorkout().getFormattedDuration());
            statsHolder.timeText.setText("" + viewModel.getWorkout().getTotalExerciseCount());
            statsHolder.notesText.setText(viewModel.getWorkout().getDescription());
            // With 3 laps this shows "x3" followed by the rounds string.
            statsHolder.setsText.setText("x" + viewModel.getWorkout().laps + context.getString(R.string.rounds));
            // getDescription must not return null here. An empty description hides both the notes
            // text and its divider.
            if (viewModel.getWorkout().getDescription().length() == 0) {
                statsHolder.notesText.setVisibility(View.GONE);
                statsHolder.notesDivider.setVisibility(View.GONE);
            } else {
                statsHolder.notesText.setVisibility(View.VISIBLE);
                statsHolder.notesDivider.setVisibility(View.VISIBLE);
            }
            // The mode-toggle icon shows only when loadWorkout found a flagged exercise.
            if (viewModel.trackingEnabled) {
                statsHolder.icon.setVisibility(View.VISIBLE);
            } else {
                statsHolder.icon.setVisibility(View.GONE);
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // The link row and the video group are shown independently. loadVideo does nothing
            // until the player has reported ready.
            if (viewModel.getWorkout().hasLinkUrl()) {
                videoHolder.titleGroup.setVisibility(View.VISIBLE);
                videoHolder.linkText.setText(viewModel.getWorkout().linkUrl);
            } else {
                videoHolder.titleGroup.setVisibility(View.GONE);
            }
            if (viewModel.getWorkout().hasVideoUrl()) {
                videoHolder.descriptionGroup.setVisibility(View.VISIBLE);
                videoHolder.loadVideo();
            } else {
                videoHolder.descriptionGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header and footer slots come first. The remaining types come from ExerciseItem.type,
        // and any unmatched type falls back to a plain exercise row.
        if (viewType == VIEW_TYPE_HEADER) {
            return new StatsViewHolder(inflater.inflate(R.layout.item_workout_header, parent, false));
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return new VideoViewHolder(inflater.inflate(R.layout.item_workout_footer, parent, false));
        } else if (viewType == VIEW_TYPE_EMPTY) {
            // The empty state uses the generic message layout.
            return new ClickViewHolder(inflater.inflate(R.layout.item_message, parent, false));
        } else if (viewType == VIEW_TYPE_ROWS + ExerciseItem.TYPE_GROUP_START) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_exercise_header, parent, false));
        } else if (viewType == VIEW_TYPE_ROWS + ExerciseItem.TYPE_GROUP_END) {
            return new SpacerViewHolder(inflater.inflate(R.layout.item_exercise_header_spacer, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_exercise, parent, false));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero data rows.
        List items = viewModel.items;
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public ExerciseItem getItem(int position) {
        // Positions greater than getItemCount() return null.
        if (position > getItemCount()) {
            return null;
        }
        // adjustForHeader turns the adapter position into an index in viewModel.items, skipping
        // the stats header slot.
        return ((ExerciseItem) viewModel.items.get(adjustForHeader(position)));
    }

    /**
     * Only the player stored last is released, because each new VideoViewHolder overwrites
     * videoPlayer. Calling this before any footer exists does nothing.
     */
    protected void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.release();
            Log.v("video", "release");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only data rows are remapped. An item of type TYPE_GROUP_START reports VIEW_TYPE_ROWS
        // plus that type, which onCreateViewHolder matches to a header holder.
        if (super.getItemViewType(position) == SelectionAdapter.VIEW_TYPE_ITEM) {
            return VIEW_TYPE_ROWS + getItem(position).type;
        }
        return super.getItemViewType(position);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView subtitleText;
        ImageView expandIcon;

        RelativeLayout levelLayout;
        NestedLineView lineView;

        ConstraintLayout layout;


        private HeaderViewHolder(View v) {
            super(v);

            titleText = (TextView) v.findViewById(R.id.header_title);
            subtitleText = (TextView) v.findViewById(R.id.laps_text);
            layout = (ConstraintLayout) v.findViewById(R.id.layout);
            levelLayout = (RelativeLayout) v.findViewById(R.id.auto_layout);
            lineView = v.findViewById(R.id.line_view);
            expandIcon = v.findViewById(R.id.expand_icon);

            // Collapsing flips the flag on the shared Exercise object and re-flattens the workout,
            // which adds or removes the group's rows. That is why the whole list is redrawn. A
            // negative position means the holder is not currently bound.
            expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position < 0) return;
                    ExerciseItem item = getItem(position);
                    item.exercise.collapsed = !item.exercise.collapsed;
                    viewModel.updateItems();
                    notifyDataSetChanged();

                }
            });
        }

        public TextView getTitle() {
            return titleText;
        }

        public TextView getSubtitle() {
            return subtitleText;
        }
    }

    class SpacerViewHolder extends RecyclerView.ViewHolder {

        NestedLineView lineView;

        private SpacerViewHolder(View v) {
            super(v);

            lineView = v.findViewById(R.id.line_view);
        }
    }


    class StatsViewHolder extends BaseViewHolder implements View.OnClickListener {
        TextView repsText, timeText, weightText, notesText, setsText;
        View notesDivider;
        ImageView editButton, icon;


        private StatsViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.icon);
            repsText = (TextView) v.findViewById(R.id.reps_text);
            timeText = (TextView) v.findViewById(R.id.time_text);
            weightText = (TextView) v.findViewById(R.id.weight_text);
            notesText = (TextView) v.findViewById(R.id.notes_text);
            setsText = (TextView) v.findViewById(R.id.laps_text);
            notesDivider = v.findViewById(R.id.notes_divider);
            editButton = (ImageView) v.findViewById(R.id.edit_button);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the weight screen. Calories appear on a later bind once a weight is
                    // stored.
                    WeightActivity.start(context);
                }
            });

            repsText.setTypeface(typeface);
            timeText.setTypeface(typeface);
            weightText.setTypeface(typeface);

            // toggleMode advances the mode and rebuilds items, and the icon then comes from
            // iconResources at the new mode. For example, mode 2 wraps to 0 and shows
            // ic_unfold_less.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.toggleMode();
                    icon.setImageResource(outerAdapter().iconResources[viewModel.mode]);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {
        }

        /**
         * Gives the click handler access to the enclosing adapter's iconResources.
         */
        final WorkoutAdapter outerAdapter() {
            return WorkoutAdapter.this;
        }
    }

    class VideoViewHolder extends BaseViewHolder implements View.OnClickListener {
        Group titleGroup;
        TextView titleText;
        TextView linkText;
        ConstraintLayout linkLayout;
        ConstraintLayout mainLayout;
        Group descriptionGroup;
        YouTubePlayer player;

        private VideoViewHolder(View v) {
            super(v);
            titleGroup = (Group) v.findViewById(R.id.title_group);
            descriptionGroup = (Group) v.findViewById(R.id.description_group);
            // Both groups start hidden until onBindViewHolder decides what the workout has.
            descriptionGroup.setVisibility(View.GONE);
            titleGroup.setVisibility(View.GONE);
            linkText = (TextView) v.findViewById(R.id.link_text);
            linkLayout = (ConstraintLayout) v.findViewById(R.id.link_layout);
            // Opens the workout's link URL in WebActivity, titled with the video string.
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.start(context, viewModel.getWorkout().linkUrl, context.getString(R.string.video));
                }
            });
            // The view is kept in the adapter field so releaseVideo can reach it. Registering it
            // with the lifecycle ties the player to the screen's lifecycle.
            videoPlayer = (YouTubePlayerView) v.findViewById(R.id.youtube_view);
            lifecycleOwner.addObserver(videoPlayer);
            videoPlayer.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    // The ready player is stored before loadVideo runs, so a video that was bound
                    // earlier is cued now.
                    player = youTubePlayer;
                    loadVideo();
                }
            }, playerOptions);
        }

        /**
         * Called both from binding and from onReady. Whichever call comes after the player is
         * ready does the cueing.
         */
        public void loadVideo() {
            if (player == null) {
                return;
            }
            if (viewModel.getWorkout() == null) return;
            // cueVideo prepares the video from the start without playing it.
            String videoId = AppUtils.extractYoutubeId(viewModel.getWorkout().videoUrl);
            player.cueVideo(videoId, 0);
        }

        @Override
        public void onClick(View view) {
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        NestedLineView lineView;

        private TextView titleText;
        private TextView subtitleText;
        ConstraintLayout layout;

        ImageView image;
        ImageView secondaryImage;
        MaterialCardView card;


        private ItemViewHolder(View v) {
            super(v);
            lineView = v.findViewById(R.id.line_view);
            titleText = (TextView) v.findViewById(R.id.title);
            subtitleText = (TextView) v.findViewById(R.id.reps_text);
            layout = (ConstraintLayout) v.findViewById(R.id.layout);
            image = (ImageView) v.findViewById(R.id.image);
            secondaryImage = (ImageView) v.findViewById(R.id.secondary_image);
            card = (MaterialCardView) v.findViewById(R.id.card);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            subtitleText.setTypeface(typeface);
        }

        public TextView getTitle() {
            return titleText;
        }

        public TextView getSubtitle() {
            return subtitleText;
        }

        @Override
        public void onClick(View view) {
            // While selection mode is active, a tap toggles the row's selection instead of opening
            // the exercise.
            if (isSelectionActive()) {
                toggleSelection(getAdapterPosition());
                return;
            }
            int position = getAdapterPosition();
            if (position < 0) return;
            // The listener receives the exercise and its index in viewModel.items, not the adapter
            // position.
            listener.onItemClick(getItem(position).exercise, adjustForHeader(position), view);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }


    /**
     * Receives taps on exercise rows made outside selection mode.
     */
    public interface OnWorkoutClickListener {
        void onItemClick(Exercise item, int position, View v);
    }
}
