/*
 * Turns one stored workout into a PDF and lets the user share it. onCreate reads the workout id
 * from the launching intent and passes it to the view model. The view model's load callback stores
 * the workout and calls generatePdf, which hands a file name to the base activity's createPdf.
 * This class overrides the base activity's hooks for the page header, body and footer.
 * getBodyViews walks the view model's flattened item list: group starts become headings, non-rest
 * exercises become rows, and rests become small gaps. The header and body hooks read workout
 * without a null check, so they depend on generatePdf running only after the load has finished.
 */
package com.ixvofen.exercisetimer.ui.PrintWorkout;

import pdfpage.PdfFooterView;
import pdfpage.PdfHeaderView;

import api.UserService;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import app.callback.SuccessCallback;
import app.config.AnalyticsTracker;
import app.model.workout.Workout;

import com.ixvofen.exercisetimer.R;

import dialogs.PaywallDialog;

import fonts.FontLoader;

import java.io.File;
import java.util.Locale;

import items.ExerciseItem;

import pdfactivity.PdfCreatorActivity;

import pdfpage.PdfBody;

import pdfutil.PdfWriter;

import pdfview.PdfHorizontalView;
import pdfview.PdfImageView;
import pdfview.PdfLineSeparatorView;
import pdfview.PdfTextView;
import pdfview.PdfVerticalView;

/**
 * Activity to Print a Workout
 * Builds a pdf document of a workout
 */
public class ExportWorkoutPDFActivity extends PdfCreatorActivity {
    /**
     * Holds the flattened item list that addWorkoutItems reads; it is filled before the load
     * callback fires.
     */
    PrintWorkoutViewModel viewModel;
    /**
     * Set to this in onCreate and used for the enabled-user checks, analytics and the paywall
     * dialog.
     */
    Context activityContext;
    /**
     * Visible only when UserService.isEnabled returns false.
     */
    ImageView offlineIcon;
    /**
     * Null until the view model's load callback sets it, which happens just before generatePdf.
     */
    Workout workout;

    /**
     * Loaded once in onCreate and applied only to the main text of exercise rows.
     */
    Typeface typeface;

    /**
     * onCreate requires the "key_workout_id" extra set here; if it is absent the activity finishes
     * without loading.
     */
    public static void launch(Context context, long workoutId) {
        Intent intent = new Intent(context, ExportWorkoutPDFActivity.class);
        intent.putExtra("key_workout_id", workoutId);
        context.startActivity(intent);
    }

    /**
     * Builds pdf content
     */
    @Override
    protected PdfBody getBodyViews() {
        // Views are added in this order: optional description, optional lap line, medium spacer,
        // workout items, large spacer, then the footer text.
        PdfBody content = new PdfBody();

        PdfTextView descView;
        // An empty description skips both the tiny spacer and the text, so nothing is added above
        // the lap line.
        if (workout.getDescription().length() > 0) {
            content.addView(buildTinySpacer());
            descView = new PdfTextView(getApplicationContext(), PdfTextView.TextStyle.P);
            descView.setText(workout.getDescription());
            content.addView(descView);
        }

        // The lap line appears only for more than one lap; for example, laps 3 gives the laps
        // label, then " - x3", then the time_sec string.
        if (workout.laps > 1) {
            descView = new PdfTextView(getApplicationContext(), PdfTextView.TextStyle.H3);
            descView.setText(getString(R.string.laps) + " - x" + workout.laps + getString(R.string.time_sec));
            content.addView(descView);
        }

        content.addView(buildMediumSpacer());
        // add a view for each workout item
        addWorkoutItems(content);
        content.addView(buildLargeSpacer());
        PdfTextView footerTextView = new PdfTextView(getApplicationContext(), PdfTextView.TextStyle.H3);
        // Html.fromHtml turns the anchor into a link span, so only the link text appears in the
        // footer.
        Spanned footerText = Html.fromHtml("Created with <a href='https://www.timerapp.example'>timerapp.example</a>");
        footerTextView.getView().setText(footerText);
        content.addView(footerTextView);

        return content;
    }

    @Override
    protected PdfFooterView getFooterView(int pageIndex) {
        // No footer is drawn on any page.
        return null;
    }

    @Override
    protected PdfHeaderView getHeaderView(int pageIndex) {
        // Each page header stacks the page number, a row holding the title and logo, and a white
        // divider.
        PdfHeaderView pageInfo = new PdfHeaderView(getApplicationContext());


        PdfTextView pageTextView = new PdfTextView(getApplicationContext(), PdfTextView.TextStyle.SMALL);
        // pageIndex counts from zero, so the first page reads "Page: 1".
        pageTextView.setText(String.format(Locale.getDefault(), "Page: %d", (pageIndex + 1)));
        // -1 is MATCH_PARENT for both width and height and the weight is 0, so the centred page
        // number spans the full width.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -1, 0);
        pageTextView.setLayout(param);
        pageTextView.getView().setGravity(Gravity.CENTER_HORIZONTAL);
        pageInfo.addView(pageTextView);

        //header section (title and image row)
        PdfHorizontalView headerRow = new PdfHorizontalView(getApplicationContext());

        PdfTextView headerTextView = new PdfTextView(getApplicationContext(), PdfTextView.TextStyle.HEADER);
        SpannableString title = new SpannableString(workout.getName());
        title.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerTextView.setSpannedText(title);
        // A width of 0 with weight 1 lets the title fill whatever the fixed 52-unit logo leaves
        // over.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, -1, 1f);
        headerTextView.setLayout(param2);
        headerTextView.getView().setGravity(Gravity.CENTER_VERTICAL);
        headerTextView.getView().setTypeface(headerTextView.getView().getTypeface(), Typeface.BOLD);
        headerRow.addView(headerTextView);

        PdfImageView headerImage = new PdfImageView(getApplicationContext());
        //size
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(52, 52, 0);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        headerImage.setImageResource(R.drawable.logo_filled);
        // A right margin of 10 keeps the logo off the right edge of the row.
        param3.setMargins(0, 0, 10, 0);
        headerImage.setLayout(param3);
        headerRow.addView(headerImage);

        pageInfo.addView(headerRow);


        PdfLineSeparatorView dividerLine = new PdfLineSeparatorView(getApplicationContext()).setBackgroundColor(Color.WHITE);
        pageInfo.addView(dividerLine);

        return pageInfo;
    }

    @Override
    protected void onSharePdf(File file) {

        // Sharing goes ahead only for enabled users; the authority string must match the
        // FileProvider declared for the app, or getUriForFile throws.
        if (UserService.isEnabled(activityContext)) {
            Uri fileUri = FileProvider.getUriForFile(this, "com.ixvofen.exercisetimer.provider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setType("application/pdf");
            startActivity(Intent.createChooser(shareIntent, "Share File"));
        } else {
            // Users who are not enabled see the paywall dialog instead, and no share intent is
            // sent.
            new PaywallDialog(activityContext, 9).show();
        }

    }

    /**
     * Builds one exercise line: a 16-unit spacer per nesting level (level 2 gives 32), then the
     * name or rep count, a 24-unit gap, then the description.
     */
    public PdfHorizontalView buildExerciseRow(ExerciseItem item) {
        //space between the two texts
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(24, 5, 0);
        PdfHorizontalView exerciseRow = new PdfHorizontalView(getApplicationContext());
        for (int i = 0; i < item.level; i++) {
            exerciseRow.addView(buildSpacer());
        }

        // primary text
        PdfTextView.TextStyle splitTextType = PdfTextView.TextStyle.H3;
        PdfTextView mainTextView = new PdfTextView(getApplicationContext(), splitTextType);
        // Rep-counted exercises show their rep count, for example "x4", in place of the exercise
        // name.
        if (item.exercise.isReps)
            mainTextView.setText("x" + item.exercise.reps);
        else
            mainTextView.setText(item.exercise.getName());
        mainTextView.setTypeface(typeface);
        exerciseRow.addView(mainTextView);
        PdfHorizontalView splitLine = new PdfHorizontalView(getApplicationContext());
        splitLine.setLayout(param);
        exerciseRow.addView(splitLine);
        PdfTextView rightTextView = new PdfTextView(getApplicationContext(), splitTextType);
        rightTextView.setText(item.exercise.getDescription());
        exerciseRow.addView(rightTextView);
        return exerciseRow;
    }

    /**
     * Builds a group heading from the description and "x" plus the group's lap count. Top-level groups
     * (level <= 1) use H1 and get a black rule underneath. Deeper groups use H2 and have no rule.
     */
    public PdfVerticalView buildGroupView(ExerciseItem item) {

        // Top-level groups (level 1 or less) use H1, and deeper groups use H2.
        PdfTextView.TextStyle splitTextType = PdfTextView.TextStyle.H1;
        if (item.level > 1) {
            splitTextType = PdfTextView.TextStyle.H2;
        }
        //space between the two texts
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(24, 5, 0);


        PdfHorizontalView setTitleRow = new PdfHorizontalView(getApplicationContext());
        // Indents the heading by one 16-unit spacer per level, the same as exercise rows, so
        // groups line up with their children.
        for (int i = 0; i < item.level; i++) {
            setTitleRow.addView(buildSpacer());
        }
        PdfTextView mainTextView = new PdfTextView(getApplicationContext(), splitTextType);
        mainTextView.setText(item.exercise.getDescription());
        setTitleRow.addView(mainTextView);

        PdfHorizontalView splitLine = new PdfHorizontalView(getApplicationContext());
        splitLine.setLayout(param);
        setTitleRow.addView(splitLine);

        PdfTextView rightTextView = new PdfTextView(getApplicationContext(), splitTextType);
        // Shows the group's lap count; for example, 3 laps reads "x3".
        rightTextView.setText("x" + item.exercise.laps);
        setTitleRow.addView(rightTextView);


        PdfVerticalView wrapper = new PdfVerticalView(getApplicationContext());
        // The leading 16-unit spacer and the trailing 8-unit spacer separate each group heading
        // from the items around it.
        wrapper.addView(buildSpacer());
        wrapper.addView(setTitleRow);
        if (item.level <= 1) {
            PdfLineSeparatorView bottomLine = new PdfLineSeparatorView(getApplicationContext())
                    .setBackgroundColor(Color.BLACK);
            wrapper.addView(bottomLine);
        }
        wrapper.addView(buildTinySpacer());
        return wrapper;

    }


    /**
     * Adds one view per flattened item, in list order; items that are neither a group start nor an
     * exercise add nothing.
     */
    public void addWorkoutItems(PdfBody container) {

        for (int i = 0; i < viewModel.pages.size(); i++) {
            if (viewModel.pages.get(i).type == ExerciseItem.TYPE_GROUP_START) {
                container.addView(buildGroupView(viewModel.pages.get(i)));
            } else if (viewModel.pages.get(i).type == ExerciseItem.TYPE_EXERCISE && !viewModel.pages.get(i).exercise.isRest) {
                container.addView(buildExerciseRow(viewModel.pages.get(i)));
            } else if (viewModel.pages.get(i).type == ExerciseItem.TYPE_EXERCISE) {
                container.addView(buildTinySpacer());
            }
        }


    }

    public void generatePdf() {
        // An empty workout name falls back to the app name, so createPdf never gets an empty name.
        String workouName = workout.getName();
        if (workouName.length() == 0)
            workouName = getString(R.string.app_name);

        // Success needs no action here; on failure only a short error toast is shown.
        createPdf(workouName, new PdfWriter.Listener() {
            @Override
            public void onPdfCreated(File pdfFile) {

            }

            @Override
            public void onPdfFailed(Exception exception) {
                Toast.makeText(ExportWorkoutPDFActivity.this, "Error generating PDF", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes a 16-by-16 square with weight 0, used for indentation and space around group headings.
     */
    public PdfHorizontalView buildSpacer() {
        PdfHorizontalView spacer = new PdfHorizontalView(getApplicationContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(16, 16, 0);
        spacer.setLayout(param);
        return spacer;
    }

    /**
     * Makes a 42-by-42 square that separates the header text from the item list.
     */
    public PdfHorizontalView buildMediumSpacer() {
        PdfHorizontalView spacer = new PdfHorizontalView(getApplicationContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(42, 42, 0);
        spacer.setLayout(param);
        return spacer;
    }

    /**
     * Makes a 52-by-52 square placed before the footer line.
     */
    public PdfHorizontalView buildLargeSpacer() {
        PdfHorizontalView spacer = new PdfHorizontalView(getApplicationContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(52, 52, 0);
        spacer.setLayout(param);
        return spacer;
    }

    /**
     * Makes an 8-by-8 square used after the description, after group headings and in place of rest
     * exercises.
     */
    public PdfHorizontalView buildTinySpacer() {
        PdfHorizontalView spacer = new PdfHorizontalView(getApplicationContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(8, 8, 0);
        spacer.setLayout(param);
        return spacer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        // ViewModelProvider returns the same view model for this activity across configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(PrintWorkoutViewModel.class);

        typeface = FontLoader.load(ExportWorkoutPDFActivity.this);

        new AnalyticsTracker(activityContext).track();


        offlineIcon = findViewById(R.id.offlineIcon);
        if (UserService.isEnabled(activityContext)) {
            offlineIcon.setVisibility(View.GONE);
        } else {
            offlineIcon.setVisibility(View.VISIBLE);
        }

        // The listener must be set before setWorkoutId below, because that call starts the load,
        // and the result only reaches a listener that is already set.
        viewModel.setLoadListener(new SuccessCallback() {
            public void onWorkoutLoaded(Workout loaded) {
                workout = loaded;
                generatePdf();
            }

            @Override
            public void onSuccess(Object entity) {
                // The view model always passes a Workout here, so the cast holds.
                onWorkoutLoaded((Workout) entity);
            }
        });


        // load the workout passed in the intent
        if (getIntent().hasExtra("key_workout_id")) {
            // The extra is known to be present, so the default of 0 is not used when the id was
            // stored as a long.
            long workoutId = getIntent().getLongExtra("key_workout_id", 0);
            viewModel.setWorkoutId(workoutId);
        } else {
            // Without an id there is nothing to load, so the activity closes.
            finish();
        }
    }
}
