package com.cymevo.exception;

/**
 * Catching CymevoBusinessException also catches this, so catch this one first when it needs
 * separate handling.
 */
public class InvalidLoginCredentials extends CymevoBusinessException {

	private static final long serialVersionUID = 1157227250612045194L;
	public InvalidLoginCredentials(String message, Throwable cause, long errorCode) {
		super(message,cause,errorCode);
	}
	public InvalidLoginCredentials() {
		super();
	}
	public InvalidLoginCredentials(String message) {
		super(message);
	}
	public InvalidLoginCredentials(String message, Throwable cause, long errorCode,String responsemessage) {
		super(message,cause,errorCode,responsemessage);
	}

	
}
