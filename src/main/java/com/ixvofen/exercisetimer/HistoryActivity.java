/*
 * Shows workout history as a scrollable bar chart, one bar per calendar day, with a list of
 * entries below it. showHistory is the single rebuild path. It reloads every item from
 * HistoryStore, groups durations by day, and builds stacked bars over an unbroken day range padded
 * to at least seven days. It then assigns colours to items and fills the list. onCreate calls it
 * unfiltered. Tapping a bar reruns it for that day, clearing the selection reruns it unfiltered,
 * and the long-press delete reruns it after removing the record. The fields items and dates are
 * replaced on each run, and the chart and list callbacks index into them.
 */
package com.ixvofen.exercisetimer;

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
import com.ixvofen.helpers.EmptyRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class HistoryActivity extends AppCompatActivity {
    Activity activity;
    BarChart chart;
    EmptyRecyclerView list;
    Toolbar toolbar;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RelativeLayout emptyContainer;

    LinearLayout container;

    /**
     * Holds the list last shown, filtered and newest first. The adapter's click handlers and
     * showItemOptions index into it by adapter position.
     */
    List<HistoryItem> items;
    /**
     * One Date per chart bar, in ascending day order. Bar x values and axis labels are indexes
     * into this list.
     */
    List<Date> dates;

    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
    /**
     * Day key used for grouping items, for the selected-bar filter string and for comparing items
     * against that filter. All three must keep this same pattern or days stop matching.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMM yyyy");
    DurationValueFormatter valueFormatter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiHelper.prepareActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        activity = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar =  findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.history));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emptyContainer = findViewById(R.id.emptyContainer);
        container = findViewById(R.id.container);


        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        TextView subtitle =  findViewById(R.id.subtitle);
        subtitle.setTypeface(typeface);

        chart = findViewById(R.id.chart);

        valueFormatter=new DurationValueFormatter(activity);

        XAxis xAxis=chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.d(10f);
        xAxis.b(Color.BLACK);
        xAxis.b(true);
        xAxis.a(false);
        xAxis.a(2.0f);
        xAxis.b(UiHelper.dpToPx(activity,4));

        YAxis barYAxis = chart.getAxisLeft();
        barYAxis.c(false);
        barYAxis.b(false);
        barYAxis.a(false);
        barYAxis.e(true);

        chart.getAxisRight().d(false);

        chart.getLegend().d(false);

        chart.getDescription().d(false);

        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        // Setting both the maximum and the minimum to 7 keeps exactly seven days in view. Longer
        // ranges scroll, and showHistory pads shorter ones to seven.
        chart.setVisibleXRangeMaximum(7f);
        chart.setDrawValueAboveBar(true);
        chart.setHighlightFullBarEnabled(true);
        chart.setVisibleXRangeMinimum(7);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Rebuilds with only the tapped day's items in the list. The day string uses
                // dateFormat, so it compares equal to the strings built from each item's dateDone.
                showHistory(dateFormat.format(dates.get((int)e.j())));
                f().a(longDateFormat.format(dates.get((int)e.j())));
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection lists every item again.
                showHistory(null);
                f().a("");
            }
        });

        list =  findViewById(R.id.list);
        RelativeLayout emptyview=findViewById(R.id.empty);
        list.setEmptyView(emptyview);
        list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);

        // First build of the chart and the list, with no day filter.
        showHistory(null);
    }

    public void showHistory(String dateFilter) {
        // Each call starts from the full stored history. dateFilter narrows only the list further
        // down, never the chart.
        items = HistoryStore.getAll();
        if (items.size() == 0) {
            //display empty view
            emptyContainer.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            int colour_iter = 0;
            // Keyed by dateFormat strings and used only for lookups, so its day-first sort order
            // does not affect bar order, which comes from dates. Example: two workouts on one day
            // of 300 s and 600 s map that day's key to [300, 600].
            TreeMap<String, List<Integer>> durationsPerDate = new TreeMap<>();
            for (int iter = 0; iter < items.size(); iter++) {
                if (durationsPerDate.containsKey(dateFormat.format(items.get(iter).dateDone))) {
                    durationsPerDate.get(dateFormat.format(items.get(iter).dateDone)).add(items.get(iter).durationSec);
                } else {
                    List<Integer> durations = new ArrayList<>();
                    durations.add(items.get(iter).durationSec);
                    durationsPerDate.put(dateFormat.format(items.get(iter).dateDone), durations);
                }
            }

            int itemsIter = 0;

            //get all the dates between the first and last date
            dates = getDateRange(items.get(0).dateDone, items.get(items.size() - 1).dateDone);

            //pad the range to at least 7 dates
            if (dates.size() < 7) {
                // Moves the end forward by the shortfall. Example: items spanning 3 days give 3
                // dates, so the last date moves 4 days later and the range becomes 7.
                Calendar cal = Calendar.getInstance();
                cal.setTime(items.get(items.size() - 1).dateDone);
                cal.add(Calendar.DATE, 7 - dates.size());
                dates = getDateRange(items.get(0).dateDone, cal.getTime());
            }
            List<BarEntry> entries = new ArrayList<>();

            // Each BarEntry gets its index in dates as x. The axis label formatter relies on this
            // when it reads dates by bar position.
            for (int iter = 0; iter < dates.size(); iter++) {

                if (durationsPerDate.containsKey(dateFormat.format(dates.get(iter)))) {

                    List<Integer> durations = durationsPerDate.get(dateFormat.format(dates.get(iter)));
                    Integer[] array_durations = durations.toArray(new Integer[durations.size()]);
                    float[] values = new float[array_durations.length];
                    int pos=0;
                    for (int i :array_durations) {
                        values[pos] = i;
                        pos++;
                        // itemsIter walks items in order, so item i gets the colour of the i-th
                        // duration placed on the chart. This lines up because grouping keeps item
                        // order and days are visited in ascending order.
                        items.get(itemsIter).color = ContextCompat.getColor(activity, Constants.COLORS[colour_iter]);
                        itemsIter++;
                        colour_iter++;

                        // Colours cycle through Constants.COLORS and wrap back to index 0.
                        if (colour_iter >= Constants.COLORS.length) {
                            colour_iter = 0;
                        }
                    }
                    //mark the top value of the stack with a small fraction
                    float tmp=values[values.length-1];
                    // Adds about 0.021 to the last segment so DurationValueFormatter labels just
                    // this one. Example: [300, 600] becomes [300, 600.021]. The 300 segment has no
                    // fraction and gets no label, while 600.021 passes the 0.01 check. Durations
                    // are whole seconds, so the other segments never pass.
                    tmp+=0.020999908;
                    values[values.length-1] =tmp;

                    entries.add(new BarEntry(iter, values,4));
                } else {
                    // Empty days still get a zero bar so x stays equal to the dates index. The
                    // colour index still advances by one, so the colour cycle follows calendar
                    // days as well as items.
                    entries.add(new BarEntry(iter, new float[]{0}));
                    colour_iter++;
                    if (colour_iter >= Constants.COLORS.length) {
                        colour_iter = 0;
                    }
                }

            }


            BarDataSet dataSet = new BarDataSet(entries, "Label");
            dataSet.a(ColorHelper.getColors((Context) activity));
            dataSet.setValueFormatter(valueFormatter);
            dataSet.b(UiHelper.dpToPx(activity,4));


            BarData barData = new BarData(dataSet);
            chart.setData(barData);
            // This local has the same name as the field valueFormatter and hides it here. The
            // field, a DurationValueFormatter, was already set on the data set above.
            IAxisValueFormatter valueFormatter=new IAxisValueFormatter()
            {

                @Override
                public String getFormattedValue(float v, AxisBase axis) {
                   // Labels bar index v. A bar in the current year gets dd MMM, any other year
                   // gets dd/MM/yyyy, and indexes past the end of dates get an empty label.
                   if(dates.size()>v) {
                       if (yearFormat.format(dates.get((int) v)).equals(yearFormat.format(now()))) {
                           return dayMonthFormat.format(dates.get((int) v));
                       }
                       return dateFormat.format(dates.get((int) v));
                   }
                   else
                   {
                       return "";
                   }
                }
            };
            chart.getXAxis().setValueFormatter(valueFormatter);

            // Ratio of the day count to seven visible days. For example, 21 dates give 3.0 and 7
            // dates give 1.0.
            float scaleX= (float) (((float)dates.size()/7f));

            chart.b(scaleX,1);
            chart.a(entries.size());
            chart.invalidate();

            //filter if selected by user clicking the chart bar
            if (dateFilter != null) {
                // Filtering runs after the chart is built, so the chart keeps showing all days
                // while the list shows one.
                Iterator<HistoryItem> iter = items.iterator();
                while (iter.hasNext()) {
                    HistoryItem historyItem = iter.next();
                    if (!dateFormat.format(historyItem.dateDone).equals(dateFilter)) {
                        iter.remove();
                    }
                }
            }
            // Reversing the ascending list puts the newest entry first. The adapter and both click
            // handlers use this same items list, so positions stay aligned until the next
            // showHistory call replaces it.
            Collections.reverse(items);
            adapter = new HistoryAdapter(items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only entries with a non-empty note open a dialog. note is dereferenced here,
                    // so stored items are expected to have a non-null note.
                    if (items.get(position).note.length() > 0) {
                        new MaterialDialog.Builder(activity)
                                .a(items.get(position).workoutName + " - " + getString(R.string.note))
                                .b(items.get(position).note).d(android.R.string.cancel)
                                .d();
                    }
                }
            }, new HistoryAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    showItemOptions(position);
                }
            }, activity);
            list.setAdapter(adapter);

        }
    }

    /**
     * Long-press menu built from R.array.history_long_click. Index 0 deletes the record at
     * position in the current items list, then rebuilds with showHistory(null), which drops any
     * active day filter. Other indexes do nothing.
     */
    private void showItemOptions(final int position) {
        new MaterialDialog.Builder(activity).a(items.get(position).workoutName)
                .c(R.array.history_long_click)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which) {
                            case 0: //delete
                                HistoryStore.delete(items.get(position).getId());
                                showHistory(null);
                                break;
                        }
                    }
                })
                .d();
    }

    /**
     * Collects one Date per day from startDate up to and including endDate's day. The start keeps
     * its time of day, and only the end bound is cut to midnight. Example: start Mon 18:00 and end
     * Wed 09:00 give bound Thu 00:00 and the dates Mon, Tue and Wed at 18:00. Returns an empty
     * list if startDate is not before that bound.
     */
    private List<Date> getDateRange(Date startDate, Date endDate) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        // Moving the bound to the start of the day after endDate makes the end day inclusive.
        endCalendar.add(Calendar.DATE,1);

        while (calendar.before(endCalendar)) {
            Date result = calendar.getTime();
            dates.add(result);
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Labels a stacked segment only when the value's fractional part exceeds 0.01, which is the
     * marked top segment, and returns an empty string otherwise. The text comes from barEntry.b()
     * truncated to an int and split by 3600 and 60. Example: 3725 gives 1, 2 and 5, printed as
     * "1hrs 2min" with the seconds dropped. 125 gives "2min 5sec", 45 gives "45sec", and 0 gives
     * an empty label.
     */
    public class DurationValueFormatter implements IValueFormatter {

        private Context context;
        float offset=0;
        public DurationValueFormatter(Context context) {

            this.context = context;
        }


        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            if (entry instanceof BarEntry) {
                BarEntry barEntry = (BarEntry) entry;
                if (barEntry.a() != null) { //only for stacked entry show value
                    if (value - ((int) value) > 0.01f) {
                        int totalseconds = (int) barEntry.b();
                        int days = totalseconds / 3600;
                        int minutes = (totalseconds % 3600) / 60;
                        int seconds = (totalseconds % 3600) % 60;
                        if (days > 0) {
                            return days + "hrs " + minutes + "min";
                        } else if (minutes > 0) {
                            return minutes + "min " + seconds + "sec";
                        } else if (seconds > 0) {
                            return seconds + "sec";
                        }
                    }
                }

            }

            return "";
        }


    }

    /**
     * Current time; the axis formatter compares its year with each bar's year.
     */
    public static Date now() {
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }
}
