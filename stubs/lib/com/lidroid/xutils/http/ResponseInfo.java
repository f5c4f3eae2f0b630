// Replacement for xUtils 2's ResponseInfo, which is not served here: the body of an answer.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
