/*
 * Checks that merely constructing ActionShow or ActionClick sends one report to /zad/action once
 * init has stored the app's key. The report carries the appid, a timestamp and a signature. With
 * no stored key, nothing is sent at all.
 */
package com.ixvotix.sdk.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvotix.sdk.SdkTestBase;
import com.ixvotix.sdk.model.Type;
import com.ixvotix.sdk.util.StringUtils;

import org.junit.Test;

import java.util.Arrays;

public class ActionTest extends SdkTestBase {

    @Test
    public void showAndClickReportsReachTheBackEndSigned() {
        init();
        new ActionShow(activity, Type.QQ, "banner-1");
        new ActionClick(activity, Type.BAIDU, "splash-1");
        // The expected list order matches construction order, so the show report must be sent
        // before the click report.
        pump(() -> actions().size() == 2);
        assertEquals(Arrays.asList("QQ show banner-1", "BAIDU click splash-1"), actions());
        JsonObject body = JsonParser.parseString(requests("/zad/action").get(1).body).getAsJsonObject();
        assertEquals("demo-app", body.get("appid").getAsString());
        long timestamp = body.get("timestamp").getAsLong();
        String signature = body.get("signature").getAsString();
        // The signature is the MD5 of the secret followed by the timestamp's digits; e.g. a
        // timestamp of 42 would give MD5("demo-secret42").
        assertEquals(StringUtils.stringToMD5("demo-secret" + timestamp), signature);
    }

    @Test
    public void nothingIsSentBeforeAKeyIsStored() {
        new ActionShow(activity, Type.QQ, "banner-1");
        new ActionClick(activity, Type.QQ, "banner-1");
        // This waits a full second of real time for any request. pump returning false is the
        // expected outcome.
        pump(() -> !backEnd.requests().isEmpty(), 1000);
        assertTrue(backEnd.requests().isEmpty());
    }
}
