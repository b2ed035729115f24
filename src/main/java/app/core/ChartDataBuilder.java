package app.core;

import android.util.Log;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Buckets timestamped values into one slot per time unit (0 day, 1 week, 2 month, 3 year) and maps
 * the slots onto a contiguous index axis.
 */
public class ChartDataBuilder {

	/**
	 * Bucket keys, indexed by timeUnit: timestamps that format alike share a slot. A timeUnit
	 * outside 0..3 fails on these arrays.
	 */
	SimpleDateFormat[] xFormats = {new SimpleDateFormat("MM dd, yyyy", Locale.getDefault()),
			   new SimpleDateFormat("w YYYY", Locale.getDefault()), // w == week
			   new SimpleDateFormat("MM yyyy",  Locale.getDefault()),
			   new SimpleDateFormat("yyyy", Locale.getDefault()) };

SimpleDateFormat[]	labelFormats = { new SimpleDateFormat("d MMM",Locale.getDefault()),
	     new SimpleDateFormat("d MMM",Locale.getDefault()),
	     new SimpleDateFormat("MMM",Locale.getDefault()),
	     new SimpleDateFormat("yyyy",Locale.getDefault())  };

SimpleDateFormat[]	fullFormats = { new SimpleDateFormat("d MMM yyy",Locale.getDefault()),
			  new SimpleDateFormat("d MMM yyy",Locale.getDefault()),
		     new SimpleDateFormat("MMM yyyy",Locale.getDefault()),
		     new SimpleDateFormat("yyyy",Locale.getDefault())  };

	//  save and look up entries
	ArrayList floatValues;
	ArrayList arrayValues;
	ArrayList timestamps;

	//  hold complete list
	List dates;

	boolean isArrayMode=false;

	int timeUnit=0;

	public ChartDataBuilder(int timeUnit) {
		super();

  setTimeUnit(timeUnit);
	}

	/**
	 * Walks back from max one unit at a time while still after min, or before min but in min's
	 * bucket, then reverses. Example: daily, min exactly 3 days before max gives max-2, max-1,
	 * max; min itself is excluded. At most 202 entries.
	 */
	private List buildDateRange(long min,long max,int timeUnit) {

		List dates=new ArrayList();

		Calendar cal1=Calendar.getInstance();
		cal1.setTimeInMillis(min);

		Calendar cal2=Calendar.getInstance();
		cal2.setTimeInMillis(max);


		int i=0;
		while(cal2.after(cal1) || (cal2.before(cal1)
				&& xFormats[timeUnit].format(cal2.getTime()).equals(xFormats[timeUnit].format(cal1.getTime())))) {
 Date d=cal2.getTime();
			dates.add(d);

			cal2.add(calendarField(timeUnit),-1);
			if(i>200)break;
			i++;
		}

		Collections.reverse(dates);

		return dates;
	}

	private int calendarField(int timeUnit) {
		if(timeUnit==0) {
			return Calendar.DAY_OF_YEAR;
		}else if(timeUnit==1) {
			return Calendar.WEEK_OF_YEAR;
		}else if(timeUnit==2) {
			return Calendar.MONTH;
		} else if(timeUnit==3) {
			return Calendar.YEAR;
		}
		return Calendar.DAY_OF_YEAR;
	}

	 
	/**
	 * Use only one of addValue and addArrayValue per builder. Both append to timestamps, whose
	 * positions index the matching value list.
	 */
	public void addValue(long ts,float val) {
		floatValues.add(val);
		timestamps.add(ts);
	}

	 
	public void addArrayValue(long ts,Float[] val) {
		this.isArrayMode=true;
		arrayValues.add(val);
		timestamps.add(ts);
	}

	private float[] toFloatArray(Float[] arr) {
		float[] f=new float[arr.length];

		int i=0;

		for(Float fl:arr) {
			// Null elements become NaN, so length and positions are kept.
			f[i++]= fl!=null?fl.floatValue():Float.NaN;
			Log.v("data", "floaat");
		}
		return f;
	}

	public ArrayList getDataSet() {
		ArrayList values=new ArrayList();

		Log.v("data","getDataSet");

		// With no entries min stays at its maximum, so the minimum window below sets the range.
		long min=timestamps==null||timestamps.size()==0?Long.MAX_VALUE: (long) Collections.min(timestamps);
		long max=System.currentTimeMillis();

		//  create lookup table
		TreeMap keyIndex=new TreeMap();

		if(isArrayMode) {
			for(int i=0;i<arrayValues.size();i++) {
				String date= xFormats[timeUnit].format(timestamps.get(i));
				// If several values share a bucket, the last one added wins.
				keyIndex.put(date,i);
			}
		}else {
			for(int i=0;i<floatValues.size();i++) {
				String date=xFormats[timeUnit].format(timestamps.get(i));
				keyIndex.put(date,i);
			}
		}


		//  earliest date always shown for the current time unit
		Calendar monthsEarlier=Calendar.getInstance();
		monthsEarlier.setTimeInMillis(max);
		// Minimum window of 4 years, 12 months, 7 weeks or 7 days, matching getUnitsPerAxis.
		if (timeUnit==3) {
			monthsEarlier.add(Calendar.YEAR, -4);
		} else if (timeUnit==2) {
			monthsEarlier.add(Calendar.MONTH, -12);
		} else if (timeUnit==1) {
			monthsEarlier.add(Calendar.WEEK_OF_MONTH, -7);
		} else if (timeUnit==0) {
			monthsEarlier.add(Calendar.DAY_OF_MONTH, -7);
		}

		long lastMonth=monthsEarlier.getTimeInMillis();

		min=Math.min(min, lastMonth);

		//  kept as a complete list, timestamps will map to dates in
		//  the list which will be indexes
		this.dates=buildDateRange(min,max,timeUnit);

		for(int idx=0;idx < dates.size();idx++) {

			//  what date is the current index
			String day= xFormats[timeUnit].format (dates.get(idx));

			if(keyIndex.containsKey(day)) {

				if(isArrayMode==false) {
					values.add(new BarEntry(idx, (float) floatValues.get((Integer) keyIndex.get(day))));
				}else {
					//  convert to float
					Float[] fl=(Float[]) arrayValues.get((Integer) keyIndex.get(day));
					values.add(new BarEntry(idx, toFloatArray(fl)));
					Log.v("data", "getDataSet 2");
				}

			}else {
				//  make sure you add the first and last items
				if(idx==0||idx==dates.size()-1) {

					if(isArrayMode==false) {
						values.add(new BarEntry(idx, 0f));
					}else {
						values.add(new BarEntry(idx, new float[0]));
					}
				}
			}
		}
		return values;
	}

	ValueFormatter axisFormatter=new ValueFormatter() {

	     @Override
	     public String getFormattedValue(float value) {
	     	Date date=getDateAt((int)value);
	     	return (date==null)? "":labelFormats[timeUnit].format(date);
	    }
	};

	public ValueFormatter getAxisFormatter() {
		return axisFormatter;
	}

	public Date getDateAt(int value) {
		// Out of range gives null, which the axis formatter shows as "".
		return (value<0||dates.size()<=value)?null: (Date) dates.get(value);
	}

	public float getUnitsPerAxis() {
		if(timeUnit==0) {
			return 7.0F;
		}else if(timeUnit==1) {
			return 7.0F;
		}else if(timeUnit==2) {
			return 12.0F;
		}else if(timeUnit==3) {
			return 4.0F;
		}
		return 1;
	}

	public int getEntryCount() {
		return dates.size();
	}

	public float getVisibleCount() {
		// Example: 14 daily entries / 7 = 2.0 screens.
		return getEntryCount()/getUnitsPerAxis();
	}

	/**
	 * Also discards every value and timestamp added so far.
	 */
	public void setTimeUnit(int timeUnit) {
		this.timeUnit = timeUnit;

		floatValues =new ArrayList();
		arrayValues=new ArrayList();

		//  timestamps of the added entries
		timestamps =new ArrayList();

	}
}
