/*
 * Turns timestamped counts into chart entries on a date axis bucketed by day, week, month or year.
 * Callers add (time, count) pairs with addEntry, then call getDataSet. That builds the list of
 * bucket dates from the oldest entry, or a minimum span, up to now, and gives each date its list
 * index as the x value. getDate, getCount, the page counts and the axis formatter all read that
 * same date list, so they need getDataSet to have run first. setMode switches the bucket size and
 * drops all added pairs.
 */
package app.core;

import android.util.Log;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class DateChartData {
    ArrayList values;
    ArrayList times; //parallel array to values - time for each value
    List dates;
    int mode=0;
    /**
     * Indexed by mode. Two times with the same key string fall in the same bucket, and that is how
     * entries are matched to dates.
     */
    SimpleDateFormat keyFormats[]=new SimpleDateFormat[] {
            new SimpleDateFormat("MM dd, yyyy",Locale.getDefault()),
            new SimpleDateFormat("w YYYY",Locale.getDefault()),
            new SimpleDateFormat("MM yyyy",Locale.getDefault()),
            new SimpleDateFormat("yyyy",Locale.getDefault())
    };
    SimpleDateFormat labelFormats[]=new SimpleDateFormat[] {
            new SimpleDateFormat("d MMM",Locale.getDefault()),
            new SimpleDateFormat("d MMM",Locale.getDefault()),
            new SimpleDateFormat("MMM",Locale.getDefault()),
            new SimpleDateFormat("yyyy",Locale.getDefault())
    };
    SimpleDateFormat tooltipFormats[]=new SimpleDateFormat[] {
            new SimpleDateFormat("d MMM yyy",Locale.getDefault()),
            new SimpleDateFormat("d MMM yyy",Locale.getDefault()),
            new SimpleDateFormat("MMM yyyy",Locale.getDefault()),
            new SimpleDateFormat("yyyy",Locale.getDefault())
    };


    public DateChartData(int mode) {
        this.setMode(mode);
    }

    /**
     * Steps back from time2 while it is still after time1, or before it but in time1's bucket,
     * then reverses so the oldest date comes first. It stops after 202 dates. For example, daily
     * from now back to 7 days ago gives today and the 6 days before it.
     */
    private List buildDates(long time1, long time2, int mode)
    {
        List list = new ArrayList();
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        int iterations=0;
        while (c2.after(c1) || (c2.before(c1)
                && keyFormats[mode].format(c2.getTime()).equals(keyFormats[mode].format(c1.getTime()))))
        {
            list.add(c2.getTime());
            c2.add(getStepField(mode),-1);
            if (iterations>200)
                break;
            iterations++;
        }

        Collections.reverse(list);
        return list;
    }
    private int getStepField(int mode)
    {
                /*  "daily", "weekly", "monthly", "yearly" */
        if (mode==0)
            return Calendar.DAY_OF_YEAR;
        if (mode==1)
            return Calendar.WEEK_OF_YEAR;
        if (mode==2)
            return Calendar.MONTH;
        if (mode==3)
            return Calendar.YEAR;
        return Calendar.DAY_OF_YEAR;

    }

    /**
     * count and time go in at the same index, so values.get(i) and times.get(i) always describe
     * one entry.
     */
    public void addEntry(long time, float count){
        values.add(count);
        times.add(time);
    }

    public ArrayList getDataSet() {
        ArrayList entries = new ArrayList();

        Log.v("data","getDataSet");
        // With no entries this stays at its maximum, so the minimum span for the mode sets the
        // range.
        long minEntryTime=Long.MAX_VALUE;
        if (times!=null && times.size()!=0)
            minEntryTime=(long)Collections.min(times);

        long now=System.currentTimeMillis();

        // Maps each bucket key to the index of its entry. If two entries share a bucket, the later
        // added one replaces the earlier one, so counts are not summed.
        TreeMap<String, Integer> dateTimeMap = new TreeMap<String, Integer>();
        for (int i = 0; i < values.size(); i++) {
            String key=keyFormats[mode].format(times.get(i));
            dateTimeMap.put(key, i);
        }

        //ensure a minimum range of data for the current mode
        Calendar c= Calendar.getInstance();
        c.setTimeInMillis(now);
        // Sets the earliest start the range may have: 4 years, 12 months, 7 weeks or 7 days back,
        // matching getVisibleCount so the first page is full.
        if (mode==3)
            c.add(Calendar.YEAR,-4);
        else if (mode==2)
            c.add(Calendar.MONTH,-12);
        else if (mode==1)
            c.add(Calendar.WEEK_OF_MONTH,-7);
        else if (mode==0)
            c.add(Calendar.DATE,-7);
        // Starts from whichever is older, the oldest entry or the minimum start. For daily mode
        // with only today's data, that is now minus 7 days, which gives 7 dates.
        dates=buildDates(Math.min(minEntryTime, c.getTimeInMillis()), now, mode);
        // Buckets with no data get no entry, so the line skips them. The first and last dates get
        // a 0 point when empty, so the x axis still spans the whole range.
        for(int i=0; i< dates.size();i++)
        {
            String key=keyFormats[mode].format(dates.get(i));
            if (dateTimeMap.containsKey(key))
                entries.add(new Entry( i,   (float)values.get(dateTimeMap.get(key))));
            else if (i == 0 || i == dates.size() - 1) //put buffer 0 count values first/last entry
                entries.add(new Entry( i,   0f));
        }

        return  entries;
    }


    /**
     * Turns an axis x value back into a label. The float is cut to an int, so 3.0 shows dates[3]
     * in the label format of the current mode, and an index outside the list shows an empty
     * string.
     */
    ValueFormatter formatter = new ValueFormatter() {

        @Override
        public String getFormattedValue(float value) {

            Date d= getDate((int)value);
            if (d==null)
                    return "";
            SimpleDateFormat format=labelFormats[mode];
            return format.format(d);
        }
    };

    public ValueFormatter getFormatter() {
        return formatter;
    }

    /**
     * Returns null for any index outside the date list built by the last getDataSet.
     */
    public Date getDate(int index)
    {
        if (dates.size()>index && index>=0)
            return (Date)dates.get(index);
        return null;
    }
    public float getVisibleCount()
    {
        if (mode==0)
            return 7;
        else if (mode==1)
            return 7;
        else if (mode==2)
            return 12;
        else if (mode==3)
            return 4;
        return 1;


    }
    public int getCount()
    {
        return dates.size();
    }

    /**
     * The number of screens of data at the visible width for the mode. For example, 14 daily dates
     * over 7 visible gives 2.
     */
    public float getPageCount() {
        return (float)getCount()/ getVisibleCount();
    }

    /**
     * Changing the mode starts new value and time lists, so any entries added earlier are lost and
     * must be added again.
     */
    public void setMode(int mode) {
        this.mode = mode;
        values = new ArrayList();
        times = new ArrayList();
    }
}
