package com.ixvotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvotix.backend.BackEnd;
import com.ixvotix.sdk.main.ZADSdk;
import com.ixvotix.sdk.util.ZADSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test gets the back-end stand-in on loopback, a resumed Activity and a readable IMSI; the
 * stand-ins' settings are cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected BackEnd backEnd;
    protected Activity activity;

    @Before
    public void startBackEnd() throws Exception {
        backEnd = BackEnd.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
    }

    @After
    public void stopBackEnd() {
        backEnd.stop();
        System.clearProperty("gdt.error");
        System.clearProperty("baidu.error");
    }

    /**
     * ZADSdk.init with the stand-in's app, waiting until its ids are stored.
     */
    protected void init() {
        ZADSdk.init(activity, "demo-app", "demo-secret");
        pump(() -> ZADSPUtil.getShared(activity).getData("demo-appposIds", null) != null);
    }

    /**
     * Runs the main looper, moving its clock on 100 ms a turn, until done or the real time
     * (15 s unless given) is up.
     */
    protected static boolean pump(BooleanSupplier done) {
        return pump(done, 15000);
    }

    protected static boolean pump(BooleanSupplier done, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /**
     * The requests whose URL contains the given text, in order.
     */
    protected List<BackEnd.Request> requests(String urlPart) {
        List<BackEnd.Request> found = new ArrayList<>();
        for (BackEnd.Request request : backEnd.requests()) {
            if (request.url.contains(urlPart)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * The first ZMD request carries the IMSI's country code (460) and network code (01).
     */
    protected void assertOperatorCodes() {
        JsonObject mobileInfo = JsonParser.parseString(requests("/zad/ads").get(0).body)
                .getAsJsonObject().getAsJsonObject("mobileInfo");
        assertEquals("460", mobileInfo.get("mcc").getAsString());
        assertEquals("01", mobileInfo.get("mnc").getAsString());
    }

    /**
     * The single action of each report sent to the action endpoint, as "source name posid".
     */
    protected List<String> actions() {
        List<String> found = new ArrayList<>();
        for (BackEnd.Request request : requests("/zad/action")) {
            JsonObject action = JsonParser.parseString(request.body).getAsJsonObject()
                    .getAsJsonArray("actions").get(0).getAsJsonObject();
            found.add(action.get("source").getAsString() + " " + action.get("name").getAsString()
                    + " " + action.get("posid").getAsString());
        }
        return found;
    }

    /**
     * The first view, depth first, of the given class, or with a click listener when type is null.
     */
    protected static View find(View view, Class<?> type) {
        if (type == null ? view.hasOnClickListeners() : type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
