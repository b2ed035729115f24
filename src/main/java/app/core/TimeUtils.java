/*
 * Static helpers that format second counts as short hour, minute and second text, with unit labels
 * from string resources, and format past dates relative to now. The duration methods split seconds
 * into hours, minutes and remaining seconds, and show at most two units. formatRelativeDate uses
 * minutesSince to choose among "minutes ago", clock time and date text.
 */
package app.core;

import android.content.Context;

import com.ixvofen.exercisetimer.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TimeUtils {


    public static Date now()
    {
        Calendar c=Calendar.getInstance();
        return c.getTime();
    }

    /**
     * Zero or negative gives an empty string. Once hours are present, seconds are dropped. For
     * example, 3725 gives 1 hour and 2 minutes, and 125 gives 2 minutes and 5 seconds.
     */
    public static String  formatDuration(int secondsRemaining, Context context)
    {
        if (secondsRemaining<=0)
            return "";
        int hours=secondsRemaining / 3600;
        int mins=(secondsRemaining % 3600) / 60;
        int secs=secondsRemaining % 60;

        if (hours>0)
        {
            if (mins>0)
                return String.format("%d%s %d%s",hours,context.getResources().getString(R.string.hr),mins, context.getResources().getString(R.string.min));
            else
                return String.format("%d%s",hours,context.getResources().getString(R.string.hr));
        }
        if (mins>0)
        {
            if (secs>0)
                return String.format("%d%s %d%s",mins, context.getResources().getString(R.string.min),secs, context.getResources().getString(R.string.sec));
            else
                return String.format("%d%s",mins, context.getResources().getString(R.string.min));

        }
        return String.format("%d%s",secs, context.getResources().getString(R.string.sec));
    }

    /**
     * Same rules as formatDuration, but takes a long, so very large counts do not overflow int.
     */
    public static String  formatDurationLong(long seconds, Context context)
    {
        if (seconds<=0)
            return "";
        long hours=seconds / 3600;
        long minutes=(seconds % 3600) / 60;
        long secs=seconds % 60;

        if (hours>0)
        {
            if (minutes>0)
                return String.format("%d%s %d%s",hours,context.getResources().getString(R.string.hr),minutes, context.getResources().getString(R.string.min));
            else
                return String.format("%d%s",hours,context.getResources().getString(R.string.hr));
        }
        if (minutes>0)
        {
            if (secs>0)
                return String.format("%d%s %d%s",minutes, context.getResources().getString(R.string.min),secs, context.getResources().getString(R.string.sec));
            else
                return String.format("%d%s",minutes, context.getResources().getString(R.string.min));

        }
        return String.format("%d%s",secs, context.getResources().getString(R.string.sec));
    }
    /**
     * Under an hour, leftover seconds round the minutes up, so 125 gives 3 minutes. From one hour
     * up, seconds are dropped without rounding. Anything under 60 seconds gives 1 with the label
     * from the resource id shown.
     */
    public static String  formatRoundedMinutes(long seconds, Context context)
    {
        if (seconds<=0)
            return "";
        long hours=seconds / 3600;
        long minutes=(seconds % 3600) / 60;
        long secs=seconds % 60;

        if (hours>0)
        {
            if (minutes>0)
                return String.format("%d%s %d%s",hours,context.getResources().getString(R.string.hr),minutes, context.getResources().getString(R.string.min));
            else
                return String.format("%d%s",hours,context.getResources().getString(R.string.hr));
        }
        if (minutes>0)
        {
            if (secs>0)
                return String.format("%d%s",minutes+1, context.getResources().getString(R.string.min));
            else
                return String.format("%d%s",minutes, context.getResources().getString(R.string.min));

        }
        return String.format("%d%s",1, context.getResources().getString(2131951798));
    }
    /**
     * Shows one unit as a decimal. 5400 gives 1.5 hours, 3600 gives 1 hour with no decimal, 90
     * gives 1.5 minutes, and 45 gives 45 seconds. The choice of "%.1f" or "%.0f" depends only on
     * whether leftover minutes or seconds exist, so 3630 prints as 1 hour.
     */
    public static String  formatDecimalDuration(int secondsRemaining, Context context)
    {
        if (secondsRemaining<=0)
            return "";
        int hours=secondsRemaining / 3600;
        int mins=(secondsRemaining % 3600) / 60;
        int secs=secondsRemaining % 60;

        float fhours=(float)secondsRemaining / 3600;
        float fmins= (float)secondsRemaining / 60;


        if (hours>0)
        {
            if (mins>0)
                return String.format("%.1f%s",fhours,context.getResources().getString(R.string.hr));
            else
                return String.format("%.0f%s",fhours,context.getResources().getString(R.string.hr));
        }
        if (mins>0)
        {
            if (secs>0)
                return String.format("%.1f%s",fmins, context.getResources().getString(R.string.min));
            else
                return String.format("%.0f%s",fmins, context.getResources().getString(R.string.min));
        }
        return String.format("%d%s",secondsRemaining, context.getResources().getString(R.string.sec));
    }

    /**
     * Returns null for a null date, a future time or a non-positive time. Under 45 minutes it
     * gives "minutes ago" text. Later on the same day it gives the clock time, and otherwise the
     * medium date format.
     */
    public static String formatRelativeDate(Date date, Context context)
    {
        java.text.DateFormat fullFormat=java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        java.text.DateFormat dateFormat=java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        java.text.DateFormat timeFormat = new SimpleDateFormat("h:mm a");


        if (date==null)
            return null;
        long time=date.getTime();
        Date now=now();
        if (time > now.getTime() ) return null;

        if (time<=0) return null;

        int minutesSince=minutesSince(time);
        String formattedDate=dateFormat.format(date);

        if (minutesSince==0)
            return "< " + context.getResources().getString(R.string.minute_ago);
        if (minutesSince==1)
            return context.getResources().getString(R.string.minute_ago);
        if (minutesSince>=2 && minutesSince<=44)
            return context.getResources().getString(R.string.n_minutes_ago,minutesSince);
        // Dates are compared by their medium date text, so a match means the same calendar day in
        // the default locale.
        if (dateFormat.format(date).equals(dateFormat.format(now)))
        {
            return timeFormat.format(date);
        }
        if (minutesSince<=525599)
            return fullFormat.format(date);
        return formattedDate;
    }

    /**
     * The millisecond gap is cut to whole minutes before rounding, so 150000 ms gives 2.
     */
    private static int  minutesSince(long date) {
        return  Math.round(Math.abs(now().getTime() - date)/1000/60);


    }
}
