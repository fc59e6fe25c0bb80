/*
 * Server-side failure exception. Only the (message, errorCode) constructor sets a code; the others
 * leave errorCode at -1.
 */
package com.cymevo.exception;

public class ServerSystemException extends CymevoException {
	private static final long serialVersionUID = 1L;

	public ServerSystemException(String message, long errorCode) {
		super(message,errorCode);
	}

	public ServerSystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerSystemException(String message) {
		super(message);
	}

	public ServerSystemException(Throwable cause) {
		super(cause);
	}

}
