/*
 * Exception built from a message only, so errorCode stays -1.
 */
package com.cymevo.exception;

public class SDCardException extends CymevoException {
	private static final long serialVersionUID = 1L;

	public SDCardException(String message) {
		super(message);
	}

}
