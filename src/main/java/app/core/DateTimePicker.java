/*
 * Runs a two-step picker. show opens the date dialog; a chosen date is written into the shared
 * calendar and the time dialog opens. The time result sets hour and minute, stores date and
 * notifies the listener with timeOnly true. setDate syncs both dialogs and notifies with timeOnly
 * false. Seconds and milliseconds are zeroed on every path.
 */
package app.core;

import com.ixvofen.exercisetimer.R;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker {
	
	Context context;
	
	Date date;
	/**
	 * Holds picks between the two dialogs. date is copied from it only when a time is set, so
	 * cancelling the time dialog leaves date unchanged while the calendar keeps the new day.
	 */
	Calendar calendar = Calendar.getInstance();
	public OnDateTimeChangedListener listener;

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(Date date, boolean timeOnly);
	}
	
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
		calendar.setTime(date);
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);
		
		// Needs both dialogs, which the constructor builds.
		dateDialog.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timeDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		if(listener!=null) {
			listener.onDateTimeChanged(getDate(),false);
		}
	}

	DatePickerDialog dateDialog;
	TimePickerDialog timeDialog;
	
	public DateTimePicker(Context context,Date date,OnDateTimeChangedListener listener) {
     if(date==null) {
    	 date=new Date();
     }

     this.listener = listener;
	 calendar.setTime(date);
	 calendar.set(Calendar.SECOND,0);
	 calendar.set(Calendar.MILLISECOND,0);
	 // Stores the truncated value so that getDate matches the dialogs; for example, 10:15:42.500
	 // becomes 10:15:00.000.
	 this.date = calendar.getTime();
	
		this.context=context;
     //  set date, then show the time dialog
     dateDialog = new DatePickerDialog(context,
     new DatePickerDialog.OnDateSetListener() {
         public void onDateSet(DatePicker view, int year, int monthOfYear,  int dayOfMonth) {

        	calendar.set(Calendar.YEAR,year);
        	calendar.set(Calendar.MONTH,monthOfYear);
        	calendar.set(Calendar.DATE,dayOfMonth);

         timeDialog.show();

         // Buttons exist only after show, so colors are applied after it. Here -2, -3 and -1 are
         // DialogInterface's negative, neutral and positive buttons.
         timeDialog.getButton(-2).setTextColor(ContextCompat.getColor(context,R.color.colorText));
         timeDialog.getButton(-3).setTextColor(ContextCompat.getColor(context,R.color.colorText));
         timeDialog.getButton(-1).setTextColor(ContextCompat.getColor(context,R.color.colorText));

         }
     }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

     //set time
     timeDialog = new TimePickerDialog(context,
     new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int i, int i1) {

				calendar.set(Calendar.HOUR_OF_DAY, i);
				calendar.set(Calendar.MINUTE, i1);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);

				DateTimePicker.this.date = calendar.getTime();
				if (DateTimePicker.this.listener != null) {
					DateTimePicker.this.listener.onDateTimeChanged(getDate(), true);
				}
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
}

	public void show() {

		dateDialog.show();
		dateDialog.getButton(-2).setTextColor(ContextCompat.getColor(context,R.color.colorText));
		dateDialog.getButton(-3).setTextColor(ContextCompat.getColor(context,R.color.colorText));
		dateDialog.getButton(-1).setTextColor(ContextCompat.getColor(context,R.color.colorText));

	}
	
}
