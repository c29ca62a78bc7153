/*
 * Implements ActionImpl by handing the report and the caller's callback straight to HttpUtil.post,
 * which expects a String answer.
 */
package com.ixvotix.sdk.click;

import com.ixvotix.sdk.main.NetBack;
import com.ixvotix.sdk.util.HttpUtil;

/**
 * POSTs the report's JSON to API_ACTION.
 */
class ActionModel implements ActionImpl {
    @Override
    public void action(ActionInput input, NetBack<String> back) {
        HttpUtil.post(ApiAction.API_ACTION, input, String.class, back);
    }
}
