/*
 * Shows a titled list dialog and passes the tapped row's index to OnAlertSelectId; alertDo is
 * called without a null check, so callers must pass one.
 */
package com.melrario.schoolmanagement.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 列表选择对话框
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDo.onClick(which);
					}
				});
		if (exit != null) {
			// A null listener means this button only closes the dialog and never calls alertDo.
			builder.setNegativeButton(exit, null);
		}
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
