/*
 * A progress dialog set to indeterminate, so it spins without a percentage; callers show it and
 * dismiss it.
 */
package com.ixnovio.platform.helper.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a request to the platform server runs.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
