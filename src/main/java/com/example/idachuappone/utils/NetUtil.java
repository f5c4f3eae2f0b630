/*
 * Runs each HTTP request on its own thread and hands the result to the callback on the main
 * thread. get and post share send, which writes a form body only when params are given. The system
 * property app.api, when set, replaces the example host so requests reach another server.
 */
package com.example.idachuappone.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtil {

	private static final String HOST = "http://www.app.example";

	/**
	 * cacheMillis is how long xUtils could reuse a cached answer; nothing is cached here.
	 */
	public static void get(Context context, String url, int cacheMillis, RequestCallBack<String> callBack) {
		send(url, null, callBack);
	}

	public static void post(Context context, String url, Map<String, String> params, RequestCallBack<String> callBack) {
		send(url, params, callBack);
	}

	private static void send(final String url, final Map<String, String> params, final RequestCallBack<String> callBack) {
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				String api = System.getProperty("app.api"), result = null;
				IOException error = null;
				try {
					// For example, with app.api set to base B, HOST plus "/api/bespeak/order"
					// becomes B plus "/api/bespeak/order". URLs on other hosts are left unchanged.
					URLConnection conn = new URL(api != null && url.startsWith(HOST) ? api + url.substring(HOST.length()) : url)
							.openConnection();
					if (params != null) {
						StringBuilder body = new StringBuilder();
						for (Map.Entry<String, String> param : params.entrySet()) {
							// Keys and values are URL-encoded as UTF-8, and each pair is followed
							// by '&'.
							body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
									.append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
						}
						conn.setDoOutput(true);
						conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
					}
					// The \A delimiter makes next() return the whole body, and an empty body gives
					// an empty string. An HTTP error status makes getInputStream throw, which is
					// reported through onFailure.
					Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
					result = in.hasNext() ? in.next() : "";
				} catch (IOException e) {
					error = e;
				}
				final String answer = result;
				final IOException failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<String>(answer));
						} else {
							callBack.onFailure(new HttpException(failure), failure.getMessage());
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Turns each \\uXXXX escape into its character.
	 */
	public static String unescapeUnicode(String s) {
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
