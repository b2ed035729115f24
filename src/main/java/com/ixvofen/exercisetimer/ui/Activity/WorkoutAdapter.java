/*
 * Lays out a workout plan as a RecyclerView list in which each round takes one header row followed
 * by one row per step, and marks the step the timer is on. getItem, getRound, getExerciseIndex and
 * toPosition convert between flat adapter positions and plan (round, step) pairs through the
 * controller's plan, while onBindViewHolder reads the controller's timer to fill counts and
 * progress. Binding the current step stores its progress chart in a field, so refreshProgress can
 * update it on each call without a rebind; scrollToItem and scrollToCurrent instead ask for one
 * row to be rebound. The plan must exist before positions are mapped, since only getDataCount
 * checks for a null plan.
 */
package com.ixvofen.exercisetimer.ui.Activity;

import app.alerts.PriceFormatter;
import fonts.FontLoader;
import app.model.workout.ExerciseSegment;
import app.selection.SelectionAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.HorizontalBarChart;

public class WorkoutAdapter extends SelectionAdapter {

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder: round headers,
     * ordinary step rows, and rest steps drawn as section rows.
     */
    protected static int headerType = 10;
    protected static int itemType = 11;
    protected static int sectionType = 12;


    Context context;
    ItemClickListener clickListener;
    Typeface typeface;
    Resources.Theme theme;
    WorkoutViewModel controller;

    /**
     * Reference to the progress view of the current exercise, so its progress can be updated directly
     */
    HorizontalBarChart progressChart;


    /**
     * One scratch buffer shared by every theme.resolveAttribute call during binding; each call
     * overwrites it before its data is read.
     */
    TypedValue typedValue = new TypedValue();

    /**
     * The listener given here handles card taps; taps on the info text use clickListener, which is
     * only set through setClickListener, so they do nothing until it is called.
     */
    public WorkoutAdapter(Context context, ItemClickListener itemClickListener, WorkoutViewModel controller) {
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.controller = controller;
        typeface = FontLoader.load(context);
        this.theme = context.getTheme();
        // SelectionAdapter's own header and footer rows are turned off; round headers here come
        // from the position math below.
        this.setHeaderEnabled(false);
        this.setFooterEnabled(false);

    }

    /**
     * Checks if this item is currently being viewed
     *
     * @param position recycler view position
     * @return if it is the current exercise being viewed
     */
    private boolean isCurrent(int position) {
        // A row is current only when its step index matches the timer's rep index and its round
        // matches the timer's set index, so the same step in other rounds is not marked. Only
        // valid on step rows, since getItem returns null for header positions.
        return getItem(position).stepIndex == controller.timer.getRepIndex() && controller.timer.getSetIndex() == getRound(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound while the controller has no workout, so the row keeps what it last
        // showed.
        if (controller.getWorkout() == null) return;
        if (holder instanceof ItemHolder) {
            ItemHolder holderItem = (ItemHolder) holder;

            ExerciseSegment item = getItem(position);

            boolean isCurrent = isCurrent(position);

            // Holders are recycled, so every view an earlier bind may have hidden is reset to its
            // default visibility before the branches below hide what this item does not use.
            holderItem.arrowView.setVisibility(View.VISIBLE);
            ItemHolder.getCountView(holderItem).setVisibility(View.VISIBLE);
            ItemHolder.getInfoView(holderItem).setVisibility(View.VISIBLE);
            holderItem.separator.setVisibility(View.VISIBLE);
            holderItem.extraSpace.setVisibility(View.GONE);

            ItemHolder.getNameView(holderItem).setText(item.exercise.getName());


            //resize texts if needed
            if (item.exercise.getName().length() > 60) {
                // Longer names get smaller text: a 45-character name takes the second branch and
                // is drawn at 16sp, a 70-character one at 14sp.
                ItemHolder.getNameView(holderItem).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (item.exercise.getName().length() > 30) {
                ItemHolder.getNameView(holderItem).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                ItemHolder.getNameView(holderItem).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }


            // Steps with a parent belong to a group and get the surface colour; the spacer after
            // them shows only when the next row is not grouped too, so a run of grouped steps is
            // spaced as one block. The getDataCount check keeps the lookahead in range, and a
            // following header gives null, leaving the spacer visible.
            if (item.parent != null) {
                holderItem.extraSpace.setVisibility(View.VISIBLE);
                theme.resolveAttribute(R.attr.colorSurface, typedValue, true);
                holderItem.container.setBackgroundColor(typedValue.data);
                if (getDataCount() > position + 1) {
                    ExerciseSegment nextItem = getItem(position + 1);
                    if (nextItem != null && nextItem.parent != null) {
                        holderItem.extraSpace.setVisibility(View.GONE);
                    }
                }

            } else {
                theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true);
                holderItem.container.setBackgroundColor(typedValue.data);
            }


            holderItem.colorStrip.setBackgroundColor(item.exercise.getColor(context));
            holderItem.progressChart.setColor(item.exercise.getColor(context));
            if (isCurrent) {
                if (item.exercise.isReps == false) {
                    holderItem.progressChart.setAnimating(false);
                    // Time-based step: the percent is elapsed milliseconds over duration times
                    // ten, e.g. 15000 ms into a duration of 30 gives 15000 / 300 = 50.
                    holderItem.progressChart.setPercent(controller.timer.getElapsedMillis() / (item.exercise.duration * 10.0f));
                } else {
                    // Rep-based steps have no time target, so the chart runs its own animation
                    // instead of a fill level.
                    holderItem.progressChart.setAnimating(true);
                    holderItem.progressChart.startAnimation();
                }
                // Kept so refreshProgress can update this chart later without rebinding the row.
                progressChart = holderItem.progressChart;

            } else {
                // Cleared because a recycled holder may still show the progress or animation of an
                // earlier current row.
                holderItem.progressChart.setPercent(0);
                holderItem.progressChart.setAnimating(false);
            }


            String thumbnailUrl = item.exercise.imgUrl;
            if (thumbnailUrl == null || thumbnailUrl.length() == 0) {
                Drawable d = ContextCompat.getDrawable(context, R.drawable.dumbbell);
                // mutate gives this row its own drawable state, so the tint set through the
                // ImageView does not change other uses of the same dumbbell resource.
                d = d.mutate();
                holderItem.thumbnail.setImageDrawable(d);
                holderItem.thumbnail.setColorFilter(item.exercise.getColor(context));
            } else {
                Glide.with(context).asBitmap().load(thumbnailUrl).into(holderItem.thumbnail);
                // Removes any tint a recycled holder kept from a placeholder so the loaded image
                // shows its own colours.
                holderItem.thumbnail.setColorFilter(null);
            }


            if (item.exercise.isReps) {
                // Rep-based: the count shows the timer's elapsed seconds and the info shows "x"
                // plus the planned value; the count stays visible only on the current row.
                ItemHolder.getCountView(holderItem).setText(PriceFormatter.format(controller.timer.getElapsedSeconds()));
                ItemHolder.getInfoView(holderItem).setText("x" + item.plannedValue);
                if (isCurrent == false) {
                    ItemHolder.getCountView(holderItem).setVisibility(View.GONE);
                }

            } else {
                if (isCurrent) {
                    // Time-based: the current row counts down the remaining step seconds, other
                    // rows show the full duration; info and separator are not used.
                    ItemHolder.getCountView(holderItem).setText(PriceFormatter.format(controller.timer.getRemainingStepSeconds()));
                } else {
                    ItemHolder.getCountView(holderItem).setText(PriceFormatter.format(item.exercise.duration));
                }
                ItemHolder.getInfoView(holderItem).setVisibility(View.GONE);
                holderItem.separator.setVisibility(View.GONE);
            }

            // With the arrow shown, a time-based row loses its count, while a rep-based row keeps
            // count and arrow together.
            if (item.showArrow) {
                if (!item.exercise.isReps) {
                    //hide duration count since it is replaced by arrow
                    ItemHolder.getCountView(holderItem).setVisibility(View.GONE);
                }
            } else {
                holderItem.arrowView.setVisibility(View.GONE);
            }

            if (isCurrent) {
                // The isRecyclable checks keep setIsRecyclable calls paired, since RecyclerView
                // counts them and each extra false needs its own true. Holding the current row out
                // of recycling keeps the stored progressChart attached to this step.
                if (holderItem.isRecyclable()) {
                    holderItem.setIsRecyclable(false);
                }
            } else {
                if (holderItem.isRecyclable() == false) {
                    holderItem.setIsRecyclable(true);
                }
            }

        } else if (holder instanceof HeaderHolder) {
            // Title from the round_x string with the row's round, e.g. position 5 with 4 steps per
            // round gives round 2.
            HeaderHolder.getTitleView((HeaderHolder) holder).setText(context.getString(R.string.round_x, getRound(position)));
        } else if (holder instanceof SectionHolder) {
            SectionHolder holderItem = (SectionHolder) holder;


            SectionHolder.getTitleView(holderItem).setText(getItem(position).exercise.getName());

            // Same grouped/ungrouped background rule as step rows, applied to the section row.
            if (getItem(position).parent != null) {
                theme.resolveAttribute(R.attr.colorSurface, typedValue, true);
                holderItem.rowLayout.setBackgroundColor(typedValue.data);
            } else {
                theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true);
                holderItem.rowLayout.setBackgroundColor(typedValue.data);
            }


        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // VIEW_TYPE_EMPTY comes from SelectionAdapter; any type not matched here, itemType
        // included, gets the normal step row.
        if (viewType == VIEW_TYPE_EMPTY) {
            return new SelectionAdapter.ClickViewHolder(layoutInflater.inflate(R.layout.exercise_row_adjust, parent, false));
        } else if (viewType == headerType) {
            return new HeaderHolder(layoutInflater.inflate(R.layout.header_row, parent, false));
        } else if (viewType == sectionType) {
            return new SectionHolder(layoutInflater.inflate(R.layout.exercise_row_section, parent, false));
        } else {
            return new ItemHolder(layoutInflater.inflate(R.layout.exercise_row, parent, false));
        }
    }

    @Override
    public int getDataCount() {
        // No rows until a plan exists; then one row per step plus one header per lap, e.g. 3 laps
        // with 12 steps in total gives 15.
        if (controller.plan == null) return 0;
        return controller.plan.getTotalStepCount() + controller.plan.getWorkout().laps;
    }


    /**
     * Gets the adapter position of the current exercise being performed
     *
     * @return recycler position
     */
    public int getCurrentPosition() {
        // 0 while no timer exists; otherwise the current record's step index mapped into the
        // current set.
        if (controller.timer == null) return 0;
        return toPosition(controller.timer.getCurrentRecord().stepIndex);
    }


    public ExerciseSegment getItem(int position) {

        // Each round spans getStepsPerLevel() + 1 positions, the first being its header. With 4
        // steps per round, position 7 is round index 1, slot 2, giving step 1 of round 2;
        // positions 0, 5 and 10 give null.
        int stepsPerLevel = controller.plan.getStepsPerLevel() + 1;
        int round = position / stepsPerLevel;
        int index = position % stepsPerLevel;

        if (index == 0) {
            return null;
        }

        return controller.plan.getAllStep(round + 1, index - 1);
    }

    public int getExerciseIndex(int position) {
        // Same position split as getItem, returning the plan's flat index of that step, or 0 for a
        // header.
        int stepsPerLevel = controller.plan.getStepsPerLevel() + 1;
        int round = position / stepsPerLevel;
        int index = position % stepsPerLevel;

        if (index == 0) {
            return 0;
        }

        return controller.plan.toFlatIndex(round + 1, controller.plan.getAllStep(round + 1, index - 1).stepIndex);
    }

    public int getRound(int position) {
        // 1-based round for any position, headers included: with 4 steps per round, positions 5 to
        // 9 give 2.
        int stepsPerLevel = controller.plan.getStepsPerLevel() + 1;
        int round = position / stepsPerLevel;

        return round + 1;
    }

    public int toPosition(int index) {

        // Inverse of getItem, but always placed in the timer's current set: with 4 steps per round
        // and set 2, index 1 maps to 1 + 1 + 5 = 7. Needs a non-null timer.
        int stepsPerLevel = controller.plan.getStepsPerLevel();
        int itemPosition = index + 1;
        itemPosition += (controller.timer.getSetIndex() - 1) * (stepsPerLevel + 1);
        return itemPosition;
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void scrollToCurrent() {
        if (controller.timer == null) return;
        // The current step is located by the timer's set and rep index.
        scrollToItem(controller.timer.getSetIndex(), controller.timer.getRepIndex());

    }


    public void refreshProgress() {
        if (controller.timer == null) return;
        // Updates the chart stored by the last bind of a current row with the same rule as
        // onBindViewHolder, then invalidate redraws it; nothing happens before such a row has been
        // bound.
        if (progressChart != null) {
            //update progress bar
            ExerciseSegment currentExercise = controller.timer.getCurrentRecord();
            if (currentExercise.exercise.isReps == false) {
                progressChart.setAnimating(false);
                progressChart.setPercent(controller.timer.getElapsedMillis() / (currentExercise.exercise.duration * 10.0f));
            } else {
                progressChart.setAnimating(true);
                progressChart.startAnimation();
            }
            progressChart.invalidate();
        }
    }

    public void scrollToItem(int ancestorId, int elementId) {
        if (controller.timer == null) return;
        // Looks up the step by set and rep index and asks for its row to be rebound with
        // notifyItemChanged; the scroll position itself is not changed, and an unknown step does
        // nothing.
        ExerciseSegment segment = controller.plan.getStep(ancestorId, elementId);
        if (segment != null) {
            notifyItemChanged(toPosition(segment.recordIndex));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types chosen by SelectionAdapter (anything but VIEW_TYPE_ITEM) are kept; otherwise slot
        // 0 of a round is the header, rest steps become section rows and the rest item rows.
        int superType = super.getItemViewType(position);
        if (superType != SelectionAdapter.VIEW_TYPE_ITEM) {
            return superType;
        }
        int stepsPerLevel = controller.plan.getStepsPerLevel() + 1;
        int index = position % stepsPerLevel;

        if (index == 0) {
            return headerType;
        } else {
            if (getItem(position).exercise.isRest) {
                return sectionType;
            }
            return itemType;
        }
    }


    /**
     * Views of one step row; card taps go to itemClickListener and info taps to clickListener,
     * both with the position passed through adjustForHeader.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView nameView;
        private TextView countView;
        private TextView infoView;
        ConstraintLayout container;
        ImageView thumbnail;
        View colorStrip;
        HorizontalBarChart progressChart;
        View separator;
        ImageView arrowView;
        View extraSpace;//used to create space between exercise items
        MaterialCardView cardView;


        private ItemHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            countView = view.findViewById(R.id.count);
            infoView = view.findViewById(R.id.info);
            container = view.findViewById(R.id.container);
            thumbnail = view.findViewById(R.id.thumbnail);
            colorStrip = view.findViewById(R.id.colorStrip);
            progressChart = view.findViewById(R.id.progressChart);
            arrowView = view.findViewById(R.id.arrowItem);
            separator = view.findViewById(R.id.separator);
            extraSpace = view.findViewById(R.id.extra_space);
            cardView = view.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);

            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickListener is read at tap time, so a listener set after this holder was
                    // made still takes effect.
                    if (getOuter().clickListener != null) {
                        ExerciseSegment exercise = getItem(getAdapterPosition());
                        getOuter().clickListener.onItemClick(exercise, ItemHolder.this.getOuter().adjustForHeader(getAdapterPosition()), view);
                    }
                }
            });

            // Count and info use the typeface loaded once in the constructor.
            infoView.setTypeface(typeface);
            countView.setTypeface(typeface);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition is NO_POSITION while the item is removed or a layout is pending,
            // so the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            itemClickListener.onItemClick(getItem(position), adjustForHeader(position), v);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }

        static TextView getCountView(ItemHolder holder) {
            return holder.countView;
        }

        static TextView getInfoView(ItemHolder holder) {
            return holder.infoView;
        }

        static TextView getNameView(ItemHolder holder) {
            return holder.nameView;
        }


        /**
         * Lets the anonymous info listener reach the enclosing adapter.
         */
        final WorkoutAdapter getOuter() {
            return WorkoutAdapter.this;
        }
    }


    /**
     * Round header row; only its title is bound.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView;


        ConstraintLayout container;

        private HeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            container = view.findViewById(R.id.container);
        }

        static TextView getTitleView(HeaderHolder holder) {
            return holder.titleView;
        }
    }

    /**
     * Row for rest steps; rowLayout carries the background colour.
     */
    class SectionHolder extends RecyclerView.ViewHolder {
        private TextView titleView;


        ConstraintLayout container;
        RelativeLayout rowLayout;

        private SectionHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            container = view.findViewById(R.id.container);
            rowLayout = view.findViewById(R.id.sectionRow);
        }

        static TextView getTitleView(SectionHolder holder) {
            return holder.titleView;
        }
    }


}
