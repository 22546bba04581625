/*
 * Confirmation dialog fragment. newInstance stores the title and message resource ids in its
 * arguments. onCreateDialog builds an AlertDialog from them with cancel and confirm buttons, and
 * confirm calls the registered PositiveListener if one is set.
 */
package com.melrario.schoolmanagement.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melrario.schoolmanagement.R;

/**
 * 确认对话框：标题、内容，确定时回调
 */
public class CustomDialog extends DialogFragment {
	/**
	 * Kept only as a field, not in the arguments, so it is null after the fragment is recreated
	 * and must be set again.
	 */
	private PositiveListener positiveListener;

	public static CustomDialog newInstance(int titleResId, int messageResId) {
		CustomDialog dialog = new CustomDialog();
		Bundle args = new Bundle();
		args.putInt("title", titleResId);
		args.putInt("message", messageResId);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getInt("title"))
				.setMessage(getArguments().getInt("message"))
				.setNegativeButton(R.string.dialog_canel, null)
				.setPositiveButton(R.string.dialog_success, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (positiveListener != null) {
							positiveListener.onClick();
						}
					}
				}).create();
	}

	public void setOnPositiveClick(PositiveListener l) {
		positiveListener = l;
	}

	public interface PositiveListener {
		void onClick();
	}
}
