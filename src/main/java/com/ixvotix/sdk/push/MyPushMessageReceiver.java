/*
 * Passes push SDK callbacks into the app. Custom messages and the registration id are rebroadcast
 * in-process through LocalBroadcastManager. Tag and alias operation results go to the
 * TagAliasOperatorHelper singleton before the base class sees them, and notification arrival,
 * opening and dismissal are only logged. To hear anything from here, a receiver must register with
 * LocalBroadcastManager for MESSAGE_RECEIVED_ACTION or REGISTER_ID_ACTION.
 */
package com.ixvotix.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.push.sdk.api.CmdMessage;
import com.push.sdk.api.MessageReceiver;
import com.push.sdk.api.PushMessage;
import com.push.sdk.api.TagAliasMessage;
import com.ixvotix.sdk.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends MessageReceiver {

    private static final String TAG = "MyPushMessageReceiver";

    /**
     * Action names and extra keys shared with local receivers; the registration id also travels
     * under KEY_MESSAGE.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
    public static final String REGISTER_ID_ACTION = "REGISTER_ID_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    public void onMessage(Context context, PushMessage pushMessage) {
        Logger.d(TAG, "接收到推送下来的自定义消息: " + pushMessage.toString());
        processCustomMessage(context, pushMessage);
    }

    /**
     * Always attaches the message text. Extras are attached only when they parse as a JSON object
     * with at least one key, so empty extras, "{}" or malformed JSON give an intent without
     * KEY_EXTRAS. The raw string is attached, not the parsed object.
     */
    private void processCustomMessage(Context context, PushMessage pushMessage) {

        String message = pushMessage.message;
        String extras = pushMessage.extra;

        Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(KEY_MESSAGE, message);
        if (!PushUtil.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                if (extraJson.length() > 0) {
                    msgIntent.putExtra(KEY_EXTRAS, extras);
                }
            } catch (JSONException unused) {
            }

        }
        // Sent whether or not extras were attached, so receivers must treat KEY_EXTRAS as
        // optional.
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, PushMessage pushMessage) {
        Logger.d(TAG, "[MyReceiver] 用户点击打开了通知 :" + pushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, PushMessage pushMessage) {
        Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知:" + pushMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, PushMessage pushMessage) {
        Logger.d(TAG, "[MyReceiver] 用户清除了通知 :" + pushMessage);
    }

    @Override
    public void onRegister(Context context, String registerId) {
        Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + registerId);
        Intent intent = new Intent();
        intent.setAction(REGISTER_ID_ACTION);
        intent.putExtra(KEY_MESSAGE, registerId);
        // Limits the intent to this app's package; a LocalBroadcastManager broadcast already stays
        // within the process.
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        // Connection state changes are only logged; nothing is broadcast.
        Log.d(TAG, "isConnected:" + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.d(TAG, "onCommandResult:" + cmdMessage.toString());

    }

    @Override
    public void onTagOperatorResult(Context context, TagAliasMessage tagAliasMessage) {
        // The helper is notified first, then the base class's own handling runs.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, tagAliasMessage);
        super.onTagOperatorResult(context, tagAliasMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, TagAliasMessage tagAliasMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, tagAliasMessage);
        super.onCheckTagOperatorResult(context, tagAliasMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, TagAliasMessage tagAliasMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, tagAliasMessage);
        super.onAliasOperatorResult(context, tagAliasMessage);
    }

}
