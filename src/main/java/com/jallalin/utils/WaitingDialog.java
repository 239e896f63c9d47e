/*
 * Progress dialog showing a fixed wait message that cannot be cancelled with the back key.
 */
package com.jallalin.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框
 */
public class WaitingDialog extends ProgressDialog {
	public WaitingDialog(Context context) {
		super(context);
		setMessage("请稍候...");
		setCancelable(false);
	}
}
