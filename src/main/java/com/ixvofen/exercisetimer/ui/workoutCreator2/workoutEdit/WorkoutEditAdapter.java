/*
 * Binds the edit screen of one workout to a RecyclerView: a header row with the description, one
 * row per ExerciseItem in controller.items, and a footer with laps, video and link fields. A chip
 * row for the empty view type adds template exercises. Items come in three shapes (group end
 * separators, group starts with a flag toggle, and sequential exercises), all drawn by the same
 * ItemViewHolder with different parts shown. Edits go straight to WorkoutEditViewModel through
 * text watchers, the laps picker, chips and the toggle. Drags call controller.moveItem with
 * header-adjusted indexes and save on drop, while clicks and deletions reach the supplied
 * ItemActionListener as data indexes and exercise ids.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import app.model.workout.Exercise;
import app.model.workout.Workout;

import app.core.ColorTouchListener;
import app.core.TextChangeWatcher;

import app.selection.BaseViewHolder;
import app.selection.ItemActionListener;
import app.selection.MoveListener;
import app.selection.SelectionAdapter;

import app.alerts.PriceFormatter;
import app.callback.SuccessCallback;
import fonts.FontLoader;
import items.ExerciseItem;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.PlusMinusEditview;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for editing the exercises of a workout.
 * Shows a description header, the exercise items, a footer (laps, video and link url)
 * and supports drag-to-reorder, swipe-to-delete and selection.
 */
public class WorkoutEditAdapter extends SelectionAdapter implements ItemActionListener, MoveListener {

    /**
     * Holds the workout and the item list; every edit here is written through it and every row
     * reads from it.
     */
    WorkoutEditViewModel controller;
    Activity activity;
    /**
     * Exercise count seen by the last setWorkout call; only a change in it triggers a rebind of
     * the last row.
     */
    int itemCount;
    ItemActionListener listener;
    /**
     * Loaded once here and applied to the laps label, the laps picker and every value text.
     */
    Typeface typeface;
    /**
     * Whether the footer shows its video and link fields; the expand button flips it and
     * onBindViewHolder reads it.
     */
    boolean footerExpanded = false;

    public WorkoutEditAdapter(Activity activity, ItemActionListener listener, WorkoutEditViewModel controller) {
        this.listener = listener;
        this.activity = activity;
        this.controller = controller;
        this.typeface = FontLoader.load(activity);
        // Header and footer rows wrap the data, so adapter positions are offset from indexes in
        // controller.items; getItem and onItemMove account for this.
        setHeaderEnabled(true);
        setFooterEnabled(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header, footer and empty types get their own layouts; every other type uses the mixed
        // exercise layout, whose parts are switched per item in onBindViewHolder.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_workout_header_edit, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_workout_footer_edit, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.item_workout_chips_edit, parent, false);
            return new ChipsViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_workout_exercise_mixed, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound until the controller holds a workout, so rows keep whatever they showed
        // before.
        if (controller.currentWorkout() == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ExerciseItem item = getItem(position);
            Exercise exercise = item.exercise;
            if (exercise == null) {
                return;
            }

            // Reset visibility for all items
            itemHolder.separatorView.setVisibility(View.GONE);
            // Holders are recycled across item shapes, so parts shown by one shape are hidden
            // first and each branch turns on only its own.
            itemHolder.dragOverlay.setVisibility(View.GONE);
            itemHolder.dividerView.setVisibility(View.GONE);
            itemHolder.itemView.setAlpha(1f);

            // Group end rows show only the separator and the left nested group built from the
            // item's children.
            if (item.type == ExerciseItem.TYPE_GROUP_END) {
                // Separator item
                itemHolder.separatorView.setVisibility(View.VISIBLE);
                itemHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.background));

                // Bind left group
                itemHolder.leftGroup.setData(item.children, true);

            } else if (item.type == ExerciseItem.TYPE_GROUP_START) {
                // Nested item
                itemHolder.dragOverlay.setVisibility(View.VISIBLE);

                // Bind right group
                itemHolder.rightGroup.setData(item.children, false);

                itemHolder.titleText.setText(exercise.getName().length() != 0 ? exercise.getName() : activity.getString(R.string.untitled));

                // Titles over 60 characters drop to 14sp; all others use 16sp.
                if (exercise.getName().length() > 60) {
                    itemHolder.titleText.setTextSize(Dimension.SP, 14);
                } else if (exercise.getName().length() > 30) {
                    itemHolder.titleText.setTextSize(Dimension.SP, 16);
                } else {
                    itemHolder.titleText.setTextSize(Dimension.SP, 16);
                }

                // Group starts take the exercise's own color as row background; separators and
                // sequential rows use the plain background color, and sequential ones color their
                // card instead.
                itemHolder.rootLayout.setBackgroundColor(exercise.getColor(activity));

                // Flagged group starts get a stronger drag handle and the on toggle icon;
                // unflagged ones fade the handle to 0.1 alpha.
                if (exercise.flagged) {
                    itemHolder.dragButton.setAlpha(0.6f);
                    itemHolder.toggleButton.setImageResource(R.drawable.ic_toggle_on); //Change to toggle_on icon
                } else {
                    itemHolder.dragButton.setAlpha(0.1f);
                    itemHolder.toggleButton.setImageResource(R.drawable.ic_toggle_off); //change to toggle_off icon
                }

                // A drag starts on touch-down only for flagged group starts; returning false
                // leaves the event to the view's other handlers.
                itemHolder.dragButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (item.exercise.flagged) {
                                dragStartListener.onStartDrag(itemHolder, position);
                                Log.v("DRAGGING", "ACTION_DOWN position:" + position);
                            }
                        }
                        return false;
                    }
                });

                // For example, 3 laps shows "X3".
                itemHolder.countText.setText("X" + exercise.laps);

                // Selection UI
                if (isSelectionActive() && exercise.flagged) {
                    // In selection mode, flagged group starts swap the drag handle for a checkbox;
                    // unflagged ones keep the handle, matching onClick, which refuses to select
                    // them.
                    itemHolder.selectCheckBox.setVisibility(View.VISIBLE);
                    itemHolder.dragButton.setVisibility(View.GONE);
                } else {
                    itemHolder.selectCheckBox.setVisibility(View.GONE);
                    itemHolder.dragButton.setVisibility(View.VISIBLE);
                }
                // The checkbox is set from selection by adapter position even when it is hidden.
                itemHolder.selectCheckBox.setChecked(isSelected(position));

            } else {
                // Sequential item
                itemHolder.bottomGroup.setData(item.children, false);
                // Sequential rows show the bottom nested group of children and a divider.
                itemHolder.dividerView.setVisibility(View.VISIBLE);
                itemHolder.itemView.setAlpha(1f);

                itemHolder.getSubtitleText().setText(exercise.getName().length() != 0 ? exercise.getName() : activity.getString(R.string.untitled));
                if (exercise.getName().length() > 60) {
                    itemHolder.getSubtitleText().setTextSize(Dimension.SP, 14);
                } else if (exercise.getName().length() > 30) {
                    itemHolder.getSubtitleText().setTextSize(Dimension.SP, 16);
                } else {
                    itemHolder.getSubtitleText().setTextSize(Dimension.SP, 16);
                }

                // For sequential rows the icon is the drag handle, and unlike group starts the
                // drag starts on any touch-down, flagged or not.
                itemHolder.iconImage.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            dragStartListener.onStartDrag(itemHolder, position);
                            Log.v("DRAGGING", "ACTION_DOWN position:" + position);
                        }
                        return false;
                    }
                });

                itemHolder.thumbnailView.setVisibility(View.VISIBLE);
                itemHolder.imageView.setVisibility(View.VISIBLE);
                itemHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.background));
                itemHolder.getSubtitleText().setTextColor(ContextCompat.getColor(activity, R.color.medium_gray));

                // Rep exercises show the count, for example 12 reps as "x12"; timed ones pass
                // duration through PriceFormatter.format.
                if (exercise.isReps) {
                    itemHolder.getValueText().setText("x" + exercise.reps);
                } else {
                    itemHolder.getValueText().setText(PriceFormatter.format(exercise.duration));
                }

                // A non-empty imgUrl is loaded by Glide as an animated GIF and any color filter is
                // cleared; a null or empty one falls back to the lotus drawable.
                if (exercise.imgUrl != null && exercise.imgUrl.length() != 0) {
                    Glide.with(activity)
                            .asGif()
                            .load(exercise.imgUrl)
                            .into(itemHolder.imageView);
                    itemHolder.imageView.setColorFilter(null);
                } else {
                    itemHolder.imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.lotus));
                }

                itemHolder.cardView.setCardBackgroundColor(exercise.getColor(activity));

                // Selection UI
                if (isSelectionActive()) {
                    // Sequential rows are selectable whenever selection is active, so the checkbox
                    // replaces the drag icon on all of them.
                    itemHolder.checkBox.setVisibility(View.VISIBLE);
                    itemHolder.iconImage.setVisibility(View.GONE);
                } else {
                    itemHolder.checkBox.setVisibility(View.GONE);
                    itemHolder.iconImage.setVisibility(View.VISIBLE);
                }
                itemHolder.checkBox.setChecked(isSelected(position));
            }

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Header and footer fields are refilled from the current workout on each bind.
            headerHolder.descriptionEdit.setText(controller.currentWorkout().getDescription());
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.lapsPicker.setValue(controller.currentWorkout().laps);

            Log.v("BIND", "FooterViewHolder");
            // The laps control appears only once the workout has at least one exercise; a null or
            // empty list hides it.
            if (controller.currentWorkout() != null && controller.currentWorkout().exercises != null && controller.currentWorkout().exercises.size() != 0) {
                footerHolder.lapsGroup.setVisibility(View.VISIBLE);
            } else {
                footerHolder.lapsGroup.setVisibility(View.GONE);
            }

            // Collapsed shows ic_toggle_on and hides the expanded group; expanded shows
            // ic_toggle_off and reveals it.
            if (!footerExpanded) {
                footerHolder.expandButton.setImageResource(R.drawable.ic_toggle_on); //Change to toggle_on icon
                footerHolder.expandedGroup.setVisibility(View.GONE);
            } else {
                footerHolder.expandButton.setImageResource(R.drawable.ic_toggle_off); //change to toggle_off icon
                footerHolder.expandedGroup.setVisibility(View.VISIBLE);
            }
            footerHolder.videoUrlEdit.setText(controller.currentWorkout().videoUrl);
            footerHolder.linkUrlEdit.setText(controller.currentWorkout().linkUrl);
        } else if (holder instanceof ChipsViewHolder) {

        }
    }

    @Override
    public int getDataCount() {
        // A null item list counts as no data rows.
        if (controller.items == null) return 0;
        return controller.items.size();
    }

    @Override
    public boolean canSwipeRight(RecyclerView.ViewHolder holder) {
        // Right swipes are always refused; canSwipeLeft decides the other direction.
        return false;
    }

    @Override
    public boolean onMoveFinished(int fromPosition, int toPosition) {
        Log.v("moveit", "onItemDrop from: " + fromPosition + "to: " + toPosition);
        // Each step of the drag already reached the controller in onItemMove; on drop the workout
        // is saved once and every row is rebound.
        controller.saveWorkout();
        notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onItemMove(int from, int to) {
        Log.v("moveit", "onItemMove -> from: " + from + "to: " + to);
        // Adapter positions include the header row, so both are shifted down by one before
        // reaching the controller: a drag from row 3 to row 4 moves item 2 to 3. The adapter's own
        // move runs only if the controller accepts it.
        boolean result = controller.moveItem(from - 1, to - 1);
        if (result) {
            return super.onItemMove(from, to);
        } else {
            return false;
        }
    }

    @Override
    public void onItemReleased(int position) {
    }

    @Override
    public void onItemPressed(int position) {
        Log.v("DRAG", "onSwiped ->  position:" + position);
        // Resolves the item at this adapter position and asks the listener to delete its exercise
        // by id; group end separators and positions with no item are ignored.
        ExerciseItem item = getItem(position);
        if (item == null || item.type == ExerciseItem.TYPE_GROUP_END) return; // Can't delete separators directly
        listener.onItemDeleted(item.exercise.id);
    }

    @Override
    public boolean canSwipeLeft(RecyclerView.ViewHolder holder) {
        // Layout position is used here; a negative value means the holder is not laid out, so it
        // cannot be swiped.
        int position = holder.getLayoutPosition();
        if (position < 0) return false;
        ExerciseItem item = getItem(position);
        // Any data row except a group end separator can be swiped left; rows with no item are
        // refused.
        return item != null && item.type != ExerciseItem.TYPE_GROUP_END;
    }

    public void setWorkout(Workout workout) {
        // Selection is cleared on every call, even when the count is unchanged.
        clearSelections();
        // A null workout, a null list or an empty list all count as 0 exercises.
        int currentCount = (workout != null && workout.exercises != null && workout.exercises.size() != 0) ? workout.exercises.size() : 0;
        if (currentCount != itemCount) {
            itemCount = currentCount;
            // Only the last adapter position is rebound when the count changes, for example from 0
            // to 1 exercise.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public ExerciseItem getItem(int position) {
        // The adapter position is mapped to a data index with adjustForHeader; any index outside 0
        // to getDataCount()-1 returns null.
        int index = adjustForHeader(position);
        if (index < 0 || index >= getDataCount()) {
            return null;
        }
        return controller.items.get(index);
    }

    public List getSelectedIds() {
        // Returns null, not an empty list, when selection is off or there are no items; otherwise
        // returns the exercise ids of the selected items, which may be an empty list.
        if (!isSelectionActive()) return null;
        if (controller.items == null) return null;

        List ids = new ArrayList();
        for (int i = 0; i < controller.items.size(); i++) {
            // Selection is queried here by the data index i, not by adapter position.
            if (isSelectedRaw(i)) {
                ids.add(controller.items.get(i).exercise.id);
            }
        }
        return ids;
    }

    /**
     * Returns the first selected item in list order, or null when selection is off, there are no
     * items or nothing is selected.
     */
    public ExerciseItem getSelectedItem() {
        if (!isSelectionActive()) return null;
        if (controller.items == null) return null;

        for (int i = 0; i < controller.items.size(); i++) {
            if (isSelectedRaw(i)) {
                return controller.items.get(i);
            }
        }
        return null;
    }

    class HeaderViewHolder extends BaseViewHolder implements View.OnClickListener {
        EditText descriptionEdit;

        private HeaderViewHolder(View itemView) {
            super(itemView);

            descriptionEdit = itemView.findViewById(R.id.descriptionEdit);

            // The watcher is attached once per holder, so every edit to the description reaches
            // controller.setSubtitle whichever bind filled the field.
            TextChangeWatcher.attach(descriptionEdit).setListener(new TextChangeWatcher.TextChangeCallback() {
                @Override
                public void onTextChanged2(String newContent) {
                    Log.v("SAVE", "EDITTEXT CHANGED DESC HeaderViewHolder");
                    controller.setSubtitle(newContent);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }

    class FooterViewHolder extends BaseViewHolder implements View.OnClickListener {

        EditText videoUrlEdit;
        EditText linkUrlEdit;
        PlusMinusEditview lapsPicker;
        ImageView plusButton;
        ImageView minusButton;
        TextView lapsLabel;
        ImageView expandButton;
        Group expandedGroup;
        Group lapsGroup;

        private FooterViewHolder(View itemView) {
            super(itemView);
            lapsPicker = itemView.findViewById(R.id.lapsPicker);
            minusButton = itemView.findViewById(R.id.minusButton);
            plusButton = itemView.findViewById(R.id.plusButton);
            lapsGroup = itemView.findViewById(R.id.lapsGroup);

            lapsLabel = itemView.findViewById(R.id.lapsLabel);
            lapsLabel.setTypeface(typeface);

            // The picker drives its own plus and minus buttons and keeps values from 1 to 100.
            lapsPicker.setPlus(plusButton);
            lapsPicker.setMinus(minusButton);
            lapsPicker.setRange(1, 100);
            // Each laps change is written with controller.setLevel, followed by
            // controller.notifyWorkoutUpdated.
            lapsPicker.setOnValueChanged(new PlusMinusEditview.OnValueChangedListener() {
                @Override
                public void onValueChanged(int newValue) {
                    Log.v("SAVE", "EDIT LAPS FooterViewHolder");
                    controller.setLevel(newValue);
                    controller.notifyWorkoutUpdated();
                }
            });
            lapsPicker.setTypeface(typeface);
            plusButton.setOnTouchListener(new ColorTouchListener(plusButton, activity, R.color.control_white, R.color.control_gray));
            minusButton.setOnTouchListener(new ColorTouchListener(minusButton, activity, R.color.control_white, R.color.control_gray));

            videoUrlEdit = itemView.findViewById(R.id.videoUrlEdit);

            // Video url edits are stored through controller.setNote.
            TextChangeWatcher.attach(videoUrlEdit).setListener(new TextChangeWatcher.TextChangeCallback() {
                @Override
                public void onTextChanged2(String newContent) {
                    Log.v("SAVE", "EDITTEXT CHANGED video url");
                    controller.setNote(newContent);
                }
            });

            // The icon is wrapped so DrawableCompat.setTint can apply the dark gray tint; if the
            // drawable fails to load, the field shows no icon.
            Drawable videoIcon = ContextCompat.getDrawable(activity, R.drawable.ic_camera);
            if (videoIcon != null) {
                videoIcon = DrawableCompat.wrap(videoIcon);
                DrawableCompat.setTint(videoIcon, ContextCompat.getColor(activity, R.color.dark_gray));
                videoUrlEdit.setCompoundDrawablesWithIntrinsicBounds(videoIcon, null, null, null);
            }

            linkUrlEdit = itemView.findViewById(R.id.linkUrlEdit);
            // Link url edits are stored through controller.setDescription; its icon is tinted the
            // same way as the video field's.
            TextChangeWatcher.attach(linkUrlEdit).setListener(new TextChangeWatcher.TextChangeCallback() {
                @Override
                public void onTextChanged2(String newContent) {
                    Log.v("SAVE", "EDITTEXT CHANGED link url");
                    controller.setDescription(newContent);
                }
            });
            Drawable linkIcon = ContextCompat.getDrawable(activity, R.drawable.ic_camera);
            if (linkIcon != null) {
                linkIcon = DrawableCompat.wrap(linkIcon);
                DrawableCompat.setTint(linkIcon, ContextCompat.getColor(activity, R.color.dark_gray));
                linkUrlEdit.setCompoundDrawablesWithIntrinsicBounds(linkIcon, null, null, null);
            }

            expandButton = itemView.findViewById(R.id.expandButton);
            // Flips footerExpanded and rebinds every row; the footer's group visibility and icon
            // follow on its next bind.
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerExpanded = !footerExpanded;
                    notifyDataSetChanged();
                }
            });

            expandedGroup = itemView.findViewById(R.id.expandGroup);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public class ChipsViewHolder extends BaseViewHolder {
        ChipGroup chipGroup;

        public ChipsViewHolder(View itemView) {
            super(itemView);
            chipGroup = itemView.findViewById(R.id.chipGroup);
            // One chip is built per entry of typeTitleIds, with its index stored as the tag.
            for (int i = 0; i < WorkoutEditViewModel.typeTitleIds.length; i++) {
                Chip chip = new Chip(activity);

                chip.setText(activity.getString(WorkoutEditViewModel.typeTitleIds[i]));
                chip.setClickable(true);
                chip.setTag(i);
                chip.setGravity(Gravity.CENTER);

                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag index tells addTemplateItem which template to add; the callback
                        // gets the result as an Object and casts it to Long.
                        controller.addTemplateItem((Integer) v.getTag(), new SuccessCallback() {
                            @Override
                            public void onSuccess(Object inputObject) {
                                Long id = (Long) inputObject;
                            }
                        });
                    }
                });

                chipGroup.addView(chip);
            }
        }
    }

    /**
     * One holder serves all three item shapes; onBindViewHolder decides which of its parts are
     * visible.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView titleText;
        TextView countText;
        private TextView subtitleText;
        private TextView valueText;
        // Drag handle of sequential items
        ImageView iconImage;
        ImageView dragButton;
        ImageView toggleButton;

        View dividerView;

        ConstraintLayout rootLayout;
        ImageView imageView;
        ImageView thumbnailView;
        MaterialCardView cardView;
        CheckBox checkBox;
        CheckBox selectCheckBox;
        View separatorView;
        View dragOverlay;

        NestedGroupView leftGroup;
        NestedGroupView rightGroup;
        NestedGroupView bottomGroup;

        private ItemViewHolder(View itemView) {
            super(itemView);
            separatorView = itemView.findViewById(R.id.separatorView);
            leftGroup = itemView.findViewById(R.id.leftGroup);

            selectCheckBox = itemView.findViewById(R.id.selectCheckBox);

            dragOverlay = itemView.findViewById(R.id.dragOverlay);
            dividerView = itemView.findViewById(R.id.dividerView);

            rightGroup = itemView.findViewById(R.id.rightGroup);

            titleText = itemView.findViewById(R.id.titleText);
            countText = itemView.findViewById(R.id.countText);
            dragButton = itemView.findViewById(R.id.dragButton);
            toggleButton = itemView.findViewById(R.id.toggleButton);
            // Flipping the flag changes whether a group start can be dragged or selected. So the
            // controller rebuilds its items, selection is dropped because positions may have
            // shifted, and every row is rebound.
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A negative position means the holder is detached or waiting for a layout
                    // update.
                    if (position < 0) return;
                    ExerciseItem item = getItem(position);
                    boolean flagged = !item.exercise.flagged;
                    item.exercise.flagged = flagged;
                    controller.rebuildItems();
                    clearSelections();
                    notifyDataSetChanged();
                }
            });

            bottomGroup = itemView.findViewById(R.id.bottomGroup);
            subtitleText = itemView.findViewById(R.id.subtitleText);
            iconImage = itemView.findViewById(R.id.iconImage);

            valueText = itemView.findViewById(R.id.valueText);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            checkBox = itemView.findViewById(R.id.checkBox);
            imageView = itemView.findViewById(R.id.imageView);
            thumbnailView = itemView.findViewById(R.id.thumbnailView);
            cardView = itemView.findViewById(R.id.cardView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // Apply font to value text
            valueText.setTypeface(typeface);
        }

        private TextView getValueText() {
            return valueText;
        }

        private TextView getSubtitleText() {
            return subtitleText;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0) return;
            ExerciseItem item = getItem(position);
            // Separators ignore clicks. In selection mode a click toggles selection, except on
            // unflagged group starts; otherwise the listener gets the item and its data index.
            if (item.type == ExerciseItem.TYPE_GROUP_END) return; // No selection for separators
            if (isSelectionActive()) {
                if (item.type == ExerciseItem.TYPE_GROUP_START && !item.exercise.flagged) return;
                toggleSelection(position);
            } else {
                listener.onItemClick(getItem(position), adjustForHeader(position));
            }
        }

        /**
         * Toggles selection under the same rules as onClick. Returns true so the long click is
         * consumed and no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // Applies the same guards as onClick; returning false lets the long press fall through
            // when nothing is toggled.
            if (position < 0) return false;
            ExerciseItem item = getItem(position);
            if (item.type == ExerciseItem.TYPE_GROUP_END) return false;
            if (item.type == ExerciseItem.TYPE_GROUP_START && !item.exercise.flagged) return false;
            toggleSelection(position);
            return true;
        }
    }

    /**
     * Callbacks the screen supplies: a click passes the item and its data index, and a deletion
     * passes the exercise id.
     */
    public interface ItemActionListener {
        void onItemClick(ExerciseItem itemObject, int position);

        void onItemDeleted(Long id);
    }
}
