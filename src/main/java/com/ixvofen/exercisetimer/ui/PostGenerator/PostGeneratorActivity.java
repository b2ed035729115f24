/*
 * Renders a workout as shareable image cards, either square or tall story-shaped. The view model
 * loads the workout and flattens it into pageItems. Its load callback stores the workout and calls
 * refreshLayout, which sets the pager's aspect ratio and hands the items to PostPagerAdapter. The
 * adapter asks createPageView for each page, and each card shows the name, repeat count, total
 * minutes, page number and a slice of exercise rows tinted with the current theme color. The theme
 * and format buttons change themeIndex or storyFormat and rebuild every page through
 * refreshLayout. Sharing lays out the current page off-screen, draws it into a bitmap and passes
 * that to MediaExporter.
 */
package com.ixvofen.exercisetimer.ui.PostGenerator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.callback.SuccessCallback;
import app.core.MediaExporter;
import app.core.TimeUtils;
import app.model.workout.Workout;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Workout.NestedLineView;

import items.ExerciseItem;

import dialogs.TooltipHelper;

import me.relex.circleindicator.CircleIndicator;

import fonts.FontLoader;

public class PostGeneratorActivity extends AppCompatActivity {

    PostGeneratorViewModel viewModel;
    Context context;
    Activity activity;
    ConstraintLayout pageContainer;
    ViewPager pager;
    MaterialButton shareButton, orientationButton;
    PostPagerAdapter pagerAdapter;
    /**
     * Theme colors in cycling order; themeIndex points into this array and starts at white.
     */
    public final static int[] colorThemes = {R.color.white, R.color.purple, R.color.blue, R.color.red, R.color.orange, R.color.green, R.color.black};
    int themeIndex = 0;
    MaterialButton nextThemeButton;
    Workout workout;
    Typeface typeface;
    /**
     * false gives a 1:1 square card and a 1080x1080 bitmap; true gives a 1080:1920 card and a
     * 1080x1920 bitmap.
     */
    boolean storyFormat = false;
    CircleIndicator indicator;

    /**
     * The activity finishes in onCreate when this extra is absent, so this is the way to open it.
     */
    public static void start(Context context, long workoutId) {

            Intent intent = new Intent(context, PostGeneratorActivity.class);
            intent.putExtra("key_workout_id", workoutId);
            context.startActivity(intent);

    }


    /**
     * Builds one exercise row: a reps exercise with reps 12 reads "x12 " followed by the
     * repetitions label, and any other exercise shows its duration formatted by TimeUtils.
     */
    public View createExerciseView(LayoutInflater inflater, ExerciseItem item) {
        View view = inflater.inflate(R.layout.feed_item_exercise, null);
        TextView name = view.findViewById(R.id.exercise_name);
        TextView description = view.findViewById(R.id.exercise_detail);
        name.setText(item.exercise.getName());
        NestedLineView nestedLineView = view.findViewById(R.id.nested_line_view);
        nestedLineView.setNestedLevel(item.level);
        nestedLineView.setColor(ContextCompat.getColor(context, R.color.gray));
        //check if exercise uses reps or duration, to display the correct value
        if (item.exercise.isReps) {
            description.setText("x" + item.exercise.reps + " " + getString(R.string.repetitions));
        } else {

            description.setText(TimeUtils.formatDecimalDuration(item.exercise.duration, context));
        }
        View divider = view.findViewById(R.id.divider);
        //toggle divider based on nesting level
        if (item.level > 0) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // The theme color is read when the row is built, so a theme change appears only after
        // refreshLayout has the adapter rebuild its pages.
        description.setTextColor(ContextCompat.getColor(context, colorThemes[themeIndex]));
        return view;
    }

    public View createRestView(LayoutInflater inflater, ExerciseItem item) {
        View view = inflater.inflate(R.layout.feed_item_rest, null);
        NestedLineView nestedLineView = view.findViewById(R.id.nested_line_view);
        nestedLineView.setNestedLevel(item.level);
        nestedLineView.setColor(ContextCompat.getColor(context, R.color.gray));

        return view;
    }

    /**
     * Group header row: a group named "Circuit" with sets 3 reads "Circuit (" + the rounds label +
     * " x3)".
     */
    public View createSetView(LayoutInflater inflater, ExerciseItem item) {
        View view = inflater.inflate(R.layout.feed_item_set, null);
        TextView name = view.findViewById(R.id.exercise_name);
        name.setText(item.exercise.getName() + " (" + getString(R.string.rounds) + " x" + item.exercise.sets + ")");
        NestedLineView nestedLineView = view.findViewById(R.id.nested_line_view);
        nestedLineView.setNestedLevel(item.level);
        nestedLineView.setColor(ContextCompat.getColor(context, R.color.gray));

        return view;
    }


    /**
     * Page p shows items p*7 up to but not including min(size, p*7+7); with 10 items, page 0 shows
     * items 0 to 6 and page 1 shows items 7 to 9.
     */
    public void addPageItems(LayoutInflater inflater, LinearLayout list, int page) {

        int maxItems = 7;
        // Clamping to the list size keeps the last partial page in range, and a page index past
        // the end adds no rows.
        for (int i = page * maxItems; i < Math.min(viewModel.pageItems.size(), (page + 1) * maxItems); i++) {
            if (((ExerciseItem) viewModel.pageItems.get(i)).type == ExerciseItem.TYPE_GROUP_START) {
                list.addView(createSetView(inflater, (ExerciseItem) viewModel.pageItems.get(i)));
            } else if (((ExerciseItem) viewModel.pageItems.get(i)).type == ExerciseItem.TYPE_EXERCISE && !((ExerciseItem) viewModel.pageItems.get(i)).exercise.isRest) {
                list.addView(createExerciseView(inflater, (ExerciseItem) viewModel.pageItems.get(i)));
            } else if (((ExerciseItem) viewModel.pageItems.get(i)).type == ExerciseItem.TYPE_EXERCISE) {
                list.addView(createRestView(inflater, (ExerciseItem) viewModel.pageItems.get(i)));
            }
        }
    }


    /**
     * Wraps around, so after the last color (index 6, black) the next tap returns to index 0.
     */
    void cycleTheme() {
        themeIndex++;
        if (themeIndex >= colorThemes.length) {
            themeIndex = 0;
        }
        refreshLayout();
    }

    /**
     * Builds one complete card; it is used both for the pager pages and for the off-screen page
     * that shareImage draws.
     */
    View createPageView(LayoutInflater inflater, final Workout workout, int pageIndex) {
        View card = inflater.inflate(R.layout.feed_item_post, null);

        //apply aspect ratio

        ConstraintLayout constraintLayout = card.findViewById(R.id.mainLayout);
        // The card's frame gets the same ratio as the pager, so the content lays out in the shape
        // that will be shared.
        View viewToTransform = (ConstraintLayout) card.findViewById(R.id.frame);
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);
        if (storyFormat)
            set.setDimensionRatio(viewToTransform.getId(), "1080:1920");
        else
            set.setDimensionRatio(viewToTransform.getId(), "1:1");

        set.applyTo(constraintLayout);
        TextView nameText = card.findViewById(R.id.workout_name);
        LinearLayout exerciseList = card.findViewById(R.id.list);
        ImageView icon = card.findViewById(R.id.icon);

        TextView page = card.findViewById(R.id.page_number_text);
        TextView repeat = card.findViewById(R.id.repeat_text);
        // The repeat label is shown only for more than one lap and removed from the layout
        // otherwise.
        if (workout.laps > 1) {
            String text = getString(R.string.repeat_x_format, workout.laps);
            repeat.setText(text);
            repeat.setVisibility(View.VISIBLE);
        } else {
            repeat.setVisibility(View.GONE);
        }
        // The page label, for example "2/3", is set only when there are several pages.
        if (viewModel.pageCount > 1) {
            page.setText((pageIndex + 1) + "/" + viewModel.pageCount);
        }

        ConstraintLayout durationFrame = card.findViewById(R.id.layout_duration);
        TextView durationText = card.findViewById(R.id.exercise_detail);
        //convert seconds to minutes
        long minutes = workout.getTotalDurationSeconds() / 60;
        durationText.setText("" + minutes);
        addPageItems(inflater, exerciseList, pageIndex);
        nameText.setText(workout.getName());

        nameText.setTextColor(ContextCompat.getColor(context, colorThemes[themeIndex]));
        durationFrame.setBackgroundColor(ContextCompat.getColor(context, colorThemes[themeIndex]));
        return card;
    }

    /**
     * Reapplies the container's aspect ratio, then resets the adapter's items. Because
     * getItemPosition returns POSITION_NONE, the notify inside setWorkoutItems makes the pager
     * recreate every page with the current theme and format. The indicator is re-attached after
     * the page count may have changed and is hidden when there is a single page.
     */
    void refreshLayout() {
        ConstraintSet set = new ConstraintSet();
        set.clone(pageContainer);
        if (storyFormat)
            set.setDimensionRatio(pager.getId(), "1080:1920");
        else
            set.setDimensionRatio(pager.getId(), "1:1");

        set.applyTo(pageContainer);
        pagerAdapter.setWorkoutItems(workout, viewModel.pageItems);
        indicator.setViewPager(pager);
        if (viewModel.pageCount > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }


    /**
     * Creates a fresh page instead of capturing the on-screen one, so it can be laid out at full
     * bitmap size whatever the screen size.
     */
    void shareImage() {
        //retrieve current page and convert to image

        //create a new detached view with the same layout as the current page, used to cache the view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            Bitmap targetBitmap;
            if (storyFormat) {
                // The bitmap sizes follow the two card ratios: 1080x1920 for the story format and
                // 1080x1080 for the square format.
                targetBitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            } else {
                targetBitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
            }
            Canvas bmpCanvas = new Canvas(targetBitmap);

            //get current page
            View currentPageView = createPageView(inflater, workout, pager.getCurrentItem());
            // measure and lay out the page view at the bitmap's size
            // EXACTLY forces the card to the bitmap size, whatever the screen size. Layout must
            // follow measure before the view can be drawn.
            currentPageView.measure(View.MeasureSpec.makeMeasureSpec(bmpCanvas.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(bmpCanvas.getHeight(), View.MeasureSpec.EXACTLY));
            currentPageView.layout(0, 0, currentPageView.getMeasuredWidth(),
                    currentPageView.getMeasuredHeight());
            // draw the page straight onto the bitmap (a drawing cache is null for a view larger
            // than the screen's cache limit)
            currentPageView.draw(bmpCanvas);
            MediaExporter.shareBitmap(activity, targetBitmap);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_generator);
        this.context = this;
        this.activity = this;
        //init viewmodel
        viewModel = new ViewModelProvider(this).get(PostGeneratorViewModel.class);
        typeface = FontLoader.load(this);
        pageContainer = findViewById(R.id.container);
        // The callback is registered before setWorkoutId at the end of onCreate; the view model
        // skips notification when no callback is set, so a later registration could miss the load.
        viewModel.setLoadCallback(new SuccessCallback() {
            public void handleWorkout(Workout data) {
                workout = data;
                refreshLayout();
            }

            @Override
            public void onSuccess(Object o) {
                handleWorkout((Workout) o);
            }
        });

        // Set up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pager = (ViewPager) findViewById(R.id.pager);
        // Pager pages read the workout through viewModel.getWorkout(), while shareImage uses the
        // workout field; both hold the same object once the load callback has run.
        pagerAdapter = new PostPagerAdapter(this, new PostPagerAdapter.PageViewFactory() {
            @Override
            public View createPage(int pageIndex) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                return createPageView(inflater, viewModel.getWorkout(), pageIndex);
            }
        });
        pager.setAdapter(pagerAdapter);
        indicator = findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        shareButton = findViewById(R.id.button_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        orientationButton = findViewById(R.id.button_orientation);
        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyFormat = !storyFormat;
                refreshLayout();
            }
        });
        // Shown once when the screen opens; the info button below shows the same tooltip, under
        // the same key, with the last argument true.
        TooltipHelper.showTooltip(context, R.string.info_post_creator, null, "post-creator", false);
        //on info press
        findViewById(R.id.button_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TooltipHelper.showTooltip(context, R.string.info_post_creator, null, "post-creator", true);
            }
        });
        nextThemeButton = findViewById(R.id.button_next_theme);
        nextThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleTheme();
            }
        });
        // Without a workout id there is nothing to render, so the activity closes.
        if (getIntent().hasExtra("key_workout_id")) {
            long workoutId = getIntent().getLongExtra("key_workout_id", 0);
            viewModel.setWorkoutId(workoutId);
        } else {
            finish();
        }
    }

}
