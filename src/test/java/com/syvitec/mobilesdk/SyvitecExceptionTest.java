/*
 * Checks how the exception's static getters pick a result code and a message from the results set
 * on it. When both an asynchronous and a synchronous result are present, the asynchronous one is
 * reported, and an exception with no results gets a generic message.
 */
package com.syvitec.mobilesdk;

import static org.junit.Assert.assertEquals;

import com.gartavio.zelle.exception.SyvitecException;

import org.junit.Test;

/** The app reads the SDK's results from SyvitecException. */
public class SyvitecExceptionTest {

    @Test
    public void theAsyncResultIsReportedOverTheSyncOne() {
        SyvitecException e = new SyvitecException("enrollCloudPassword failed");
        // Synchronous 0 and asynchronous 10: the getter reports 10, not 0.
        e.setResults("enrollCloudPassword", 0, 10);
        assertEquals(10, SyvitecException.getResultCode(e));
        assertEquals("The password you entered is not correct.", SyvitecException.getResultMessage(e));

        // With a null asynchronous result, the synchronous 3 is reported; each setResults call
        // replaces the earlier results.
        e.setResults("enrollCloudPassword", 3, null);
        assertEquals(3, SyvitecException.getResultCode(e));
        assertEquals("We could not connect. Check your connection and try again.", SyvitecException.getResultMessage(e));
    }

    @Test
    public void noResultGivesTheGenericMessage() {
        SyvitecException e = new SyvitecException("no results");
        // With no results set, the code is -1.
        assertEquals(-1, SyvitecException.getResultCode(e));
        assertEquals("Something went wrong. Please try again later.", SyvitecException.getResultMessage(e));
    }
}
