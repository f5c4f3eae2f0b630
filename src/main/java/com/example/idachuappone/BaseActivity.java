package com.example.idachuappone;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The app's screens, with the loading dialog that their requests show.
 */
public class BaseActivity extends Activity {

	private Dialog dialogLoading;

	public void showDialogLoading() {
		if (dialogLoading == null) {
			dialogLoading = new Dialog(this);
			dialogLoading.setContentView(new ProgressBar(this));
		}
		dialogLoading.show();
	}

	public void dismissDialogLoading() {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
	}
}
