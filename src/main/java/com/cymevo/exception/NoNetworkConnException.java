/*
 * Checked exception for a missing network connection. Its constructors set only the message and
 * cause, so errorCode stays -1.
 */
package com.cymevo.exception;

public class NoNetworkConnException extends CymevoException {
	
	private static final long serialVersionUID = -1866645439791144740L;

	public NoNetworkConnException() {
		super();
	}

	public NoNetworkConnException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoNetworkConnException(String message) {
		super(message);
	}
	
	public NoNetworkConnException(Throwable cause) {
		super(cause);
	}
	
	
	
}
