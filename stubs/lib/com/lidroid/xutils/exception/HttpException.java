// Replacement for xUtils 2's HttpException, which is not served here: a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
