// Replacement for xUtils 2's BitmapUtils, which is not served here: loads each picture from its URL off
// the main thread, without a cache, and shows it, or hands it to the callback, on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(uri).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					// A failed load leaves the bitmap null.
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack == null) {
							((ImageView) container).setImageBitmap(result);
						} else if (result == null) {
							callBack.onLoadFailed(container, uri, null);
						} else {
							callBack.onLoadCompleted(container, uri, result, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
						}
					}
				});
			}
		}.start();
	}
}
