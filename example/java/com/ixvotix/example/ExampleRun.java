/*
 * Drives ExampleActivity under Robolectric against a local BackEnd, which is started first and
 * stopped in finally. run sends a show report before init and counts the requests. It then builds
 * the activity, which initialises the SDK, and waits until position ids appear in shared
 * preferences. It asks GetIp for the address, sends a show and a click report, and then works
 * through the banner, the interstitial and both splash modes by clicking the first clickable view
 * and waiting on logged events. Push intents are broadcast last. Every wait goes through pump,
 * because main-thread callbacks only run while the looper is idled.
 */
package com.ixvotix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixvotix.backend.BackEnd;
import com.ixvotix.sdk.click.ActionClick;
import com.ixvotix.sdk.click.ActionShow;
import com.ixvotix.sdk.interstitial.ZMDDeletedView;
import com.ixvotix.sdk.main.GetIp;
import com.ixvotix.sdk.main.PosIds;
import com.ixvotix.sdk.model.Type;
import com.ixvotix.sdk.util.ZADSPUtil;
import com.push.sdk.api.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs ExampleActivity under Robolectric against the back-end stand-in, doing what a user and the
 * push service would: it clicks each ad, closes the interstitial and delivers push intents. The
 * ad sources follow the stand-ins' settings (gdt.error, baidu.error) and the example.* settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Set once the activity is built; waitFor, happened and click read it, so they work only after
     * that point.
     */
    private ExampleActivity activity;

    @Test
    public void run() throws Exception {
        BackEnd backEnd = BackEnd.start();
        try {
            String appId = ExampleActivity.setting("appId", "demo-app");
            // Sent before ZADSdk.init; the request count printed two lines down shows whether a
            // report made before init reaches the back end.
            new ActionShow(RuntimeEnvironment.getApplication(), Type.QQ, "banner-1");
            // A supplier that is never true makes pump use its full 500 ms of real time.
            pump(() -> false, 500);
            print("before init, a show report sent " + backEnd.requests().size() + " requests");

            // setup() takes the activity through create, start and resume, so onCreate's init has
            // run by the time get() returns.
            activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            // Polls the list that storedIds reads until it is non-empty or 5 s of real time pass.
            pump(() -> !storedIds(appId).isEmpty(), 5000);
            List<PosIds> stored = storedIds(appId);
            print(stored.isEmpty() ? "init stored nothing for " + appId : "init stored " + stored.size() + " positions for " + appId);
            // Prints only the banner and splash positions, each with its id list.
            for (PosIds posIds : stored) {
                if (posIds.getPosId().equals(ExampleActivity.setting("banner", "banner-1"))
                        || posIds.getPosId().equals(ExampleActivity.setting("splash", "splash-1"))) {
                    print("  " + posIds.getPosId() + " -> " + posIds.getIds());
                }
            }

            // A one-element array, because the anonymous callback can only write through an
            // effectively final variable.
            final String[] ip = {null};
            GetIp.getIpAddress(new GetIp.OnIpAddress() {
                @Override
                public void ip(String address) {
                    ip[0] = address;
                }
            });
            // A null address keeps pump waiting for the full 5 s; any non-null answer, even an
            // empty string, ends the wait.
            pump(() -> ip[0] != null, 5000);
            print("GetIp: \"" + ip[0] + "\"");

            // Counts before the two reports, so the wait ends once at least two more requests have
            // arrived, whatever came earlier.
            int before = backEnd.requests().size();
            new ActionShow(activity, Type.QQ, ExampleActivity.setting("banner", "banner-1"));
            new ActionClick(activity, Type.BAIDU, ExampleActivity.setting("interstitial", "interstitial-1"));
            pump(() -> backEnd.requests().size() >= before + 2, 5000);

            activity.showBanner();
            // Either event ends the wait. The result is ignored, and the click below is tried
            // either way; it does nothing if no view has a click listener.
            waitFor("banner onADExposure", "banner onNoAD");
            click(activity.banner, "banner onADClicked");

            activity.loadInterstitial();
            // True only when onADReceive has been logged; if only onNoAD came, the whole
            // show-and-close block is skipped.
            if (waitFor("interstitial onADReceive", "interstitial onNoAD")) {
                activity.interstitial.show();
                waitFor("interstitial onADExposure", "interstitial onADOpened");
                // Takes the most recent dialog Robolectric recorded as the interstitial's window.
                Dialog dialog = ShadowDialog.getLatestDialog();
                click(dialog.getWindow().getDecorView(), "interstitial onADClicked");
                // Looks the close view up by class. If none is found the dialog is dismissed
                // directly; either way the wait is for onADClosed.
                View close = find(dialog.getWindow().getDecorView(), ZMDDeletedView.class);
                if (close != null) {
                    close.performClick();
                } else {
                    dialog.dismiss();
                }
                waitFor("interstitial onADClosed");
                activity.interstitial.destroy();
            }

            // Runs the splash once without and once with the app's skip button; name matches the
            // prefix ExampleActivity logs for that mode.
            for (boolean withSkipView : new boolean[]{false, true}) {
                String name = withSkipView ? "splash (skip view)" : "splash";
                activity.showSplash(withSkipView);
                // Clicked only when onADPresent was logged; the dismissal wait also ends on
                // onNoAD.
                if (waitFor(name + " onADPresent", name + " onNoAD")) {
                    click(activity.splashContainer, name + " onADClicked");
                    waitFor(name + " onADDismissed", name + " onNoAD");
                }
            }

            // Sends the register id first, then a message with JSON extras, then one whose extras
            // are not valid JSON.
            deliver(new Intent(MessageReceiver.ACTION_REGISTER)
                    .putExtra(MessageReceiver.EXTRA_REGISTER_ID, "reg-" + appId));
            deliver(new Intent(MessageReceiver.ACTION_MESSAGE)
                    .putExtra(MessageReceiver.EXTRA_MESSAGE, "hello")
                    .putExtra(MessageReceiver.EXTRA_EXTRA, "{\"campaign\":\"winter\"}"));
            deliver(new Intent(MessageReceiver.ACTION_MESSAGE)
                    .putExtra(MessageReceiver.EXTRA_MESSAGE, "second")
                    .putExtra(MessageReceiver.EXTRA_EXTRA, "{not json"));
            // Gives the broadcasts 300 ms of looper time before the final count.
            pump(() -> false, 300);

            print("the back-end stand-in received " + backEnd.requests().size() + " requests (each printed above)");
        } finally {
            // In finally, so a failure anywhere above still stops the back end.
            backEnd.stop();
        }
    }

    /**
     * Reads the list stored under appId + "posIds" (for "demo-app" that is "demo-appposIds"),
     * defaulting to empty. Each element is cast, so one of another type throws ClassCastException.
     */
    private static List<PosIds> storedIds(String appId) {
        List<PosIds> list = new ArrayList<>();
        for (Object o : ZADSPUtil.getShared(RuntimeEnvironment.getApplication()).getList(appId + "posIds", new ArrayList<>())) {
            list.add((PosIds) o);
        }
        return list;
    }

    /**
     * Waits for the first of the events (a logged line that starts with it); true when the first
     * one named has come.
     */
    private boolean waitFor(String... events) throws InterruptedException {
        // Polls for any of the events for up to 15 s of real time.
        pump(() -> {
            for (String event : events) {
                if (happened(event)) {
                    return true;
                }
            }
            return false;
        }, 15000);
        // Checks only the first event. So waitFor("a", "b") is false when only b came or time ran
        // out, and true when a came even if b also did.
        return happened(events[0]);
    }

    /**
     * Prefix match: "banner onNoAD" matches a logged "banner onNoAD " line with its code and
     * message appended.
     */
    private boolean happened(String event) {
        for (String logged : activity.events) {
            if (logged.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    private void click(View view, String event) throws InterruptedException {
        // The first view with a click listener, searched depth first starting from view itself. If
        // none is found there is no click and no wait.
        View clickable = find(view, null);
        if (clickable != null) {
            clickable.performClick();
            waitFor(event);
        }
    }

    /**
     * The first view, depth first, of the given class, or with a click listener when type is null.
     */
    private static View find(View view, Class<?> type) {
        // A null type selects by click listener; otherwise it selects by class, and because
        // isInstance is used, subclasses count too.
        if (type == null ? view.hasOnClickListeners() : type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Visits children in index order, so the first match of a depth-first walk is
            // returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void deliver(Intent intent) {
        // setPackage limits delivery to receivers in this app's package.
        activity.sendBroadcast(intent.setPackage(activity.getPackageName()));
    }

    /**
     * Runs the main looper, moving its clock on 100 ms a turn, until done or the real time is up.
     */
    private static void pump(BooleanSupplier done, long realMillis) throws InterruptedException {
        // The limit is wall-clock time, while each turn moves the looper clock 100 ms; real time
        // and looper time therefore drift apart.
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            // idleFor runs every task due within the next 100 ms of looper time, including delayed
            // posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked only after idling, so a condition that is already met still costs one turn.
            if (done.getAsBoolean()) {
                return;
            }
            // A 20 ms real-time pause between turns, so work on other threads can move on before
            // the next check.
            Thread.sleep(20);
        }
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}
