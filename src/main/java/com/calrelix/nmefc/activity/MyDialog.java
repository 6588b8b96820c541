/*
 * Dialog built from R.layout.dialog, whose two buttons are looked up and wired in onCreate. Only
 * the three-argument constructor supplies a listener.
 */
package com.calrelix.nmefc.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calrelix.nmefc.R;

/**
 * Two-button dialog. Either button reports the clicked view to the listener, if one is set, which
 * tells them apart, and the dialog then closes.
 */
public class MyDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Package-visible and assigned only in onCreate, so they are null until the dialog is first
	 * shown.
	 */
	Button dialog_button_ok, dialog_button_no;

	private OnCustomDialogListener customDialogListener;

	Context context;

	/**
	 * Leaves the listener null, so either button only dismisses the dialog.
	 */
	public MyDialog(Context context) {
		super(context);
		this.context = context;

	}

	public MyDialog(Context context, int theme,
			OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.context = context;
		this.customDialogListener = customDialogListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		dialog_button_ok = (Button) findViewById(R.id.dialog_button_ok);
		dialog_button_ok.setOnClickListener(this);
		dialog_button_no = (Button) findViewById(R.id.dialog_button_no);
		dialog_button_no.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		// Both branches pass on the clicked view itself, so the listener tells the buttons apart
		// by comparing it with dialog_button_ok or dialog_button_no.
		if (v == dialog_button_ok && customDialogListener != null) {
			customDialogListener.onClick(v);
		}else if (v == dialog_button_no && customDialogListener != null) {
			customDialogListener.onClick(v);		
		} 
		// Runs after the callback, with or without a listener.
		dismiss();

	}

	public interface OnCustomDialogListener {
		public void onClick(View v);
	}

}
