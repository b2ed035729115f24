/*
 * Shows the workout history tab: totals for the chosen period, a bar chart of one metric per time
 * unit, a rest chart, the latest sessions with swipe-to-delete, and, for non-premium users, a
 * banner ad with a premium button. onCreateView wires the views, registers the single listener on
 * an activity-scoped HistoryViewModel and fires four initial loads; each result comes back through
 * a listener callback that updates the matching view. The metric tabs store their index in
 * viewModel.period, which updateChart reads to pick the plotted value and its label format. The
 * period spinner position picks the chart's time unit and the totals range. Premium-only periods
 * and the exercises screen open a PaywallDialog for other users.
 */
package com.ixvofen.exercisetimer.ui.History;

import app.config.AppConstants;
import app.config.AppUtils;
import app.core.ChartDataBuilder;
import app.core.Resource;
import app.core.Status;
import app.core.TimeUtils;
import app.fitness.WorkoutStats;
import app.model.workout.WorkoutSession;
import app.selection.ItemActionListener;
import app.selection.TouchHandler;
import app.alerts.PriceFormatter;
import app.widgets.ChartBarRenderer;
import app.widgets.SpinnerTextAdapter;

import api.UserService;

import fonts.FontLoader;

import dialogs.PaywallDialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.History.HistoryLatestActivity.HistoryLatestActivity;
import com.ixvofen.exercisetimer.ui.History.HistoryWorkout.HistoryWorkoutActivity;
import com.ixvofen.exercisetimer.ui.History.HistoryWorkoutEdit.HistoryWorkoutEditActivity;
import com.ixvofen.exercisetimer.ui.History.exercises.HistoryExercisesActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {
    /**
     * Request code for both the edit screen and the single-workout screen; onActivityResult
     * reloads the list when either one returns, whatever its result code.
     */
    public static int editRequestCode = 4618;
    ImageView premiumBadge;
    ChartDataBuilder chartHelper;
    BarChart barChart;
    RestBarChart restChart;
    NestedScrollView scrollView;
    ImageView editButton;
    MaterialButton premiumButton;
    Spinner periodSpinner;
    Spinner resolutionSpinner;
    ConstraintLayout adLayout;
    private AdView bannerView;
    TextView emptyText;
    Typeface typeface;

    ImageView emptyIcon;
    MaterialButton moreButton;

    MaterialCardView exercisesCard;

    HistoryViewModel viewModel;

    private RecyclerView recyclerView;

    public HistoryAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;
    TouchHandler touchHelper;

    TextView summaryTitle, titleLabel;
    /**
     * Tab labels and tab views share indices: 0 is duration, 1 is calories and 2 is workouts,
     * matching the tags set in onCreateView and the metrics chosen in updateChart.
     */
    TextView[] labelViews = new TextView[3];
    View[] tabViews = new View[3];

    /**
     * Indexed by viewModel.period in the tab listener, so it needs an entry for each tab index
     * 0..2; each is the caption of its tab.
     */
    int[] titleResIds = {R.string.looks_hours, R.string.looks_calories, R.string.workouts};
    /**
     * Indexed by the period spinner position in onTotalsLoaded; positions 0 to 3 have an entry.
     */
    int[] summaryResIds = {R.string.no_workouts_this_week, R.string.no_workout_this_month, R.string.no_workout_this_year, R.string.no_workouts_yet};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast to MainMenuActivity, so the cast succeeds only with that activity; the
        // visit is tracked only when the activity's settings store exists.
        if (getActivity() != null && ((MainMenuActivity) getActivity()).getSettingsStore() != null) {
            ((MainMenuActivity) getActivity()).getSettingsStore().track("history screen");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_history, container, false);
        // Without an activity there is no scope for the shared view model, so no view is returned.
        if (getActivity() == null) {
            return null;
        }
        // Scoped to the activity, so the cached workouts, chart data and selected tab outlive this
        // fragment's view.
        viewModel = ViewModelProviders.of(getActivity()).get(HistoryViewModel.class);

        typeface = FontLoader.getTypeface(getContext());
        scrollView = root.findViewById(R.id.content);
        summaryTitle = root.findViewById(R.id.summaryTitle);
        titleLabel = root.findViewById(R.id.options_selected_label);

        labelViews[2] = root.findViewById(R.id.workoutsLabel);
        labelViews[1] = root.findViewById(R.id.calories_label);
        labelViews[0] = root.findViewById(R.id.duration_label);
        tabViews[2] = root.findViewById(R.id.workoutsTab);
        tabViews[1] = root.findViewById(R.id.calories_tab);
        tabViews[0] = root.findViewById(R.id.duration_tab);

        // Setup tab labels, click listeners, and tags
        for (int i = 0; i < labelViews.length; i++) {
            labelViews[i].setTypeface(typeface);
            // The tag carries the tab index that tabClickListener copies into viewModel.period;
            // that listener field is already set here because field initialisers run before
            // onCreateView.
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(tabClickListener);
        }

        periodSpinner = root.findViewById(R.id.period_spinner);
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                Log.v("SPINNER", "onItemSelected:");
                // A period is free when its defaultToggles entry is true, otherwise premium is
                // required; a refused choice shows the paywall and puts the spinner back on the
                // first option.
                if (AppConstants.defaultToggles[pos] || UserService.isEnabled(getContext())) {
                    // Chart and totals are both reloaded with false for the new position; the rest
                    // chart does not depend on this spinner.
                    viewModel.loadChart(false, periodSpinner.getSelectedItemPosition());
                    viewModel.loadTotals(false, periodSpinner.getSelectedItemPosition());
                } else {
                    new PaywallDialog(getContext(), 0).show();
                    periodSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        String[] periodOptions = getResources().getStringArray(R.array.chart_period);
        SpinnerTextAdapter periodOptionsAdapter = new SpinnerTextAdapter(getContext(), R.layout.spinner_item_small, periodOptions);
        periodSpinner.setAdapter(periodOptionsAdapter);
        periodSpinner.setSelection(0);

        // Created before setupChart, which takes its axis formatter from chartHelper; the starting
        // unit comes from spinner position 0.
        chartHelper = new ChartDataBuilder(periodSpinner.getSelectedItemPosition());

        barChart = root.findViewById(R.id.barChart);
        setupChart();

        resolutionSpinner = root.findViewById(R.id.resolutionSpinner);

        restChart = root.findViewById(R.id.rest_chart);
        // The rest chart drives its own resolution spinner and reports each chosen resolution,
        // which reloads only the rest data.
        restChart.setupChart(getContext(), resolutionSpinner, new RestBarChart.SelectionListener() {
            @Override
            public void onSelected(int selectedRes) {
                viewModel.loadSummary(false, selectedRes);
            }
        });

        editButton = root.findViewById(R.id.edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryWorkoutEditActivity.startNewForResult(getActivity(), editRequestCode);
            }
        });

        emptyIcon = root.findViewById(R.id.emptyIcon);
        emptyText = root.findViewById(R.id.emptyText);

        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // A row opens the single-workout screen keyed by the session's startTime, using
        // editRequestCode so that returning from it reloads the list.
        adapter = new HistoryAdapter(getContext(), new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WorkoutSession workout, int pos, View v) {
                // startForResult needs the activity, so clicks after the fragment detaches are
                // ignored.
                if(getActivity()==null){
                    return;
                }
                HistoryWorkoutActivity.startForResult(getActivity(), workout.startTime, editRequestCode);
            }
        });
        recyclerView.setAdapter(adapter);

        // Swipes show surfaceDark and colorErrorContainer backgrounds with a delete icon; left
        // swipe is switched on here, and the listener below allows both directions.
        touchHelper = new TouchHandler(recyclerView, getContext(), R.color.surfaceDark, R.color.colorErrorContainer, R.drawable.ic_delete);
        touchHelper.setLeftSwipeEnabled(true);
        touchHelper.setActionListener(new ItemActionListener() {
            @Override
            public void onItemReleased(int position) {

            }

            @Override
            public void onItemPressed(int position) {
                Log.v("DRAG", "position:" + position);
                // The session is looked up in the view model's cached list, the same list object
                // the adapter shows, so the swipe position points at the same session; an
                // out-of-range position is ignored.
                List<WorkoutSession> list = viewModel.getWorkouts();
                if (list == null || list.size() <= position) {
                    return;
                }

                // Deletion is by startTime; the view model then reloads the list, which redraws
                // the adapter.
                viewModel.deleteWorkout(list.get(position).startTime);
            }

            @Override
            public boolean canSwipeRight(RecyclerView.ViewHolder viewHolder) {
                return true;
            }

            @Override
            public boolean canSwipeLeft(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });


        premiumBadge = root.findViewById(R.id.premiumBadge);
        // Premium status is read once here; this fragment does not update the badge later.
        if (UserService.isEnabled(getContext())) {
            premiumBadge.setVisibility(View.GONE);
        } else {
            premiumBadge.setVisibility(View.VISIBLE);
        }

        moreButton = root.findViewById(R.id.more_button);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryLatestActivity.launch(getContext());
            }
        });

        exercisesCard = root.findViewById(R.id.exercisesCard);
        exercisesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exercises screen is premium only; other users get the paywall.
                if (UserService.isEnabled(getContext())) {
                    HistoryExercisesActivity.start(getContext());
                } else {
                    new PaywallDialog(getContext(), 0).show();
                }
            }
        });

        adLayout = root.findViewById(R.id.ad_layout);
        premiumButton = root.findViewById(R.id.premium_button);

        // Both start hidden; setupAd shows the ad area for non-premium users, and the button
        // appears only once an ad loads.
        adLayout.setVisibility(View.GONE);
        premiumButton.setVisibility(View.GONE);

        // The view model outlives this view, so this call replaces any listener left by an earlier
        // view of the fragment.
        viewModel.setListener(new HistoryViewModel.HistoryListener() {
            @Override
            public void onWorkoutsLoaded(Resource resource) {
                if (resource == null || resource.data == null) {
                    return;
                }
                if (((List) resource.data).size() > 0) {
                    adapter.setItems((List) resource.data);
                    scrollView.setVisibility(View.VISIBLE);
                    emptyIcon.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    // The more button shows only from five sessions up; loadWorkouts requests its
                    // page with the arguments 0 and 6.
                    if (((List<WorkoutSession>) resource.data).size() >= 5) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }
                    // Runs on every non-empty load, which is why setupAd replaces any banner it
                    // created before.
                    setupAd();
                } else {
                    // An empty list hides the scroll view and shows the empty state; the adapter
                    // keeps its old rows because setItems ignores empty lists.
                    scrollView.setVisibility(View.GONE);
                    emptyIcon.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChartLoaded(Resource resource) {
                if (resource == null || resource.data == null) {
                    return;
                }
                if (((List) resource.data).size() > 0) {
                    // updateChart reads viewModel.chartData, which the view model sets before
                    // calling this callback, so the new data is plotted; an empty result leaves
                    // the previous chart on screen.
                    updateChart();
                }
            }

            @Override
            public void onRestLoaded(Resource resource) {
                if (resource == null || resource.data == null) {
                    return;
                }
                if (((List) resource.data).size() > 0) {
                    restChart.setData((List<WorkoutStats>) resource.data);
                }
            }

            @Override
            public void onTotalsLoaded(Resource resource) {
                //workout stats response
                if (resource.status == Status.ERROR && getActivity() != null) {
                    ((MainMenuActivity) getActivity()).startSync();
                }
                if (resource.data == null) {
                    return;
                }

                // The title follows the spinner position at delivery time, not the position the
                // request was made for.
                summaryTitle.setText(summaryResIds[periodSpinner.getSelectedItemPosition()]);
                WorkoutStats stats = (WorkoutStats) resource.data;
                labelViews[1].setText("" + stats.caloriesBurnt);
                // Duration is divided by 3600 before formatting, so a duration of 5400 is
                // formatted as 1.5.
                labelViews[0].setText(PriceFormatter.format(stats.duration / 3600.0F));
                labelViews[2].setText("" + stats.workouts);
            }
        });
        // The first loads pass false; the swipe refresh passes true to all four loads.
        viewModel.loadWorkouts(false);
        viewModel.loadChart(false, periodSpinner.getSelectedItemPosition());
        viewModel.loadTotals(false, periodSpinner.getSelectedItemPosition());
        viewModel.loadSummary(false, restChart.getResolution());

        refreshLayout = root.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Everything reloads with true for the current spinner position and resolution;
                // the refresh indicator is cleared at once, not when the data arrives.
                viewModel.refresh(periodSpinner.getSelectedItemPosition(), restChart.getResolution());
                refreshLayout.setRefreshing(false);
            }
        });


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a banner sized to the screen width for non-premium users and clears the ad area for
     * premium users.
     */
    void setupAd() {
        if (getContext() == null) {
            return;
        }
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again because the click can arrive after the fragment detaches.
                if (getContext() == null) {
                    return;
                }
                PremiumActivity.start(getContext(), 2);
            }
        });

        premiumButton.setVisibility(View.GONE);
        if (!UserService.isEnabled(getContext())) {
            adLayout.setVisibility(View.VISIBLE);
            // Use the current display's width to approximate the available width.
            Resources resources = Resources.getSystem();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            // The converted screen width less 32, truncated to int: a converted width of 411.4
            // becomes 379.
            int dpWidth = (int) (AppUtils.pxToDp(displayMetrics.widthPixels, getContext()) - 32.0F);
            AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(getContext(), dpWidth);

            // Create a new ad view, replacing any banner added earlier.
            if (bannerView != null) {
                adLayout.removeView(bannerView);
                bannerView.destroy();
            }
            AdView adView = new AdView(getContext());
            bannerView = adView;
            adView.setAdUnitId(getContext().getString(R.string.bottom_ad_unit_id));
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The premium button appears only after an ad has actually loaded.
                    premiumButton.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);

            ConstraintSet set = new ConstraintSet();

            // To came the ad in center we have to add custom view in adview
            adView.setId(View.generateViewId());
            adLayout.addView(adView, 0);
            // The set is cloned after the view is added so that it includes the new id; connecting
            // both start and end to the parent with zero margin centres the banner, with 16 above
            // and below.
            set.clone(adLayout);
            set.connect(adView.getId(), ConstraintSet.TOP, adLayout.getId(), ConstraintSet.TOP, 16);
            set.connect(adView.getId(), ConstraintSet.BOTTOM, adLayout.getId(), ConstraintSet.BOTTOM, 16);
            set.connect(adView.getId(), ConstraintSet.START, adLayout.getId(), ConstraintSet.START, 0);
            set.connect(adView.getId(), ConstraintSet.END, adLayout.getId(), ConstraintSet.END, 0);

            set.applyTo(adLayout);
        } else {
            //clear ad view if premium is enabled
            adLayout.removeAllViews();
        }
    }


    /**
     * Fixed chart styling: no pinch zoom or scaling, no axis labels, grids, zero lines, legend or
     * description, with bars drawn by a ChartBarRenderer.
     */
    public void setupChart() {
        if (getContext() == null) {
            return;
        }
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        // These visible ranges, 7 to 12, are replaced by the helper's unit count in updateChart
        // once data is set.
        barChart.setVisibleXRangeMaximum(12);
        barChart.setDrawValueAboveBar(true);
        barChart.setVisibleXRangeMinimum(7);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setHorizontalScrollBarEnabled(true);


        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawZeroLine(false);
        barChart.getAxisRight().setDrawZeroLine(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisLeft().setDrawAxisLine(false);
        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);


        ChartBarRenderer renderer = new ChartBarRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler());
        barChart.setRenderer(renderer);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Granularity 1 keeps labels off values between whole x positions.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryTransparent));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Axis labels come from chartHelper, so they follow the period set by setTimeUnit in
        // updateChart.
        xAxis.setValueFormatter(chartHelper.getAxisFormatter());

    }


    public void updateChart() {
        if (getContext() == null) {
            return;
        }
        // Plots the cached chart data for the selected metric tab and the spinner's time unit,
        // then scrolls toward the newest entries.
        List<WorkoutStats> statsList = (List<WorkoutStats>) viewModel.chartData.data;
        // Set before the null check, so the helper's unit follows the spinner even when nothing is
        // plotted.
        chartHelper.setTimeUnit(periodSpinner.getSelectedItemPosition());

        if (statsList == null) {
            return;
        }

        for (int i = 0; i < statsList.size(); i++) {
            //match dataset x-axis index with an object
            if (viewModel.period == 0) {
                chartHelper.addValue(statsList.get(i).dateDone, statsList.get(i).duration);
            } else if (viewModel.period == 1) {
                chartHelper.addValue(statsList.get(i).dateDone, statsList.get(i).caloriesBurnt);
            } else if (viewModel.period == 2) {
                chartHelper.addValue(statsList.get(i).dateDone, statsList.get(i).workouts);
            } else if (viewModel.period == 3) {
                chartHelper.addValue(statsList.get(i).dateDone, statsList.get(i).getBreakPercent());
            }
        }

        BarDataSet barDataSet = new BarDataSet(chartHelper.getDataSet(), "");
        barDataSet.setHighlightEnabled(false);
        barDataSet.setDrawValues(true);
        barDataSet.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryExtraLight));
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                // Zero and negative bars get no value label.
                if (v <= 0) {
                    return "";
                }
                if (viewModel.period == 0) {
                    // Duration bars use the decimal duration text; the other metrics show whole
                    // numbers, with a percent sign for period 3.
                    return TimeUtils.formatDecimalDuration((int) v, getContext());
                } else if (viewModel.period == 1) {
                    return "" + (int) v;
                } else if (viewModel.period == 2) {
                    return "" + (int) v;
                } else if (viewModel.period == 3) {
                    return ((int) v) + "%";
                } else {
                    return "";
                }
            }
        });
        barDataSet.setHighLightColor(ContextCompat.getColor(getContext(), R.color.whiteDark));
        List<IBarDataSet> barEntries = new ArrayList<>();
        barEntries.add(barDataSet);

        BarData data = new BarData(barEntries);
        data.setValueTextSize(10f);
        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryExtraLight));
        data.setDrawValues(true);
        data.setBarWidth(0.5f);
        data.setHighlightEnabled(false);

        barChart.setData(data);

        // Minimum and maximum are both the helper's unit count, which fixes the visible window to
        // exactly that many x units.
        barChart.setVisibleXRangeMaximum(chartHelper.getUnitsPerAxis());

        barChart.setVisibleXRangeMinimum(chartHelper.getUnitsPerAxis());

        // zoomToCenter scales x by the helper's visible count and leaves y at 1; moveViewToX with
        // the entry count then shifts the view toward the last entries.
        barChart.zoomToCenter(chartHelper.getVisibleCount(), 1);
        barChart.moveViewToX(chartHelper.getEntryCount());
        barChart.invalidate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only the list, with false, whatever the result code; chart and totals are not
        // reloaded here.
        if (requestCode == editRequestCode) {
            viewModel.loadWorkouts(false);
        }
    }

    // Reusable click listener for tab selection
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContext() == null) {
                return;
            }
            // The tag set in onCreateView is the tab index, 0 to 2.
            viewModel.period = (int) v.getTag();

            // Reset all tab labels to inactive color
            for (int i = 0; i < labelViews.length; i++) {
                labelViews[i].setTextColor(ContextCompat.getColor(getContext(), R.color.textColorGrey));
            }

            // Highlight the selected tab label
            labelViews[viewModel.period].setTextColor(ContextCompat.getColor(getContext(), R.color.whiteDark));

            // Refresh the chart and update the label
            updateChart();
            titleLabel.setText(titleResIds[viewModel.period]);
        }
    };
}
