/*
 * Creates xUtils bitmap loaders, one new instance per call, and crops bitmaps to circles.
 */
package com.example.idachuappone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilHelper {

	public static BitmapUtils createBitmapUtil(Context context) {
		return new BitmapUtils(context);
	}

	/**
	 * Scales the bitmap to a square of twice the radius and keeps the circle inside it.
	 */
	public static Bitmap getCroppedRoundBitmap(Bitmap bitmap, int radius) {
		int size = radius * 2;
		// ARGB_8888 keeps an alpha channel, so pixels outside the circle stay transparent.
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(radius, radius, radius, paint);
		// SRC_IN keeps the picture only where the circle was drawn. The source is stretched to the
		// square without keeping its aspect ratio; for example, radius 64 gives 128 by 128.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, size, size, true), 0, 0, paint);
		return round;
	}
}
