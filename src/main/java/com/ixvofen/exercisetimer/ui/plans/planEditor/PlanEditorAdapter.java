/*
 * Drives a RecyclerView for editing one training plan: a header row with name and description
 * fields, one row per workout, and a footer row with schedule, frequency, note, image, rest and
 * difficulty controls. Every row reads from the plan held by PlanEditorViewModel, and edits made
 * in the header and footer are written back through its setters. Footer controls that change a
 * setting re-bind their own row with notifyItemChanged, so labels and icons follow the new value.
 * Adapter positions are offset by one for the header, so workout index i sits at position i + 1,
 * and getItem and onItemMove subtract that offset. Row taps, the save button and thumbnail-card
 * taps go to the host through Listener.
 */
package com.ixvofen.exercisetimer.ui.plans.planEditor;

import app.model.workout.Workout;
import app.selection.BaseViewHolder;
import app.selection.MoveListener;
import app.selection.SelectionAdapter;
import app.core.TextChangeWatcher;
import app.core.TintedImageButton;
import app.sync.AssetImageLoader;

import fonts.FontLoader;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.PlusMinusEditview;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own MoveListener: drags between workout rows arrive in onItemMove and are applied to
 * the view model's list as they happen.
 */
public class PlanEditorAdapter extends SelectionAdapter implements MoveListener {
    /**
     * Shared with the host screen; its plan is the only source of row data, and its setters
     * receive every edit made in the header and footer.
     */
    PlanEditorViewModel viewModel;
    Listener listener;
    Context context;
    Typeface typeface;

    /**
     * The context is kept for building footer labels, loading the plan image and creating the
     * tinted option buttons.
     */
    public PlanEditorAdapter(Context context, Listener listener, PlanEditorViewModel plannerViewModel) {
        this.listener = listener;
        this.context = context;
        this.viewModel = plannerViewModel;
        typeface = FontLoader.loadTypeface(context);
        // Enable header and footer for the planner editor
        setHeaderEnabled(true);
        setFooterEnabled(true);
    }

    /**
     * Header, footer and empty view types each get their own holder; every other view type is
     * treated as a workout row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(2131558653, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = inflater.inflate(2131558652, parent, false);
            return new SettingsViewHolder(view);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            View view = inflater.inflate(2131558649, parent,   false);
            return new ClickViewHolder(view);
        }
        View v = inflater.inflate(2131558658, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Reads viewModel.getPlan() on every call, so rows show the current in-memory plan; until a
     * plan has loaded, holders are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (viewModel.getPlan() == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder item = (ItemViewHolder) holder;
            item.itemView.setAlpha(1f);//Remove Dragging effect
            // getItem maps the adapter position to the workout list by removing the header offset.
            item.titleView.setText(getItem(position).getName());
            item.iconView.setImageResource(getItem(position).getIconColor());

            // The touch listener is reinstalled on each bind, so the captured position is the one
            // this row was bound at. Returning false leaves the touch unconsumed, so the view's
            // own touch handling still runs.
            item.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dragStartListener.onStartDrag(item, position);
                        Log.v("DRAGGING", "ACTION_DOWN position:" + position);
                    }
                    return false;
                }
            });

            // In selection mode the checkbox replaces the drag handle, so the handle that starts a
            // drag is hidden while a selection is active.
            if (isSelectionActive()) {
                item.selectedBox.setVisibility(View.VISIBLE);
                item.dragHandle.setVisibility(View.GONE);
            } else {
                item.selectedBox.setVisibility(View.GONE);
                item.dragHandle.setVisibility(View.VISIBLE);
            }
            // The checked state is set on every bind, so a recycled holder does not keep another
            // row's tick.
            item.selectedBox.setChecked(isSelected(position));
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // Setting text here may fire the header's text watchers; setDescription returns early
            // when the text equals the stored description, so re-binding posts no save for that
            // field.
            header.nameInput.setText(viewModel.getPlan().getDisplayName());
            header.descriptionInput.setText(viewModel.getPlan().getDescription());
        } else if (holder instanceof SettingsViewHolder) {
            SettingsViewHolder footer = (SettingsViewHolder) holder;
            // Both labels are built by the plan from the context and re-read on each bind, so
            // after cycleRepeatMode or cycleDay the notifyItemChanged call shows the new value.
            footer.repeatButton.setText(viewModel.getPlan().getScheduleLabel(context,2130903043));


            footer.dayButton.setText(viewModel.getPlan().getFrequencyLabel(context, 2131952015, 2131952014, 2131952016));
            footer.noteInput.setText(viewModel.getPlan().getEquipmentUsed());

            Log.v("ASSET","Image looking");
            // An image is shown only when the plan has an imageUuid. The clear button is shown and
            // hidden together with the thumbnail, so it can only be reached when there is an image
            // to clear.
            if(viewModel.getPlan().imageUuid!=null){
                AssetImageLoader.getInstance(context).setImage(viewModel.getPlan().imageUuid, footer.thumbnail);
                footer.clearImageButton.setVisibility(View.VISIBLE);
                footer.thumbnail.setVisibility(View.VISIBLE);
            } else{
                Log.v("ASSET","Image imageUuid null");
                footer.thumbnail.setVisibility(View.GONE);
                footer.clearImageButton.setVisibility(View.GONE);
            }


            // The editor's value comes from plan.days, and its changes go back through
            // setRestSeconds. That setter ignores a value equal to plan.days, so a callback
            // carrying the stored value posts no save.
            footer.repsEditor.setValue(viewModel.getPlan().days);//setRestSeconds
            footer.summaryText.setText(viewModel.getPlan().getDifficultyLabel(context));
            // Difficulty is shown as filled levels: 0 lights only the first icon, 1 the first two,
            // and any other value all three. For example, difficulty 1 gives alphas 0.87, 0.87 and
            // 0.38.
            if (viewModel.getPlan().difficulty == 0) {
                footer.option0Icon.setAlpha(0.87f);
                footer.option1Icon.setAlpha(0.38f);
                footer.option2Icon.setAlpha(0.38f);
            } else if (viewModel.getPlan().difficulty == 1) {
                footer.option0Icon.setAlpha(0.87f);
                footer.option1Icon.setAlpha(0.87f);
                footer.option2Icon.setAlpha(0.38f);
            } else {
                footer.option0Icon.setAlpha(0.87f);
                footer.option1Icon.setAlpha(0.87f);
                footer.option2Icon.setAlpha(0.87f);
            }
        }
    }


    /**
     * Counts only workout rows; a missing plan or a null workout list counts as zero.
     */
    @Override
    public int getDataCount() {
        if (viewModel.getPlan() != null) {
            if (viewModel.getPlan().workouts != null) {
                return viewModel.getPlan().workouts.size();
            }
        }
        return 0;
    }

    /**
     * Returns false without doing anything, because each step of the reorder has already been
     * applied in onItemMove.
     */
    @Override
    public boolean onMoveFinished(int fromPos, int toPos) {
        return false;
    }


    /**
     * Returns null rather than an empty list when selection is off, so callers must check for it.
     * Otherwise it walks data indices 0 to size-1 with isSelectedRaw and collects ids in list
     * order.
     */
    public List<Long> getSelectedIds() {
        if (!isSelectionActive()) {
            return null;
        }
        List<Long> list = new ArrayList<Long>();
        for (int i = 0; i < viewModel.getPlan().workouts.size(); i++) {
            if (isSelectedRaw(i)) {
                list.add(viewModel.getPlan().workouts.get(i).id);
            }
        }
        return list;
    }

    /**
     * Position 0 is the header and any position past the last workout is the footer, so both
     * return null. Example with three workouts: position 1 gives workouts[0], position 3 gives
     * workouts[2], and position 4 gives null. A plan must be loaded before this is called.
     */
    public Workout getItem(int position) {
        if (position == 0 || position > viewModel.getPlan().workouts.size()) {
            return null;
        }
        return viewModel.getPlan().workouts.get(position - 1);
    }

    /**
     * Rebinds every row, header and footer included, from the current plan.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only moves between two workout rows are accepted; a drag onto the header or footer returns
     * false. Positions are shifted down by one before swapping. For example, moving position 2 to
     * position 1 swaps workouts[1] and workouts[0] and saves the new order before the base class
     * handles the move.
     */
    @Override
    public boolean onItemMove(int fromPos, int toPos) {

        if (getItemViewType(fromPos) == VIEW_TYPE_ITEM && getItemViewType(toPos) == VIEW_TYPE_ITEM) {
            viewModel.swapItems(fromPos - 1, toPos - 1);
            return super.onItemMove(fromPos, toPos);
        }
        return false;
    }

    /**
     * Holds one workout row and turns taps into either selection toggles or item clicks, depending
     * on whether selection mode is active.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView titleView;
        ImageView dragHandle;
        ImageView iconView;
        ConstraintLayout container;
        CheckBox selectedBox;

        private ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            dragHandle = itemView.findViewById(R.id.dragHandle);
            iconView = itemView.findViewById(R.id.icon);
            container = itemView.findViewById(R.id.container);
            selectedBox = itemView.findViewById(R.id.selectedBox);
            // The whole row takes taps and long presses; the drag handle only starts drags,
            // through the listener set in onBindViewHolder.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // While a selection is active, a tap toggles the row instead of opening it.
            if (isSelectionActive()) {
                toggleSelection(getAdapterPosition());
            } else {
                //Normal operation - Will be handled by listener
                int position = getAdapterPosition();
                // A negative value from getAdapterPosition() means no usable position, so the click is dropped.
                if (position < 0) {
                    return;
                }
                // The host receives the workout itself together with the position passed through
                // adjustForHeader.
                listener.onItemClicked(getItem(position), adjustForHeader(position));
            }
        }

        /**
         * A long press starts or extends selection by toggling this row. It returns true, so the
         * long press is reported as consumed.
         */
        @Override
        public boolean onLongClick(View view) {
            //Selection mode
            int position = getAdapterPosition();
            if (position < 0) {
                return false;
            }
            toggleSelection(position);
            return true;
        }

    }


    /**
     * Header row with name and description fields that write into the view model as the user
     * types, plus the button that asks the host to save.
     */
    class HeaderViewHolder extends BaseViewHolder implements View.OnClickListener {
        EditText nameInput;
        EditText descriptionInput;
        FloatingActionButton addButton;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            nameInput = itemView.findViewById(R.id.nameEditTxt);
            descriptionInput = itemView.findViewById(R.id.descriptionEditTxt);
            addButton = itemView.findViewById(R.id.fab);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSaveClicked();
                }
            });
            // The watchers are attached once per holder in the constructor rather than on each
            // bind, so a recycled header does not stack listeners. Each change updates the plan in
            // memory and posts to that field's debouncer in the view model.
            TextChangeWatcher.attach(descriptionInput).setListener(new TextChangeWatcher.TextChangeCallback() {
                @Override
                public void onTextChanged2(String text) {
                    viewModel.setDescription(text);
                }
            });
            TextChangeWatcher.attach(nameInput).setListener(new TextChangeWatcher.TextChangeCallback() {
                @Override
                public void onTextChanged2(String text) {
                    viewModel.setName(text);
                }
            });
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Footer row holding the plan settings. Its buttons call the view model and then
     * notifyItemChanged on this row, so onBindViewHolder redraws its labels and icons from the
     * updated plan.
     */
    class SettingsViewHolder extends BaseViewHolder implements View.OnClickListener {
        TextView dayButton, repeatButton;
        ImageView clearImageButton,  minusButton, plusButton,thumbnail, option0Icon, option1Icon, option2Icon;
        TextView summaryText;
        EditText noteInput;
        MaterialCardView thumbnailCard;
        PlusMinusEditview repsEditor;

        private SettingsViewHolder(View itemView) {
            super(itemView);
            option0Icon = itemView.findViewById(R.id.option0Icon);
            option1Icon = itemView.findViewById(R.id.option1Icon);
            option2Icon = itemView.findViewById(R.id.option2Icon);
            summaryText = itemView.findViewById(R.id.summaryText);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            thumbnailCard = itemView.findViewById(R.id.plannerLogoCard);
            noteInput = itemView.findViewById(R.id.messageInput);
            clearImageButton = itemView.findViewById(R.id.clearImageButton);

            dayButton = itemView.findViewById(R.id.dayButton);
            dayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cycleDay steps plan.frequency through 0 to 7 and wraps back to 0; the rebind
                    // shows the new label.
                    viewModel.cycleDay();
                    getAdapter().notifyItemChanged(getAdapterPosition());
                }
            });

            repeatButton = itemView.findViewById(R.id.repeatButton);
            repeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cycleRepeatMode steps plan.scheduleDay through 0, 1 and 2 and then back to
                    // 0.
                    viewModel.cycleRepeatMode();
                    getAdapter().notifyItemChanged(getAdapterPosition());
                }
            });


            //Listeners
            TextChangeWatcher.attach(noteInput).setListener(new TextChangeWatcher.TextChangeCallback() {
                @Override
                public void onTextChanged2(String text) {
                    viewModel.setNote(text);
                }
            });

            thumbnailCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the thumbnail card is handed to the host through onAddExercise.
                    listener.onAddExercise();
                }
            });

            clearImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deletePlan stores a null image path for the plan and reloads it, so a rebind
                    // after the reload hides both the thumbnail and this button.
                    viewModel.deletePlan();
                }
            });

            // Each option asks for its own level. setMode ignores a repeat of the current level
            // and any value outside 0 to 2, so the rebind always reflects whatever difficulty the
            // plan actually holds.
            new TintedImageButton(option0Icon, context, 2131100739, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewModel.setMode(0);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                }
            });

            new TintedImageButton(option1Icon, context, 2131100739, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewModel.setMode(1);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                }
            });

            new TintedImageButton(option2Icon, context, 2131100739, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewModel.setMode(2);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                }
            });

            // The editor is wired to its own plus and minus buttons and limited to 0 through 999.
            // Each change is sent to setRestSeconds, which stores it in plan.days.
            repsEditor = itemView.findViewById(R.id.restSecondsEditor);
            minusButton = itemView.findViewById(R.id.minusButton);
            plusButton = itemView.findViewById(R.id.plusButton);
            repsEditor.setPlus(plusButton);
            repsEditor.setMinus(minusButton);
            repsEditor.setRange(0, 999);
            repsEditor.setOnValueChanged(new PlusMinusEditview.OnValueChangedListener() {
                @Override
                public void onValueChanged(int value) {
                    Log.v("SAVE", "EDIT LAPS FooterViewHolder");
                    viewModel.setRestSeconds(value);
                }
            });
        }

        @Override
        public void onClick(View view) {
        }

        /**
         * Gives the anonymous listeners access to the enclosing adapter for notifyItemChanged.
         */
        final PlanEditorAdapter getAdapter() {
            return PlanEditorAdapter.this;
        }
    }

    /**
     * Implemented by the host screen for actions the adapter does not perform itself; each call is
     * made from a view holder's click handler.
     */
    public interface Listener {
        /**
         * index is the adapter position after adjustForHeader.
         */
        void onItemClicked(Workout workout, int index);

        void onSaveClicked();

        void onAddExercise();
    }
}
