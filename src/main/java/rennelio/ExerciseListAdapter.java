/*
 * Drives a RecyclerView for editing one workout: a header row with name, description and color,
 * one row per child exercise, a footer with a lap counter, and a chip row for adding exercises
 * when the list is empty. Every bind and edit goes through the shared ExerciseListViewModel, whose
 * getExercise() is the workout being edited. Adapter position 0 is the header, so child i sits at
 * position i + 1. Selection, drag start and header/footer placement come from SelectionAdapter.
 * setWorkout clears selections and rebinds the last row when the child count changes.
 */
package rennelio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.PlusMinusEditview;
import com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup.ExerciseAndGroupActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditViewModel;

import app.alerts.PriceFormatter;
import app.callback.SuccessCallback;
import app.config.AppUtils;
import app.core.TextChangeWatcher;
import app.model.workout.Exercise;
import app.selection.BaseViewHolder;
import app.selection.MoveListener;
import app.selection.SelectionAdapter;
import app.workout.WorkoutStyles;
import exercise.ui.ColorPickerDialog;
import fonts.FontLoader;

import java.util.ArrayList;
import java.util.List;

public class ExerciseListAdapter extends SelectionAdapter implements MoveListener {
  // View type shown in place of the empty row while no workout is loaded.
  static int placeholderViewType = 12;
  /**
   * Child count last seen by setWorkout, used only there to decide whether the last row needs
   * rebinding.
   */
  int itemCount = 0;

  ItemListener itemListener;
  Activity activity;
  /**
   * Loaded once from FontLoader and applied only to each exercise row's detail text.
   */
  Typeface typeface;
  ExerciseListViewModel presenter;

  public ExerciseListAdapter(Activity activity, ItemListener itemListener,
      ExerciseListViewModel presenter) {
    this.itemListener = itemListener;
    this.activity = activity;
    this.presenter = presenter;
    typeface = FontLoader.getTypeface(activity);
    // With the header on, position 0 is the header row, which is why getItem and onItemMove
    // subtract one to reach a child index.
    setHeaderEnabled(true);
    setFooterEnabled(true);
  }


  // Binds the row at the given adapter position.
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // Nothing is bound until a workout is loaded; until then getItemViewType turns the empty row
    // into the placeholder type.
    if (presenter.getExercise() == null) return;
    if (holder instanceof ExerciseViewHolder) {
      final ExerciseViewHolder exerciseHolder = (ExerciseViewHolder) holder;
      Exercise exercise = getItem(position);
      if (exercise == null) return;
      exerciseHolder.itemView.setAlpha(1f);
      // An empty name falls back to the generic exercise string. Names over 60 characters drop to
      // 12sp and all others use 14sp, so a 45-character name gets 14sp.
      exerciseHolder.getNameView().setText(exercise.getName().length() != 0 ? exercise.getName()
          : activity.getString(R.string.exercise));
      if (exercise.getName().length() > 60) {
        exerciseHolder.getNameView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
      } else if (exercise.getName().length() > 30) {
        exerciseHolder.getNameView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
      } else {
        exerciseHolder.getNameView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
      }
      // The color strip is the drag handle. Touching it starts a drag with the position captured
      // at bind time, and returning false leaves the touch unconsumed.
      exerciseHolder.colorView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragStartListener.onStartDrag(exerciseHolder, position);
            Log.v("DRAGGING", "ACTION_DOWN position:" + position);
          }
          return false;
        }
      });
      // Rest rows take the exercise color, show "<n> seconds" in white text and hide both images.
      // The else branch resets each of these properties, since holders are reused.
      if (exercise.isRest) {
        exerciseHolder.containerLayout.setBackgroundColor(exercise.getColor(activity));
        exerciseHolder.getDetailView()
            .setText(exercise.duration + " " + activity.getString(R.string.seconds));
        exerciseHolder.getNameView().setTextColor(Color.WHITE);
        exerciseHolder.thumbnailView.setVisibility(View.GONE);
        exerciseHolder.iconView.setVisibility(View.GONE);
      } else {
        exerciseHolder.iconView.setVisibility(View.VISIBLE);
        exerciseHolder.thumbnailView.setVisibility(View.VISIBLE);
        exerciseHolder.containerLayout.setBackgroundColor(
            ContextCompat.getColor(activity, R.color.cardview_light_background));
        exerciseHolder.getNameView()
            .setTextColor(ContextCompat.getColor(activity, R.color.text_color));
        // Rep-based exercises show the count with an "x" prefix, so 12 reps reads "x12". Timed
        // ones show the duration formatted by PriceFormatter.
        if (exercise.isReps) {
          exerciseHolder.getDetailView()
              .setText("x" + exercise.reps);
        } else {
          exerciseHolder.getDetailView()
              .setText(
                  PriceFormatter.format(exercise.duration));
        }
        // A non-empty URL is loaded by Glide as an animated GIF with the color filter cleared.
        // Otherwise a ripple drawable replaces whatever image a recycled holder held.
        if (exercise.imgUrl != null && exercise.imgUrl.length() != 0) {
          Glide.with(activity)
              .asGif()
              .load(exercise.imgUrl)
              .into(exerciseHolder.thumbnailView);
          exerciseHolder.thumbnailView.setColorFilter(null);
        } else {
          exerciseHolder.thumbnailView.setImageDrawable(
              ContextCompat.getDrawable(activity, R.drawable.background_ripple_black));
        }
      }
      exerciseHolder.cardView.setCardBackgroundColor(exercise.getColor(activity));
      exerciseHolder.getDetailView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
      // The cast requires the card's layout params to be ConstraintLayout params. The card width
      // is fixed at 52dp, converted to pixels.
      ViewGroup.MarginLayoutParams parms =
          (ConstraintLayout.LayoutParams) exerciseHolder.cardView.getLayoutParams();
      parms.width = (int) AppUtils.dpToPx(52f, activity);
      exerciseHolder.cardView.setLayoutParams(parms);
      // In selection mode the checkbox replaces the color strip, so the drag handle is hidden
      // while selecting.
      if (isSelectionActive()) {
        exerciseHolder.selectionBox.setVisibility(View.VISIBLE);
        exerciseHolder.colorView.setVisibility(View.GONE);
      } else {
        exerciseHolder.selectionBox.setVisibility(View.GONE);
        exerciseHolder.colorView.setVisibility(View.VISIBLE);
      }
      exerciseHolder.selectionBox.setChecked(isSelected(position));
    } else if (holder instanceof HeaderViewHolder) {
      final HeaderViewHolder header = (HeaderViewHolder) holder;
      header.nameField.setText(presenter.getExercise().getName());
      header.descriptionField.setText(presenter.getExercise().getDescription());
      header.colorButton.setColor(presenter.getExercise().getColor(activity));
    } else if (holder instanceof CounterViewHolder) {
      final CounterViewHolder counter = (CounterViewHolder) holder;
      // The group is visible only when the workout has at least one child, so an empty workout
      // hides the lap counter.
      counter.counterView.setValue(presenter.getExercise().laps);
      if (presenter.getExercise() != null && presenter.getExercise().children != null &&
          presenter.getExercise().children.size() != 0) {
        counter.counterGroup.setVisibility(View.VISIBLE);
      } else {
        counter.counterGroup.setVisibility(View.GONE);
      }
    } else if (holder instanceof EmptyViewHolder) {
    }
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Header maps to HeaderViewHolder, footer to CounterViewHolder, empty to ChipViewHolder, the
    // placeholder to EmptyViewHolder, and any other type to an exercise row.
    if (viewType == VIEW_TYPE_HEADER) {
      return new HeaderViewHolder(
          inflater.inflate(R.layout.layout_create_workout_header, parent, false));
    }
    if (viewType == VIEW_TYPE_FOOTER) {
      return new CounterViewHolder(
          inflater.inflate(R.layout.layout_create_workout_footer, parent, false));
    }
    if (viewType == VIEW_TYPE_EMPTY) {
      return new ChipViewHolder(
          inflater.inflate(R.layout.listitem_set_empty, parent, false));
    }
    // Checked after the three base types, so the placeholder only works while its value differs
    // from VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER and VIEW_TYPE_EMPTY.
    if (viewType == placeholderViewType) {
      return new EmptyViewHolder(
          inflater.inflate(R.layout.layout_holder_empty, parent, false));
    }
    return new ExerciseViewHolder(
        inflater.inflate(R.layout.listitem_exercise2, parent, false));
  }

  @Override
  public int getDataCount() {
    if (presenter.getExercise() != null && presenter.getExercise().children != null)
      return presenter.getExercise().children.size();
    else return 0;
  }

  public Exercise getItem(int position) {
    // Position 0 and positions past the last child return null. With three children, positions 1
    // to 3 map to indexes 0 to 2, and position 4 returns null.
    if (position != 0 && position <= presenter.getExercise().children.size()) {
      return presenter.getExercise().children.get(position - 1);
    } else return null;
  }

  /**
   * Returns false without acting; the presenter's swaps already happen step by step in onItemMove.
   */
  @Override
  public boolean onMoveFinished(int fromPosition, int toPosition) {
    return false;
  }

  /**
   * Returns a child-list index, not an adapter position, which would be one higher because of the
   * header. An unknown id also yields 0, the same as the first child.
   */
  public int getPositionForId(long id) {
    for (int i = 0; i < presenter.getExercise().children.size(); i++) {
      if (presenter.getExercise().children.get(i).id == id) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Returns null outside selection mode. Otherwise it walks the children by raw index and collects
   * the id of each one isSelectedRaw reports.
   */
  public List getSelectedIds() {
    if (!isSelectionActive()) {
      return null;
    }
    List ids = new ArrayList();
    for (int i = 0; i < presenter.getExercise().children.size(); i++) {
      if (isSelectedRaw(i)) {
        ids.add(presenter.getExercise().children.get(i).id);
      }
    }
    return ids;
  }

  /**
   * Always drops the selection, then compares the new child count (0 for a null workout or a
   * missing list) with itemCount. Going from 0 to 3 stores 3 and rebinds the last adapter
   * position; the lap counter's visibility depends on children existing.
   */
  public void setWorkout(Exercise workout) {
    clearSelections();
    int size = 0;
    if (workout != null && workout.children != null && workout.children.size() != 0) {
      size = workout.children.size();
    }
    if (size != itemCount) {
      itemCount = size;
      notifyItemChanged(getItemCount() - 1);
    }
  }

  @Override
  public boolean onItemMove(final int fromPosition, final int toPosition) {
    // Applies only moves between two exercise rows, removing the header offset from both
    // positions. Dragging position 2 onto 3 swaps children 1 and 2 in the presenter, then the base
    // onItemMove result is returned. Moves touching the header, footer or empty row return false.
    if (getItemViewType(fromPosition) == SelectionAdapter.VIEW_TYPE_ITEM &&
        getItemViewType(toPosition) == SelectionAdapter.VIEW_TYPE_ITEM) {
      presenter.swapExercises(fromPosition - 1, toPosition - 1);
      return super.onItemMove(fromPosition, toPosition);
    }
    return false;
  }

  @Override
  public int getItemViewType(int position) {
    int viewType = super.getItemViewType(position);

    // Only the empty row changes: with no workout it becomes placeholderViewType, so chips that
    // read the workout's id and color never appear without one.
    if (viewType == VIEW_TYPE_EMPTY && presenter.getExercise() == null) return placeholderViewType;

    return viewType;
  }

  /**
   * ------------ Interface------------
   */

  public interface ItemListener {
    public void onItemClick(Exercise exercise, int position, View itemView);

    /**
     * Receives the palette index chosen in the color dialog, not a resolved color.
     */
    public void onHeaderColorChanged(int color);
  }

  /**
   * -----------Classes-----------
   */
  class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      View.OnLongClickListener {
    private TextView nameView, detailView;
    CheckBox selectionBox;
    ImageView iconView, colorView, thumbnailView;
    ConstraintLayout containerLayout;
    MaterialCardView cardView;

    private ExerciseViewHolder(View view) {
      super(view);
      nameView = view.findViewById(R.id.nameView);
      iconView = view.findViewById(R.id.iconView);
      colorView = view.findViewById(R.id.colorView);
      detailView = view.findViewById(R.id.detailView);
      containerLayout = view.findViewById(R.id.containerLayout);
      selectionBox = view.findViewById(R.id.selectionBox);
      thumbnailView = view.findViewById(R.id.thumbnail);
      cardView = view.findViewById(R.id.cardView);
      view.setOnClickListener(this);
      view.setOnLongClickListener(this);
      detailView.setTypeface(typeface);
    }

    private TextView getNameView() {
      return nameView;
    }

    private TextView getDetailView() {
      return detailView;
    }

    @Override
    public void onClick(View v) {
      // In selection mode a tap toggles the row. Otherwise a negative position, as during a layout
      // change, is dropped, and the rest go to the listener adjusted for the header.
      if (isSelectionActive()) {
        toggleSelection(getAdapterPosition());
      } else {
        final int position = getAdapterPosition();
        if (position < 0) {
          return;
        }
        itemListener.onItemClick(getItem(position), adjustForHeader(position), v);
      }
    }

    @Override
    public boolean onLongClick(View v) {
      // Toggles selection in either mode and returns true to consume the event, so no click
      // follows.
      toggleSelection(getAdapterPosition());
      return true;
    }
  }

  class HeaderViewHolder extends BaseViewHolder implements View.OnClickListener {
    CircleButton colorButton;
    EditText nameField, descriptionField;

    private HeaderViewHolder(View view) {
      super(view);
      colorButton = view.findViewById(R.id.colorImageView);
      nameField = view.findViewById(R.id.nameView);
      descriptionField = view.findViewById(R.id.descriptionEditText);
      // Each change the watchers report in the name or description field is pushed to the
      // presenter immediately.
      TextChangeWatcher.attach(nameField).setListener(
          new TextChangeWatcher.TextChangeCallback() {
            @Override
            public void onTextChanged2(String text) {
              Log.v("SAVE", "EDITTEXT CHANGED NAME HeaderViewHolder");
              presenter.updateTitle(text);
            }
          });
      TextChangeWatcher.attach(descriptionField).setListener(
          new TextChangeWatcher.TextChangeCallback() {
            @Override
            public void onTextChanged2(String text) {
              Log.v("SAVE", "EDITTEXT CHANGED DESC HeaderViewHolder");
              presenter.updateDescription(text);
            }
          });

      colorButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showColorPicker();
        }
      });
    }

    public void showColorPicker() {
      // The dialog is given the workout's stored color index. On a pick, the index goes to the
      // presenter and the listener, while the button shows the color resolved from
      // WorkoutStyles.colors.
      ColorPickerDialog colorPicker = new ColorPickerDialog(activity,
          new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int colorIndex) {
              int color = ContextCompat.getColor(activity, WorkoutStyles.colors[colorIndex]);
              presenter.updateColor(colorIndex);
              colorButton.setColor(color);
              itemListener.onHeaderColorChanged(colorIndex);
            }
          },
          presenter.getExercise().color);
      colorPicker.show();
    }


    @Override
    public void onClick(View v) {
    }
  }

  class CounterViewHolder extends BaseViewHolder implements View.OnClickListener {
    Group counterGroup;
    PlusMinusEditview counterView;
    ImageView plusButton, minusButton;

    private CounterViewHolder(View view) {
      super(view);
      counterView = view.findViewById(R.id.counterView);
      minusButton = view.findViewById(R.id.minusButton);
      plusButton = view.findViewById(R.id.plusButton);
      counterGroup = view.findViewById(R.id.counterGroup);
      counterView.setPlus(plusButton);
      counterView.setMinus(minusButton);
      // Connects the plus and minus buttons to the counter with a range of 1 to 100. Each reported
      // value goes to presenter.updateCount.
      counterView.setRange(1, 100);

      counterView.setOnValueChanged(new PlusMinusEditview.OnValueChangedListener() {
        @Override
        public void onValueChanged(int value) {
          presenter.updateCount(value);
        }
      });
    }


    @Override
    public void onClick(View v) {
    }
  }


  public class ChipViewHolder extends BaseViewHolder {
    ChipGroup chipGroup;

    public ChipViewHolder(View view) {
      super(view);
      chipGroup = view.findViewById(R.id.chipGroup);
      // Adds one chip per entry in WorkoutEditViewModel.typeTitleIds, tagged with its index so the
      // click knows which type to create.
      for (int i = 0; i < WorkoutEditViewModel.typeTitleIds.length; i++) {
        Chip chip = new Chip(activity);
        chip.setText(activity.getString(WorkoutEditViewModel.typeTitleIds[i]));
        chip.setClickable(true);
        chip.setTag(i);
        chip.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // On success the callback's object is cast to Long. The next screen is launched with
            // the parent workout's id and color, and 0 for the two other arguments.
            presenter.createExercise((Integer) v.getTag(), new SuccessCallback() {
              @Override
              public void onSuccess(Object object) {
                onCreated((Long) object);
              }

              public void onCreated(Long id) {
                ExerciseAndGroupActivity.launchForExercise(activity,
                    presenter.getExercise().id, 0, 0,
                    presenter.getExercise().color);
              }
            });
          }
        });
        chipGroup.addView(chip);
      }
    }
  }

  public class EmptyViewHolder extends BaseViewHolder {


    public EmptyViewHolder(View view) {
      super(view);
    }
  }


}
