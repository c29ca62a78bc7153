/*
 * Runs ZADSdk initialisation against the back end and checks what ends up in ZADSPUtil shared
 * storage: the app key and secret, the values stored under the app key plus a suffix, and the
 * position list. It also rebuilds the request signature from the captured config body and checks
 * that the body carries device data.
 */
package com.ixvotix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvotix.sdk.SdkTestBase;
import com.ixvotix.sdk.util.StringUtils;
import com.ixvotix.sdk.util.ZADSPUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class InitSdkTest extends SdkTestBase {

    @Test
    public void initStoresTheAppValuesAndIdsPerPosition() {
        init();
        ZADSPUtil sp = ZADSPUtil.getShared(activity);
        assertEquals("demo-app", sp.getData("key", ""));
        assertEquals("demo-secret", sp.getData("secretKey", ""));
        // Each value is stored under the app key with a suffix appended, so "demo-app" plus "a"
        // gives the key "demo-appa".
        assertEquals("gdt-app-1", sp.getData("demo-appa", ""));
        assertEquals("zmd-token-1", sp.getData("demo-appb", ""));
        assertEquals("baidu-sid-1", sp.getData("demo-appc", ""));
        // The list sits under the app key plus "posIds"; each PosIds entry pairs a position id
        // with its list of ids, in the order given.
        List<?> ids = sp.getList("demo-appposIds", null);
        PosIds banner = (PosIds) ids.get(0);
        assertEquals("banner-1", banner.getPosId());
        assertEquals(Arrays.asList("gdt-banner-1", "zmd-banner-1", "baidu-banner-1"), banner.getIds());
    }

    @Test
    public void anUnknownAppStoresNothing() {
        ZADSdk.init(activity, "unknown-app", "demo-secret");
        // Waiting for the config request and then a fixed 500 ms lets the reply be handled, so the
        // empty results below are not read too early.
        pump(() -> requests("/sdk/config").size() == 1);
        pump(() -> false, 500);
        assertNull(ZADSPUtil.getShared(activity).getList("unknown-appposIds", null));
        assertEquals("", ZADSPUtil.getShared(activity).getData("unknown-appa", ""));
    }

    @Test
    public void theSignatureIsTheMd5OfSecretTimestampAndDataJson() {
        init();
        JsonObject body = JsonParser.parseString(requests("/sdk/config").get(0).body).getAsJsonObject();
        // The expected signature is the MD5 of the secret, the timestamp written as a number and
        // the data object serialised again by Gson.
        String expected = StringUtils.stringToMD5("demo-secret" + body.get("timestamp").getAsLong()
                + new Gson().toJson(body.get("data")));
        assertEquals(expected, body.get("signature").getAsString());
        assertTrue(body.getAsJsonObject("data").has("device"));
    }
}
