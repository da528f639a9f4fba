package com.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The alert dialog. a() gives the type it was set up with, so the caller learns which alert closed.
 */
public class a extends AlertDialog {

	private int type;

	public a(Context context) {
		super(context);
	}

	public a a(int type) {
		this.type = type;
		return this;
	}

	public a a(String message) {
		setMessage(message);
		return this;
	}

	public a a(String label, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, label, listener);
		return this;
	}

	public int a() {
		return type;
	}
}
