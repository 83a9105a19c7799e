package com.syvitec.mobilesdk;

import com.syvitec.utilities.DataPoolObject;

public class XfaCoreCallbackObject extends DataPoolObject
{
    public StringBuilder    callbackData                       = new StringBuilder();  // Use StringBuilder so we can append data as necessary
    public int              callbackEvent;
    public int              status;


    
    @Override
    public void deinit()
    {
        // Nothing special needed. StringBuffers and String builders will be garbage collected
    }


    
    /**
     * Resets every field so a pooled object carries nothing from its last use. callbackData is
     * emptied in place, not replaced.
     */
    @Override
    public void init()
    {
        clearString(callbackData);
        callbackEvent = 0;
        status = 0;
    }
}
