/*
 * Business exception built from a message only, so errorCode stays -1.
 */
package com.cymevo.exception;

public class NotAuthorizedException extends CymevoBusinessException {
	
	private static final long serialVersionUID = 1L;
	
	public NotAuthorizedException(String message){
		super(message);
	}

}
