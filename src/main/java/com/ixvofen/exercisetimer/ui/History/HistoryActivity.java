/*
 * Shows stored workout history as a seven-day-wide stacked bar chart of daily durations above a
 * list of sessions. loadHistory reads every record from HistoryStore, groups durations by day,
 * builds one bar per calendar day, recolours the records and rebuilds the list adapter; a day
 * string limits the list to that day. onCreate sets up the chart and list once and then calls
 * loadHistory(null). Chart selection, deselection and the delete dialog call loadHistory again,
 * which replaces the shared fields items and dates that the axis formatter and click listeners
 * read.
 */
package com.ixvofen.exercisetimer.ui.history;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import app.config.AppConstants;
import com.ixvofen.exercisetimer.BackgroundUtils;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ThemeHelper;
import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;
import com.ixvofen.exercisetimer.models.HistoryItem;
import com.ixvofen.exercisetimer.storage.history.HistoryStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HistoryActivity extends AppCompatActivity {

    RelativeLayout emptyContainer;
    LinearLayout container;
    Activity activity;
    Toolbar toolbar;
    EmptyRecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    BarChart chart;
    List<HistoryItem> items;
    DurationFormatter valueFormatter;
    List<Date> dates;


    /**
     * The dd/MM/yyyy pattern in dateFormat is the day key used for grouping, for matching chart
     * days and for filtering, so all three must keep using the same formatter.
     */
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MMM yyyy");


    /**
     * Yields one Date per calendar day from fromDate through the day of toDate inclusive, each
     * keeping fromDate's time of day. For example, 3 Mar 18:00 to 5 Mar 09:00 sets the end to 6
     * Mar 00:00 and returns 3, 4 and 5 Mar at 18:00. If fromDate falls after toDate's day, the
     * list is empty.
     */
    private List<Date> getDatesBetween(
            Date fromDate,
            Date toDate) {
        List<Date> datesInRange = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(toDate);
        // The end is truncated to midnight and moved one day on, so the last day is included
        // whatever its time of day.
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        endCalendar.add(Calendar.DAY_OF_YEAR, 1);

        while (calendar.before(endCalendar)) {
            Date result = calendar.getTime();
            datesInRange.add(result);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return datesInRange;
    }

    /**
     * The position indexes the current items list, which loadHistory has reversed and possibly
     * filtered, so it matches the adapter row that was long-pressed.
     */
    private void showLongClickMenu(final int position) {


        new MaterialDialog.Builder(activity)
                .a(items.get(position).workoutName)
                .c(R.array.history_long_click)
                .a(new MaterialDialog.ListCallback() {
                    @Override
                    public void a(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Only the first menu entry is handled; after deleting, the history is
                        // reloaded with no day filter.
                        if (which == 0) {
                            //Delete
                            HistoryStore.delete(items.get(position).getId());

                            loadHistory(null);

                        }
                    }
                })
                .d();
    }

    /**
     * Used by the x-axis formatter to decide whether a label needs its year.
     */
    public static Date now() {
        return Calendar.getInstance().getTime();
    }

    public void loadHistory(final String filterDate) {
        //---------Create bar chart data------------
        items = HistoryStore.getAll();

        // With no records, only the visibility flips; the chart data and adapter from any earlier
        // call are left as they were.
        if (items.size() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);

        } else {
            //Create hashmap date as string, durations as list
            Map<String, List<Integer>> map = new TreeMap<>();
            // Collects the durations of all records sharing a day key. The TreeMap orders keys as
            // strings, not chronologically, but the map is only read by key lookup.
            for (int i = 0; i < items.size(); i++) {
                if (map.containsKey(dateFormat.format(items.get(i).dateDone))) {
                    List<Integer> ids = map.get(dateFormat.format(items.get(i).dateDone));
                    ids.add(items.get(i).durationSec);
                } else {
                    List<Integer> ids = new ArrayList<>();
                    ids.add(items.get(i).durationSec);
                    map.put(dateFormat.format(items.get(i).dateDone), ids);
                }
            }

            // Takes the first record as the start and the last as the end, so the range and the
            // colour pass below rely on getAll returning records in ascending date order.
            dates = getDatesBetween(items.get(0).dateDone, items.get(items.size() - 1).dateDone);
            if(dates.size()<7){
                //Add more dates to fill screen if entries less then than 7
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(items.get(items.size()-1).dateDone);
                // Pushes the end date forward by 7 - size days. With 3 dates the end moves 4 days
                // later, so the chart still has enough slots to fill the seven-day window.
                calendar.add(Calendar.DATE,(7-dates.size()));
                dates=getDatesBetween(items.get(0).dateDone,calendar.getTime());
            }

            List<BarEntry> entries = new ArrayList<BarEntry>();
            int color_index=0;
            int item_index=0;

            // Walks every day in the range, so the bar at x index i always belongs to
            // dates.get(i).
            for (int i = 0; i < dates.size(); i++) {
                if (map.containsKey(dateFormat.format(dates.get(i)))) {
                    List<Integer> ids = map.get(dateFormat.format(dates.get(i)));
                    // Each duration in seconds becomes one segment of that day's stacked bar.
                    Integer[] ids_array = ids.toArray(new Integer[ids.size()]);

                    //--------Create stacked bar------
                    float[] stack = new float[ids_array.length];
                    int k=0;

                    for (int id: ids_array) {
                        stack[k++] = (float) id;

                        // Assigns colours to records in the same order the days and their
                        // durations are walked, which only lines up with items when records are in
                        // ascending date order.
                        items.get(item_index++).color=ContextCompat.c(activity, AppConstants.CHART_COLORS[color_index++]);

                        // Colours cycle through CHART_COLORS by wrapping the index back to zero.
                        if(color_index>= AppConstants.CHART_COLORS.length) {
                            color_index=0;
                        }
                    }
                    //Give the top element a small fraction so the value formatter labels only it
                    stack[stack.length-1]+=0.020999908;
                    entries.add(new BarEntry(i, stack, 4));
                } else {
                    //No stack
                    entries.add(new BarEntry(i, new float[]{0}));

                    color_index++;
                    if(color_index>= AppConstants.CHART_COLORS.length) {
                        color_index=0;
                    }

                }
            }
            BarDataSet set1 = new BarDataSet(entries, "Label");
            set1.a(BackgroundUtils.getChartColors((Context) activity));

            set1.a(valueFormatter);
            set1.b(ThemeHelper.getThemeColor(activity, 4));

            BarData barData = new BarData(set1);

            chart.setData(barData);
            //Set x axis label format
            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String a(float value, AxisBase axis) {
                    // The axis can ask for positions past the last date, for example while
                    // scrolling, so those get an empty label.
                    if (dates.size() <= value) return "";//Value can be greater than available dates



                    // Compares only the four-digit year of the date with the current year.
                    if (yearFormat.format(dates.get((int) value)).equals(yearFormat.format(now()))) {
                        //Same year, ignore year, show only date and month
                        return dayMonthFormat.format(dates.get((int) value));

                    } else {
                        //Not same year, show full date
                        return dateFormat.format(dates.get((int) value));
                    }
                }
            };

            XAxis xAxis=chart.getXAxis();

            xAxis.a(formatter);


            // The ratio of days in the range to the seven-day window. For example, 21 days gives 3
            // and the padded minimum of 7 days gives 1.
            float scale_size= dates.size()/7f;
            chart.b(scale_size,1f);

            chart.a(entries.size());
            chart.invalidate();


            // The filter runs after the chart is built, so the chart always shows all days while
            // the list may show one.
            if (filterDate != null) {
                //Filter out other dates
                final Iterator<HistoryItem> itr = items.iterator();
                while (itr.hasNext()) {
                    HistoryItem item = itr.next();
                    // Compares the same dd/MM/yyyy key that the chart selection passes in.
                    if (!dateFormat.format(item.dateDone).equals(filterDate)) {
                        itr.remove();
                    }
                }
            }
            // Lists the newest record first when the store returns records oldest first. Both
            // listeners index this same reversed, filtered list that the adapter receives.
            Collections.reverse(items);
            //Create adapter with selected items
            adapter = new HistoryAdapter(items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Records with an empty note open no dialog.
                    if (!(items.get(position).note.length()>0)) return;
                    new MaterialDialog.Builder(activity)
                            .a(items.get(position).workoutName + " - " + getString(R.string.note))
                            .b(items.get(position).note)
                            .d(android.R.string.cancel)
                            .d();
                }
            }, new HistoryAdapter.ItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {

                    showLongClickMenu(position);
                }
            }, activity);
            //Set adapter
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Stored for the dialogs, colour lookups and formatters that need a Context from inside
        // anonymous classes.
        activity = this;


        // Fixes the screen to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Set toolbar
        toolbar = findViewById(R.id.my_toolbar);


        toolbar.setTitle(getResources().getString(R.string.history));
        a(toolbar);

        g().b(true);
        g().a(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emptyContainer = findViewById(R.id.emptyContainer);
        container = findViewById(R.id.container);
        //store font
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        //Set font of the subtitle
        TextView title;

        title = findViewById(R.id.subtitle);
        title.setTypeface(tf);


        //Prepare chart
        chart = findViewById(R.id.chart);
        valueFormatter = new DurationFormatter(activity);

        //Set x axis
        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.d(10f);
        xAxis.b(Color.BLACK);
        xAxis.b(true);
        xAxis.a(false);
        xAxis.a(2f);
        xAxis.b(ThemeHelper.getThemeColor(activity, 4));

        //Set y axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.c(false);
        leftAxis.b(false);
        leftAxis.a(false);
        leftAxis.e(true);



        YAxis rightAxis = chart.getAxisRight();
        rightAxis.d(false);

        //Disable legend
        chart.getLegend().d(false);

        chart.getDescription().d(false);

        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        // Setting both the maximum and the minimum visible x range to 7 keeps exactly seven day
        // slots on screen. This is why loadHistory pads short ranges to seven days.
        chart.setVisibleXRangeMaximum(7f);
        chart.setDrawValueAboveBar(true);

        chart.setHighlightFullBarEnabled(true);
        chart.setVisibleXRangeMinimum(7f);
        // The entry's x value is the day index into dates. Selecting a bar reloads with that day's
        // key, which also rebuilds the chart data, and shows the full date as the toolbar
        // subtitle.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void a(Entry entry, Highlight h) {
                //show history for date
                loadHistory(dateFormat.format(dates.get((int) entry.j())));

                //Set Toolbar subtitle to selected date
                g().a(fullDateFormat.format(dates.get((int) entry.j())));
            }

            @Override
            public void a() {
                //Unselected , reload history for all dates
                loadHistory(null);

                //Set Toolbar subtitle to empty string
                g().a("");
            }
        });

        //-----------

        //Set up recycler view
        recyclerView = findViewById(R.id.list);
        // This local layout is separate from the emptyContainer field. The field is what
        // loadHistory shows when there are no records, while this one is the view the list uses
        // when it has no rows.
        RelativeLayout emptyContainer = findViewById(R.id.empty);
        recyclerView.setEmptyView(emptyContainer);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        //Display history items
        loadHistory(null);
    }

    /**
     * Nothing is reloaded on resume; the list and chart refresh only through the calls to
     * loadHistory.
     */
    @Override
    public void onResume() {
        super.onResume();


    }

    //Format bar value as duration
    public class DurationFormatter implements IValueFormatter {

        float offset = 0f;
        private Context context;

        public DurationFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String a(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            if (entry instanceof BarEntry) {
                BarEntry barEntry = ((BarEntry) entry);
                float[] arr = barEntry.a();
                if (arr != null) {
                    if (value - ((int) value) > 0.01f) {
                        // The seconds are taken from the entry rather than from the segment value,
                        // and the fraction is dropped by the int cast.
                        int seconds = (int) barEntry.b();

                        // For example, 3725 seconds gives 1 hour and a remainder of 125, which is
                        // 2 minutes and 5 seconds, so the label is "1hrs 2min". Seconds are shown
                        // only when there are no hours.
                        int hours = seconds / 3600;
                        seconds = seconds % 3600;
                        int minutes = seconds / 60;
                        seconds = seconds % 60;
                        if (hours > 0) {
                            return hours + "hrs " + minutes + "min";
                        } else if (minutes > 0) {
                            return minutes + "min " + seconds + "sec";
                        } else if (seconds > 0) {
                            return seconds + "sec";
                        }
                    }
                }

            }

            // Also reached when the computed time is zero seconds, so a zero total shows no label.
            return "";
        }

    }

}
