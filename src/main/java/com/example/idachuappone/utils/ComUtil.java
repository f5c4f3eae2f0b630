package com.example.idachuappone.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComUtil {

	/**
	 * Formats Unix seconds as yyyy-MM-dd HH:mm.
	 */
	public static String FormatCalenderTime1(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}
}
