/*
 * Runs ZADInterstitial through load, show, click and close against the test back end, finding
 * dialogs with ShadowDialog.getLatestDialog and the views inside them with find. The gdt.error
 * property forces an answer code. Code 5004 falls back to a ZMD ad in a dialog, with impression
 * and click tracking, a landing Intent and a ZMDDeletedView close button. Code 201000 shows a
 * dialog without any ZMD request. The baidu.error property makes the fallback fail with onNoAD
 * 6000. The instance in the interstitial field is destroyed after each test.
 */
package com.ixvotix.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixvotix.sdk.Recorder;
import com.ixvotix.sdk.SdkTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ZADInterstitialTest extends SdkTestBase {
    private final Recorder recorder = new Recorder();
    private ZADInterstitial interstitial;

    @After
    public void destroyInterstitial() {
        if (interstitial != null) {
            // Runs after every test, whether it passed or failed.
            interstitial.destroy();
        }
    }

    @Test
    public void theGdtInterstitialShowsClicksAndClosesWithQQReports() {
        load("interstitial-1");
        // show is called only after onADReceive, once the ad has loaded.
        assertTrue(pump(() -> recorder.events.contains("onADReceive")));
        interstitial.show();
        assertTrue(pump(() -> recorder.events.contains("onADExposure")));
        assertTrue(recorder.events.contains("onADOpened"));
        // The first view with a click listener in the dialog's window takes the click.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null).performClick();
        assertTrue(pump(() -> actions().contains("QQ click interstitial-1")));
        assertTrue(actions().contains("QQ show interstitial-1"));
        assertTrue(recorder.events.contains("onADClicked"));
        // Closing the window opened by show ends in onADClosed.
        interstitial.closePopupWindow();
        assertTrue(pump(() -> recorder.events.contains("onADClosed")));
    }

    @Test
    public void gdt5004FallsBackToTheZmdAdWithTrackingAndLanding() {
        System.setProperty("gdt.error", "5004");
        load("interstitial-1");
        assertTrue(pump(() -> recorder.events.contains("onADReceive")));
        // The ZMD request body must name slot zmd-inter-1.
        assertTrue(requests("/zad/ads").get(0).body.contains("zmd-inter-1"));
        assertOperatorCodes();
        // Exactly one impression tracker hit is required, and it happens before show.
        assertTrue(pump(() -> requests("track.example/imp/zmd-inter-1").size() == 1));
        interstitial.show();
        // For the ZMD ad, both callbacks arrive during show itself, so they are checked without
        // pumping.
        assertTrue(recorder.events.containsAll(Arrays.asList("onADOpened", "onADExposure")));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The ad image is the first ImageView in the dialog, and clicking it reports onADClicked
        // at once.
        find(root, ImageView.class).performClick();
        assertTrue(recorder.events.contains("onADClicked"));
        assertTrue(pump(() -> actions().contains("BAIDU click interstitial-1")
                && requests("track.example/click/zmd-inter-1").size() == 1));
        // Interstitial click tracking is a POST, while the banner's is a GET.
        assertEquals("POST", requests("track.example/click/zmd-inter-1").get(0).method);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals("http://landing.example/zmd-inter-1", landing.getDataString());
        // ZMDDeletedView is the dialog's close control, and clicking it leads to onADClosed.
        find(root, ZMDDeletedView.class).performClick();
        assertTrue(pump(() -> recorder.events.contains("onADClosed")));
        pump(() -> false, 300);
        // Another 300 ms of looper time confirms that onADClosed fired only once.
        assertEquals(1, Collections.frequency(recorder.events, "onADClosed"));
        // The 5004 answer must not reach the listener as onNoAD, because the fallback handled it.
        assertFalse(recorder.events.stream().anyMatch(e -> e.startsWith("onNoAD")));
    }

    @Test
    public void theZmdFallbackOpensAsPopupAndClosesOnRequest() {
        System.setProperty("gdt.error", "5004");
        load("interstitial-1");
        assertTrue(pump(() -> recorder.events.contains("onADReceive")));
        // showAsPopupWindow also opens a dialog, so ShadowDialog sees it.
        interstitial.showAsPopupWindow();
        assertTrue(recorder.events.containsAll(Arrays.asList("onADOpened", "onADExposure")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        interstitial.closePopupWindow();
        assertTrue(pump(() -> recorder.events.contains("onADClosed")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gdt201000FallsBackToTheBaiduInterstitial() {
        System.setProperty("gdt.error", "201000");
        load("interstitial-1");
        assertTrue(pump(() -> recorder.events.contains("onADReceive")));
        interstitial.show();
        assertTrue(recorder.events.contains("onADOpened"));
        // On this path onADOpened is present right after show, but the exposure needs pumping.
        assertTrue(pump(() -> recorder.events.contains("onADExposure")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(requests("/zad/ads").isEmpty());
    }

    @Test
    public void withoutAGdtIdBaiduFailsWith6000AndWithoutIdsLoadGives4001() {
        // A non-empty baidu.error makes the fallback source fail; the test then expects code 6000.
        System.setProperty("baidu.error", "no fill");
        load("interstitial-baidu");
        assertTrue(pump(() -> recorder.events.contains("onNoAD 6000")));
        // The first instance is destroyed before the field is reassigned, so the @After hook only
        // has to release the new one.
        interstitial.destroy();
        Recorder unknown = new Recorder();
        interstitial = new ZADInterstitial(activity, "interstitial-unknown");
        interstitial.setZADListener(unknown);
        interstitial.loadAD();
        // onNoAD 4001 is checked with no pump, so loadAD reports an unknown position before
        // returning.
        assertEquals(List.of("onNoAD 4001"), unknown.events);
        assertTrue(requests("/zad/ads").isEmpty());
        // The test needs both calls on a failed instance to return without throwing.
        interstitial.showAsPopupWindow();
        interstitial.closePopupWindow();
    }

    @Test
    public void eachZmdInterstitialHasItsOwnDialogAndOneDestroyedBeforeItsAnswerStaysQuiet() {
        init();
        // This instance has no listener and is destroyed right after loadAD, before its answer can
        // arrive.
        ZADInterstitial destroyed = new ZADInterstitial(activity, "interstitial-zmd");
        destroyed.loadAD();
        destroyed.destroy();
        // This instance shares the position but never loads; it is destroyed later to show that
        // dialogs are per instance.
        ZADInterstitial earlier = new ZADInterstitial(activity, "interstitial-zmd");
        load("interstitial-zmd");
        // Two /zad/ads requests are expected: one from the destroyed instance and one from load.
        assertTrue(pump(() -> recorder.events.contains("onADReceive") && requests("/zad/ads").size() == 2));
        // The extra looper time lets the destroyed instance's answer arrive before show.
        pump(() -> false, 300);
        interstitial.show();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ZMDDeletedView.class));
        // Destroying a different instance of the same position leaves this dialog showing, so
        // instances do not share a dialog.
        earlier.destroy();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * init runs inside load here, after any property a test set, so the forced code is already in
     * effect during init.
     */
    private void load(String posId) {
        init();
        interstitial = new ZADInterstitial(activity, posId);
        interstitial.setZADListener(recorder);
        interstitial.loadAD();
    }
}
