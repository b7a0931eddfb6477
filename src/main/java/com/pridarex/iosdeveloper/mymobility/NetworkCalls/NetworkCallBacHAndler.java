package com.pridarex.iosdeveloper.mymobility.NetworkCalls;

/**
 * Receives either a response object or an error message string.
 */
public interface  NetworkCallBacHAndler {

    // Declare the method(s) that the interface will use
    void networkCallHasBeenCompleted(Object result);
}
