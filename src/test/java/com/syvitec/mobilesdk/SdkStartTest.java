package com.syvitec.mobilesdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkTestRunner.class)
public class SdkStartTest {

    @Test
    public void startsNotEnrolledAndShutsDown() throws Exception {
        SdkHost host = new SdkHost(null);
        assertEquals("initSdkRsp [5]", host.init("app-key", "https://xfa.example"));
        assertEquals(0, XfaMobileSdk.instance().shutdownSdk());
    }
}
