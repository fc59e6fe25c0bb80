/*
 * Base checked exception that can carry a numeric errorCode and a responsemessage along with the
 * usual message and cause. Constructors that do not take these values leave errorCode at -1 and
 * responsemessage as an empty string. Only the four-argument constructor sets both values, and
 * callers read them back through the two getters.
 */
package com.cymevo.exception;

public class CymevoException extends Exception {
	private static final long serialVersionUID = 401623736033106089L;

	private long errorCode = -1;
	private String responsemessage= "";
	
	public CymevoException() {
		super();
	}
	
	public CymevoException(String message) {
		super(message);
	}
	
	public CymevoException(String message,long errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public CymevoException(String message, Throwable cause) {
		super(message, cause);
	}

	public CymevoException(String message, Throwable cause, long errorCode) {
		super(message, cause);
		this.errorCode = errorCode;
	}
	
	public CymevoException(String message, Throwable cause, long errorCode,String responsemessage) {
		super(message, cause);
		this.errorCode = errorCode;
		this.responsemessage = responsemessage;
	}

	public CymevoException(Throwable cause) {
		super(cause);
	}
	
	public long getErrorCode() {
		return errorCode;
	}
public String getResponsemessage() {
	return responsemessage;
}

}
