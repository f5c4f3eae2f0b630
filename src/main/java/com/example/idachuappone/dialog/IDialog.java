/*
 * Builds the service-number alert but does not show it; the caller must show the returned dialog.
 * The number comes from string resources.
 */
package com.example.idachuappone.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.idachuappone.R;

public class IDialog {

	/**
	 * The customer-service number; its call button opens the dialer on it and does not call.
	 */
	public Dialog showPhone(final Context context) {
		final String phone = context.getString(R.string.service_phone);
		return new AlertDialog.Builder(context).setTitle("客服电话").setMessage(phone)
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL needs no CALL_PHONE permission. The cancel button has no
						// listener, so it only dismisses the dialog.
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).setNegativeButton("取消", null).create();
	}
}
