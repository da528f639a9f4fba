package com.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The alert dialog. getType() gives the type it was set up with, so the caller learns which alert closed.
 */
public class AlertView extends AlertDialog {

	private int type;

	public AlertView(Context context) {
		super(context);
	}

	public AlertView setType(int type) {
		this.type = type;
		return this;
	}

	public AlertView setText(String message) {
		setMessage(message);
		return this;
	}

	public AlertView setPositiveButton(String label, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, label, listener);
		return this;
	}

	public int getType() {
		return type;
	}
}
