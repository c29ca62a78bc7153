/*
 * Checks that GetIp.getIpAddress hands its callback the address the back end saw, and an empty
 * string when nothing answers on the proxy port.
 */
package com.ixvotix.sdk.main;

import static org.junit.Assert.assertEquals;

import com.ixvotix.sdk.SdkTestBase;

import org.junit.Test;

public class GetIpTest extends SdkTestBase {

    private String ip;

    private void getIp() {
        ip = null;
        GetIp.getIpAddress(new GetIp.OnIpAddress() {
            @Override
            public void ip(String address) {
                ip = address;
            }
        });
        // Resetting ip to null first means pump waits for this call's own answer rather than
        // ending on an earlier one.
        pump(() -> ip != null);
    }

    @Test
    public void theAddressIsTheOneTheBackEndSaw() {
        getIp();
        assertEquals("127.0.0.1", ip);
    }

    @Test
    public void theAddressIsEmptyWhenTheBackEndIsNotRunning() {
        int port = backEnd.port();
        backEnd.stop();
        // Stopping the back end clears the proxy properties, so they are set again to the closed
        // port, which makes the request fail.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        getIp();
        assertEquals("", ip);
    }
}
