/*
 * Logs the outcome of tag, tag-check and alias operations that the push SDK reports in a
 * TagAliasMessage, all through one shared instance. Each handler builds a single debug line from
 * the sequence, the tags or alias, and the result text that result produces. The context argument
 * is not used by any handler.
 */
package com.ixvotix.sdk.push;

import android.content.Context;

import com.push.sdk.api.TagAliasMessage;

/**
 * Records the results of tag and alias operations reported by the push SDK.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, TagAliasMessage message) {
        Logger.d(TAG, "tag result, sequence:" + message.getSequence() + ", tags:" + message.getTags()
                + ", " + result(message));
    }

    public void onCheckTagOperatorResult(Context context, TagAliasMessage message) {
        Logger.d(TAG, "check tag result, sequence:" + message.getSequence() + ", tags:" + message.getTags()
                + ", " + result(message));
    }

    public void onAliasOperatorResult(Context context, TagAliasMessage message) {
        Logger.d(TAG, "alias result, sequence:" + message.getSequence() + ", alias:" + message.getAlias()
                + ", " + result(message));
    }

    private static String result(TagAliasMessage message) {
        // Code 0 reads as "success"; any other code, for example 3, reads as "error code:3".
        return message.getErrorCode() == 0 ? "success" : "error code:" + message.getErrorCode();
    }
}
