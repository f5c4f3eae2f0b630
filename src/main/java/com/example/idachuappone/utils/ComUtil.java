/*
 * Formats epoch seconds as year-month-day hour:minute in the default time zone; non-numeric input
 * throws NumberFormatException.
 */
package com.example.idachuappone.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComUtil {

	public static String FormatCalenderTime1(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}
}
