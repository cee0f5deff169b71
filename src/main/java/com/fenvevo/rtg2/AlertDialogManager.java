package com.fenvevo.rtg2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {
	/**
	 * Function to display simple Alert Dialog
	 * @param context - application context
	 * @param title - alert dialog title
	 * @param message - alert message
	 * @param status - when not null, an "OK" button is added
	 * */
	
public void showAlertDialog(Context context, String title, String message, Boolean status) {
	try {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		
		alertDialog.setTitle(title);
		
		alertDialog.setMessage(message);
		
		// Only null is checked, so TRUE and FALSE both add the OK button. Its empty listener just
		// lets the dialog close.
		if(status != null)
			
			alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		
		alertDialog.show();
	} catch(Exception e) {
		e.printStackTrace();
	}
	}

	/**
	 * Dismisses a loading dialog. When its activity was destroyed while it showed, its window is
	 * gone and dismiss throws; that is printed and dropped.
	 */
	public static void dismiss(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
