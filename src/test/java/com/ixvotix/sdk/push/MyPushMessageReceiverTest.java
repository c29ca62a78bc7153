/*
 * Sends the push SDK's broadcasts to MyPushMessageReceiver and checks what it passes on. A local
 * receiver, registered before each test, collects the relayed registration and message intents in
 * arrival order. Tag and alias results are checked through the log instead.
 */
package com.ixvotix.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvotix.sdk.SdkTestBase;
import com.push.sdk.api.MessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyPushMessageReceiverTest extends SdkTestBase {

    /**
     * CopyOnWriteArrayList lets the for loop below walk a snapshot even if a relayed broadcast is
     * added while it runs.
     */
    private final List<Intent> received = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        // Both relayed actions go through one filter and one receiver, so the list keeps their
        // relative order.
        IntentFilter filter = new IntentFilter(MyPushMessageReceiver.MESSAGE_RECEIVED_ACTION);
        filter.addAction(MyPushMessageReceiver.REGISTER_ID_ACTION);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    private void deliver(Intent intent) {
        // setPackage limits the broadcast to this app's own package.
        activity.sendBroadcast(intent.setPackage(activity.getPackageName()));
    }

    private Intent message(String message, String extras) {
        return new Intent(MessageReceiver.ACTION_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_MESSAGE, message)
                .putExtra(MessageReceiver.EXTRA_EXTRA, extras);
    }

    @Test
    public void registrationAndMessagesArriveAsLocalBroadcasts() {
        deliver(new Intent(MessageReceiver.ACTION_REGISTER).putExtra(MessageReceiver.EXTRA_REGISTER_ID, "reg-1"));
        deliver(message("hello", "{\"k\":\"v\"}"));
        // The register broadcast is sent first, so index 0 must be the registration and index 1
        // the message.
        pump(() -> received.size() == 2);
        assertEquals(MyPushMessageReceiver.REGISTER_ID_ACTION, received.get(0).getAction());
        // The registration id is carried under KEY_MESSAGE, the same key that holds a message's
        // text.
        assertEquals("reg-1", received.get(0).getStringExtra(MyPushMessageReceiver.KEY_MESSAGE));
        assertEquals(MyPushMessageReceiver.MESSAGE_RECEIVED_ACTION, received.get(1).getAction());
        assertEquals("hello", received.get(1).getStringExtra(MyPushMessageReceiver.KEY_MESSAGE));
        assertEquals("{\"k\":\"v\"}", received.get(1).getStringExtra(MyPushMessageReceiver.KEY_EXTRAS));
    }

    @Test
    public void malformedOrEmptyExtrasAreLeftOffButTheMessageGoes() {
        deliver(message("bad", "{not json"));
        deliver(message("empty", "{}"));
        deliver(message("blank", " "));
        pump(() -> received.size() == 3);
        // This explicit size check fails the test if the wait above ended without three arrivals.
        assertEquals(3, received.size());
        for (Intent intent : received) {
            // Text that does not parse, an empty object and a blank string all leave KEY_EXTRAS
            // off the relayed intent.
            assertFalse(intent.hasExtra(MyPushMessageReceiver.KEY_EXTRAS));
        }
        // The blank-extras message still keeps its text and arrives third, after the two sent
        // before it.
        assertEquals("blank", received.get(2).getStringExtra(MyPushMessageReceiver.KEY_MESSAGE));
    }

    @Test
    public void tagAndAliasResultsAreRecorded() {
        deliver(new Intent(MessageReceiver.ACTION_TAG_RESULT)
                .putExtra(MessageReceiver.EXTRA_SEQUENCE, 7)
                .putExtra(MessageReceiver.EXTRA_TAGS, new String[]{"vip"}));
        deliver(new Intent(MessageReceiver.ACTION_ALIAS_RESULT)
                .putExtra(MessageReceiver.EXTRA_SEQUENCE, 8)
                .putExtra(MessageReceiver.EXTRA_ALIAS, "me")
                .putExtra(MessageReceiver.EXTRA_ERROR_CODE, 6002));
        // The results are read from the log, not the list, so the test simply runs the loop for a
        // fixed 300 ms first.
        pump(() -> false, 300);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TagAliasOperatorHelper")) {
            logged.add(item.msg);
        }
        // The tag result carries no error code and is logged as success; the alias result's code
        // 6002 is printed as it came.
        assertEquals(Arrays.asList("tag result, sequence:7, tags:[vip], success",
                "alias result, sequence:8, alias:me, error code:6002"), logged);
    }
}
