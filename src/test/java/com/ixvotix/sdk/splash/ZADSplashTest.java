/*
 * Checks how ZADSplash picks and shows a splash for a position: the GDT splash, the hand-over to
 * the ZMD splash on GDT code 5004, the hand-over to Baidu on ZMD code 201000, retries on GDT code
 * 2001, and a position with no ids. Each test builds a container under the activity's content view
 * and records listener events with a Recorder. It then either pumps until an expected event
 * appears or advances the main looper clock by a set time. Last it compares the event list, the
 * requests the back end got and actions().
 */
package com.ixvotix.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvotix.sdk.Recorder;
import com.ixvotix.sdk.SdkTestBase;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ZADSplashTest extends SdkTestBase {

    private FrameLayout container() {
        // The container fills the content view, so layout gives it a real width and height; the
        // image size checks below rely on that.
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Test
    public void theGdtSplashPresentsIsClickedAndEnds() {
        init();
        FrameLayout container = container();
        Recorder recorder = new Recorder();
        new ZADSplash(activity, container, "splash-1", recorder);
        // Waiting for onADExposure and then comparing the whole list shows that onADPresent came
        // first and that no other event has arrived yet.
        assertTrue(pump(() -> recorder.events.contains("onADExposure")));
        assertEquals(Arrays.asList("onADPresent", "onADExposure"), recorder.events);
        // The GDT ad view is the container's first child; its click must be reported at once,
        // without further pumping.
        container.getChildAt(0).performClick();
        assertTrue(recorder.events.contains("onADClicked"));
        // Dismissal and the QQ show and click actions may come later, so the test waits for all of
        // them together.
        assertTrue(pump(() -> recorder.events.contains("onADDismissed")
                && actions().containsAll(Arrays.asList("QQ show splash-1", "QQ click splash-1"))));
    }

    @Test
    public void gdtNoFill5004HandsOverToTheZmdSplash() {
        init();
        // Forcing GDT error 5004 is expected to pass the position on to the ZMD splash.
        System.setProperty("gdt.error", "5004");
        FrameLayout container = container();
        Recorder recorder = new Recorder();
        new ZADSplash(activity, container, "splash-1", recorder);
        assertTrue(pump(() -> recorder.events.contains("onADPresent")
                && !requests("track.example/imp/zmd-splash-1").isEmpty()));
        // The ZMD impression is sent as a POST to its tracking URL.
        assertEquals("POST", requests("track.example/imp/zmd-splash-1").get(0).method);
        // The extra 300 ms lets the image load and layout run before the sizes are read.
        pump(() -> false, 300);
        // The ZMD splash puts a RelativeLayout in the container, with the ad image as that
        // layout's first child.
        ImageView image = (ImageView) ((RelativeLayout) container.getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
        assertTrue(container.getWidth() > 0 && container.getHeight() > 0);
        // The image fills the container in both directions.
        assertEquals(container.getWidth(), image.getWidth());
        assertEquals(container.getHeight(), image.getHeight());
        // After the ZMD splash ends, a Baidu show action for the same position is expected as
        // well.
        assertTrue(pump(() -> recorder.events.contains("onADDismissed")
                && actions().contains("BAIDU show splash-1")));
        assertOperatorCodes();
        ((ViewGroup) container.getParent()).removeView(container);
        // With the container detached, 500 ms more must add nothing: still three events, one
        // request whose URL contains /imp/, and the single Baidu show action.
        pump(() -> false, 500);
        assertEquals(Arrays.asList("onADPresent", "onADExposure", "onADDismissed"), recorder.events);
        assertEquals(1, requests("/imp/").size());
        assertEquals(List.of("BAIDU show splash-1"), actions());
    }

    @Test
    public void skippingTheZmdOrBaiduSplashDismissesOnceWithOrWithoutASkipView() {
        init();
        // Four cases: each of the two positions, both with the host's own skip button and with the
        // ZMDRoundView found in the container.
        for (String posId : new String[]{"splash-zmd", "splash-to-baidu"}) {
            for (boolean withSkipView : new boolean[]{false, true}) {
                FrameLayout container = container();
                Button skip = new Button(activity);
                Recorder recorder = new Recorder();
                if (withSkipView) {
                    new ZADSplash(activity, container, skip, posId, recorder);
                } else {
                    new ZADSplash(activity, container, posId, recorder);
                }
                assertTrue(pump(() -> recorder.events.contains("onADPresent")));
                (withSkipView ? skip : find(container, ZMDRoundView.class)).performClick();
                // Eight seconds covers the Baidu splash's five-second run, so a timed dismissal
                // arriving after the skip would also be recorded here.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
                // posId is the assertion message and names the failing case; these runs expect
                // only onADPresent and one onADDismissed.
                assertEquals(posId, Arrays.asList("onADPresent", "onADDismissed"), recorder.events);
            }
        }
    }

    @Test
    public void aSplashWhoseViewsCannotBeAddedIsTriedFourTimesThenLeft() {
        init();
        int[] attempts = {0};
        // This container's addView(View) always throws, so every attempt to put the splash into it
        // fails.
        FrameLayout refusing = new FrameLayout(activity) {
            @Override
            public void addView(View child) {
                attempts[0]++;
                throw new IllegalStateException("no room");
            }
        };
        new ZADSplash(activity, refusing, "splash-zmd", new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        // idle() runs only what is due now, so all four attempts happen at once, without a delay
        // between them.
        assertEquals(4, attempts[0]);
    }

    @Test
    public void zmdCode201000HandsOverToTheBaiduSplashWithAndWithoutASkipView() {
        init();
        // The same position runs with and without a host skip view, and both runs must hand over
        // to Baidu.
        for (boolean withSkipView : new boolean[]{false, true}) {
            FrameLayout container = container();
            Button skip = new Button(activity);
            Recorder recorder = new Recorder();
            if (withSkipView) {
                new ZADSplash(activity, container, skip, "splash-to-baidu", recorder);
            } else {
                new ZADSplash(activity, container, "splash-to-baidu", recorder);
            }
            assertTrue(pump(() -> recorder.events.contains("onADPresent")));
            if (withSkipView) {
                // With a host skip view, ZADSplash places it one level below the container and
                // makes it visible.
                assertNotNull(skip.getParent());
                assertSame(container, skip.getParent().getParent());
                assertEquals(View.VISIBLE, skip.getVisibility());
            }
            assertTrue(pump(() -> recorder.events.contains("onADDismissed")));
            // Unlike the skip test, onADExposure appears here between presentation and dismissal.
            assertEquals(Arrays.asList("onADPresent", "onADExposure", "onADDismissed"), recorder.events);
        }
        // Each of the two rounds must end in its own Baidu show action.
        assertTrue(pump(() -> Collections.frequency(actions(), "BAIDU show splash-to-baidu") == 2));
    }

    @Test
    public void gdtCode2001IsRetriedThreeTimesOtherCodesEndAtOnce() {
        init();
        System.setProperty("gdt.error", "2001");
        Recorder retried = new Recorder();
        new ZADSplash(activity, container(), "splash-1", retried);
        // Nothing is reported during the first 2.9 s. By 3.1 s exactly one onNoAD 2001 has
        // arrived, and the following 5 s add nothing, so the three retries end in a single report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(retried.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("onNoAD 2001"), retried.events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(List.of("onNoAD 2001"), retried.events);

        // Any other code ends at once: a plain idle() is enough to see onNoAD 3001, and five more
        // seconds bring no retry.
        System.setProperty("gdt.error", "3001");
        Recorder other = new Recorder();
        new ZADSplash(activity, container(), "splash-1", other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onNoAD 3001"), other.events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(List.of("onNoAD 3001"), other.events);
    }

    @Test
    public void aPositionWithNoIdsGetsOnNoAD4001() {
        init();
        Recorder recorder = new Recorder();
        // A position with no stored ids gets onNoAD 4001 and no other event.
        new ZADSplash(activity, container(), "splash-unknown", recorder);
        assertTrue(pump(() -> !recorder.events.isEmpty()));
        assertEquals(List.of("onNoAD 4001"), recorder.events);
    }
}
