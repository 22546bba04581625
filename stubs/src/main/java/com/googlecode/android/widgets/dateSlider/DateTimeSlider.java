/*
 * Stand-in for the outside date-slider library's DateTimeSlider: a date picker and a time picker
 * in one plain dialog, started at the given time.
 */
package com.googlecode.android.widgets.dateSlider;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimeSlider extends DateSlider {
	private final DatePicker datePicker;
	private final TimePicker timePicker;

	public DateTimeSlider(Context context, OnDateSetListener listener, Calendar initial) {
		this(context, listener, initial, new LinearLayout(context));
	}

	private DateTimeSlider(Context context, OnDateSetListener listener, Calendar initial, LinearLayout content) {
		super(context, listener, content);
		content.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH), null);
		timePicker = new TimePicker(context);
		timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
		content.addView(datePicker);
		content.addView(timePicker);
	}

	@Override
	protected Calendar getSelected() {
		Calendar c = Calendar.getInstance();
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		return c;
	}
}
