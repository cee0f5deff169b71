/*
 * Stand-in for the ksoap2 library (no registry here serves it), written from this app's calls:
 * an HTTP answer other than 200 OK.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

	private final int statusCode;

	public HttpResponseException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
