/*
 * Builds an alert dialog with a title, a message and a score input field, and hands that field to
 * a listener when the confirm button is pressed. newInstance keeps one fragment in a static field
 * and returns it on every later call, so all callers share it and the listener set last. The title
 * and message are read from the arguments Bundle.
 */
package com.melrario.schoolmanagement.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.melrario.schoolmanagement.R;

public class UpdateDialogFgmt extends CustomDialog{

	private static UpdateDialogFgmt instance;
	private ConfirmUpdateListener cupdateListener;
	
	public static UpdateDialogFgmt newInstance(){
		if (instance == null) {
			instance = new UpdateDialogFgmt();
		}
		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title=getArguments().getString("title");
		String message=getArguments().getString("message");
		
		View dialogView=LayoutInflater.from(getActivity()).inflate(R.layout.edit_score_dialogview, null);
		final EditText updateScoreEdt=(EditText)dialogView.findViewById(R.id.update_score_edt);
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
		        .setTitle(title)
		        .setMessage(message)
		        .setView(dialogView);
		
		alertDialog.setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();				
			}
		});
		alertDialog.setPositiveButton(R.string.dialog_success,
		        new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	// Without a listener, pressing confirm does nothing here.
			        	if(cupdateListener!=null){
			        		// The field's tag carries the fragment's arguments, so the listener
			        		// can read the same Bundle alongside the typed value.
			        		updateScoreEdt.setTag(UpdateDialogFgmt.this.getArguments());
			        		cupdateListener.onClick(updateScoreEdt);
			        		dialog.dismiss();
			        	}
			        }
		        });

		return alertDialog.create();
	}
	
	public interface ConfirmUpdateListener{
		 void onClick(EditText view);
	}
	

	public void setCupdateListener(ConfirmUpdateListener cupdateListener){
		this.cupdateListener=cupdateListener;
	}
}
