// Replacement for xUtils 2's BitmapDisplayConfig, which is not served here: no options are kept.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
