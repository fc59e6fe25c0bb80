package com.cymevo.exception;

/**
 * Business-rule failures. Every constructor only forwards to CymevoException, so errorCode
 * stays -1 unless one is passed.
 */
public class CymevoBusinessException extends CymevoException {

	private static final long serialVersionUID = 5758930504126361712L;
	public CymevoBusinessException(String message, Throwable cause, long errorCode) {
		super(message,cause,errorCode);
	}
	public CymevoBusinessException() {
		super();
	}
	public CymevoBusinessException(String message) {
		super(message);
	}
	public CymevoBusinessException(String message, Throwable cause, long errorCode,String responsemessage) {
		super(message,cause,errorCode,responsemessage);
	}

	
}
