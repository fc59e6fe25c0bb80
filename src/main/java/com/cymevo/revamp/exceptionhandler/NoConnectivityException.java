package com.cymevo.revamp.exceptionhandler;

import java.io.IOException;

/**
 * Interceptor Exception bean class <br>
 * If no internet connection this exception will be thrown
 *
 */
public class NoConnectivityException extends IOException
{
    /**
     * The message is fixed and does not depend on what caused the failure.
     */
    @Override
    public String getMessage()
    {
        return "No Internet Connection";
    }
}
