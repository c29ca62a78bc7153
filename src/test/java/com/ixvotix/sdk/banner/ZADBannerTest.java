/*
 * Drives ZADBanner through its load paths against the test back end, using the gdt.error property
 * to force an answer code. With no code set, the banner reports an exposure plus "QQ" show and
 * click reports. Code 5004 switches to a ZMD request shown in a ZMDBannerView, with impression and
 * click tracking, an image fetch and a landing-page Intent. Code 201000 switches to an AdView
 * without any ZMD request. Any other code, or a position without ids, ends in a single onNoAD.
 */
package com.ixvotix.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.mobads.AdView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvotix.sdk.Recorder;
import com.ixvotix.sdk.SdkTestBase;

import org.junit.Test;

import java.util.Collections;

public class ZADBannerTest extends SdkTestBase {

    /**
     * JUnit builds a new test instance per test, so events never carry over.
     */
    private final Recorder recorder = new Recorder();

    @Test
    public void theGdtBannerShowsAndClicksWithQqReports() {
        init();
        ZADBanner banner = load("banner-1");
        // Both conditions are polled together because the callback and the /zad/action report need
        // not arrive in the same looper turn.
        assertTrue(pump(() -> recorder.events.contains("onADExposure")
                && actions().contains("QQ show banner-1")));

        // The click goes to the first view with a click listener, depth first, inside the banner.
        clickable(banner).performClick();
        assertTrue(pump(() -> actions().contains("QQ click banner-1")));
        assertTrue(recorder.events.contains("onADClicked"));
    }

    @Test
    public void gdt5004HandsOverToTheZmdBannerWithTrackingAndLanding() {
        init();
        // The property is read while the ad loads; stopBackEnd clears it after the test.
        System.setProperty("gdt.error", "5004");
        ZADBanner banner = load("banner-1");
        // After the handover the show report is tagged "BAIDU" under the same position id, and the
        // ZMD impression tracker for zmd-banner-1 must have been requested.
        assertTrue(pump(() -> actions().contains("BAIDU show banner-1")
                && !requests("track.example/imp/zmd-banner-1").isEmpty()));
        assertNotNull(find(banner, ZMDBannerView.class));
        JsonObject reqInfo = JsonParser.parseString(requests("/zad/ads").get(0).body)
                .getAsJsonObject().getAsJsonObject("reqInfo");
        assertEquals("POST", requests("/zad/ads").get(0).method);
        assertEquals("zmd-banner-1", reqInfo.get("adSlotId").getAsString());
        assertEquals("zmd-token-1", reqInfo.get("accessToken").getAsString());
        assertFalse(requests("img.example/placeholder.png").isEmpty());
        // Exactly one exposure is expected, so the failed first attempt must not report one of its
        // own.
        assertEquals(1, Collections.frequency(recorder.events, "onADExposure"));
        assertOperatorCodes();

        clickable(find(banner, ZMDBannerView.class)).performClick();
        assertTrue(pump(() -> !requests("track.example/click/zmd-banner-1").isEmpty()));
        // Banner click tracking goes out as a GET, while the interstitial test expects a POST.
        assertEquals("GET", requests("track.example/click/zmd-banner-1").get(0).method);
        assertTrue(recorder.events.contains("onADClicked"));
        // Robolectric records the landing Intent instead of starting an activity, so the action
        // and URL can be checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://landing.example/zmd-banner-1", started.getDataString());
    }

    @Test
    public void gdt201000HandsOverToTheBaiduAdView() {
        init();
        System.setProperty("gdt.error", "201000");
        ZADBanner banner = load("banner-1");
        assertTrue(pump(() -> recorder.events.contains("onADExposure")));
        View adView = find(banner, AdView.class);
        assertNotNull(adView);

        clickable(adView).performClick();
        assertTrue(pump(() -> recorder.events.contains("onADClicked")));
        // No /zad/ads request proves the 201000 path never asks for a ZMD ad.
        assertTrue(requests("/zad/ads").isEmpty());
    }

    @Test
    public void anyOtherGdtCodeReachesOnNoAdWithThatCode() {
        init();
        System.setProperty("gdt.error", "3001");
        ZADBanner banner = load("banner-1");
        assertTrue(pump(() -> !recorder.events.isEmpty()));
        // This pump runs the looper for another 300 ms with a condition that never holds. Any late
        // second callback would then break the exact-list check.
        pump(() -> false, 300);
        assertEquals(Collections.singletonList("onNoAD 3001"), recorder.events);
        // The child count is still 1 after the failure, so this path adds no ad view.
        assertEquals(1, banner.getChildCount());
        assertTrue(requests("/zad/ads").isEmpty());
    }

    @Test
    public void aPositionWithoutIdsReachesOnNoAd4001() {
        init();
        ZADBanner banner = load("banner-none");
        assertTrue(pump(() -> !recorder.events.isEmpty()));
        pump(() -> false, 300);
        assertEquals(Collections.singletonList("onNoAD 4001"), recorder.events);
        assertEquals(1, banner.getChildCount());
        // No report of any kind names banner-none.
        assertFalse(actions().stream().anyMatch(a -> a.endsWith("banner-none")));
    }

    /**
     * The listener and setShowClose are set before loadAD. The banner is made the activity's
     * content first, so find can reach the ad's views from it.
     */
    private ZADBanner load(String posId) {
        ZADBanner banner = new ZADBanner(activity, posId);
        banner.setZADListener(recorder);
        banner.setShowClose(false);
        activity.setContentView(banner);
        banner.loadAD();
        return banner;
    }

    /**
     * This wraps find with a null type and asserts that some clickable view exists.
     */
    private static View clickable(View view) {
        View found = find(view, null);
        assertNotNull("no clickable view", found);
        return found;
    }
}
