/*
 * Stand-in for the outside date-slider library (com.googlecode.android.widgets.dateSlider), which
 * can't be had here: a plain dialog that lets the user pick a value and calls the listener on OK.
 */
package com.googlecode.android.widgets.dateSlider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

public abstract class DateSlider extends AlertDialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected DateSlider(Context context, final OnDateSetListener listener, View content) {
		super(context);
		setView(content);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onDateSet(DateSlider.this, getSelected());
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	/** The value the pickers show now. */
	protected abstract Calendar getSelected();
}
