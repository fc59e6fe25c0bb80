package com.cymevo.loginrevamp;

/**
 * Receives "Finished", "Error_Message" or "Error", plus a plain-text message that may be empty.
 */
public interface SignUpResponse {
  public void processFinish(String msg,String msg2); //this method will be called when the process is done
}
