// Stand-in for the outside push SDK: only the members this project calls.
package com.push.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push service delivers to the app's receiver an Intent with one of the ACTION_* actions
 * below and the matching EXTRA_* extras; onReceive hands it to the method for that action.
 * The base methods do nothing.
 */
public class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.push.sdk.api.intent.MESSAGE";
    public static final String ACTION_REGISTER = "com.push.sdk.api.intent.REGISTER";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.push.sdk.api.intent.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.push.sdk.api.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.push.sdk.api.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_CONNECTION = "com.push.sdk.api.intent.CONNECTION";
    public static final String ACTION_COMMAND = "com.push.sdk.api.intent.COMMAND";
    public static final String ACTION_TAG_RESULT = "com.push.sdk.api.intent.TAG_RESULT";
    public static final String ACTION_CHECK_TAG_RESULT = "com.push.sdk.api.intent.CHECK_TAG_RESULT";
    public static final String ACTION_ALIAS_RESULT = "com.push.sdk.api.intent.ALIAS_RESULT";

    /** String: message text (message and notification actions), or command message (ACTION_COMMAND). */
    public static final String EXTRA_MESSAGE = "com.push.sdk.api.extra.MESSAGE";
    /** String: extras of a message or notification, usually JSON. */
    public static final String EXTRA_EXTRA = "com.push.sdk.api.extra.EXTRA";
    /** String: registration id (ACTION_REGISTER). */
    public static final String EXTRA_REGISTER_ID = "com.push.sdk.api.extra.REGISTER_ID";
    /** boolean: connection state (ACTION_CONNECTION). */
    public static final String EXTRA_CONNECTED = "com.push.sdk.api.extra.CONNECTED";
    /** int: command (ACTION_COMMAND). */
    public static final String EXTRA_CMD = "com.push.sdk.api.extra.CMD";
    /** int: sequence of a tag or alias operation. */
    public static final String EXTRA_SEQUENCE = "com.push.sdk.api.extra.SEQUENCE";
    /** String array: tags of a tag operation. */
    public static final String EXTRA_TAGS = "com.push.sdk.api.extra.TAGS";
    /** String: alias of an alias operation. */
    public static final String EXTRA_ALIAS = "com.push.sdk.api.extra.ALIAS";
    /** int: result of a command, tag or alias operation; 0 means success. */
    public static final String EXTRA_ERROR_CODE = "com.push.sdk.api.extra.ERROR_CODE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_MESSAGE:
                onMessage(context, pushMessage(intent));
                break;
            case ACTION_REGISTER:
                onRegister(context, intent.getStringExtra(EXTRA_REGISTER_ID));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, pushMessage(intent));
                break;
            case ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, pushMessage(intent));
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, pushMessage(intent));
                break;
            case ACTION_CONNECTION:
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
                break;
            case ACTION_COMMAND:
                onCommandResult(context, new CmdMessage(intent.getIntExtra(EXTRA_CMD, 0),
                        intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_MESSAGE)));
                break;
            case ACTION_TAG_RESULT:
                onTagOperatorResult(context, tagAliasMessage(intent));
                break;
            case ACTION_CHECK_TAG_RESULT:
                onCheckTagOperatorResult(context, tagAliasMessage(intent));
                break;
            case ACTION_ALIAS_RESULT:
                onAliasOperatorResult(context, tagAliasMessage(intent));
                break;
            default:
                break;
        }
    }

    private static PushMessage pushMessage(Intent intent) {
        return new PushMessage(intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_EXTRA));
    }

    private static TagAliasMessage tagAliasMessage(Intent intent) {
        String[] tagArray = intent.getStringArrayExtra(EXTRA_TAGS);
        Set<String> tags = tagArray == null
                ? Collections.<String>emptySet()
                : new LinkedHashSet<>(Arrays.asList(tagArray));
        return new TagAliasMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0), tags,
                intent.getStringExtra(EXTRA_ALIAS), intent.getIntExtra(EXTRA_ERROR_CODE, 0));
    }

    public void onMessage(Context context, PushMessage pushMessage) {
    }

    public void onRegister(Context context, String registerId) {
    }

    public void onNotifyMessageArrived(Context context, PushMessage pushMessage) {
    }

    public void onNotifyMessageOpened(Context context, PushMessage pushMessage) {
    }

    public void onNotifyMessageDismiss(Context context, PushMessage pushMessage) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, TagAliasMessage tagAliasMessage) {
    }

    public void onCheckTagOperatorResult(Context context, TagAliasMessage tagAliasMessage) {
    }

    public void onAliasOperatorResult(Context context, TagAliasMessage tagAliasMessage) {
    }
}
