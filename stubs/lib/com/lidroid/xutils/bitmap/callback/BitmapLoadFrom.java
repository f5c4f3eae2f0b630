// Replacement for xUtils 2's BitmapLoadFrom, which is not served here: without a cache every picture
// comes from its URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
