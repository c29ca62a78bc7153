/*
 * Sends one click report to the action service as soon as it is constructed, for the given source
 * type and ad position. getInput reads the app ID and secret from shared preferences and stops
 * silently if the app ID is empty. It then builds a single-action request named click with a
 * seconds timestamp and signature, and hands it to ActionModel. The response is ignored on both
 * success and failure.
 */
package com.ixvotix.sdk.click;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotix.sdk.main.NetBack;
import com.ixvotix.sdk.model.ErrorBean;
import com.ixvotix.sdk.model.Type;
import com.ixvotix.sdk.util.StringUtils;
import com.ixvotix.sdk.util.ZADSPUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionClick {

    private Context context;
    private String posid;
    private Type type;
    private ActionImpl action;

    public ActionClick(Context context, Type type,String posid){
        action = new ActionModel();
        this.context = context;
        this.type = type;
        this.posid = posid;

        // Because the work runs in the constructor, each new instance sends exactly one report.
        getInput();
    }

    private void getInput(){
        ActionInput actionInput = new ActionInput();
        String appId = (String) ZADSPUtil.getShared(context).getData("key","");
        String secretKey = (String) ZADSPUtil.getShared(context).getData("secretKey","");

        // Without a stored app ID nothing is built or sent.
        if(TextUtils.isEmpty(appId))return;

        actionInput.setAppid(appId);
        // Seconds since the epoch; the same value goes into the signature.
        long timestamp = System.currentTimeMillis() / 1000;
        actionInput.setTimestamp(timestamp);

        ActionInput.ActionsBean actionsBean = new ActionInput.ActionsBean();
        // Only QQ and BAIDU set a source; any other Type leaves it unset.
        switch (type){
            case QQ:
                actionsBean.setSource("QQ");
                break;
            case BAIDU:
                actionsBean.setSource("BAIDU");
                break;
        }
        actionsBean.setName("click");
        actionsBean.setPosid(posid);
        // Read separately from the signed timestamp, so the two can differ by one when a second
        // boundary passes between the reads.
        actionsBean.setTime(System.currentTimeMillis() / 1000);

        List<ActionInput.ActionsBean> actions = new ArrayList<>();
        actions.add(actionsBean);
        // The signature is the MD5 of the stored secret followed by the sent timestamp, for
        // example secret "s" at 1000 seconds gives MD5("s1000").
        actionInput.setSignature(StringUtils.stringToMD5(secretKey + timestamp));
        actionInput.setActions(actions);

        // Both callbacks are empty, so a failed report is neither retried nor surfaced.
        action.action(actionInput, new NetBack<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(ErrorBean errorBean) {

            }
        });
    }
}
