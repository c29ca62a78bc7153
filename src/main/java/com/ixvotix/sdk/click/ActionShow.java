/*
 * Follows the same flow as ActionClick, but the action is named show. Constructing it reads the
 * stored app ID and secret, builds a signed single-action request for the given source and
 * position, and sends it through ActionModel. The result is ignored.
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

public class ActionShow {

    private Context context;
    private Type type;
    private ActionModel action;
    private String posid;

    public ActionShow(Context context, Type type,String posid){
        action = new ActionModel();
        this.context = context;
        this.type = type;
        this.posid = posid;
        getInput();
    }


    private void getInput(){
        ActionInput actionInput = new ActionInput();
        String appId = (String) ZADSPUtil.getShared(context).getData("key","");
        String secretKey = (String) ZADSPUtil.getShared(context).getData("secretKey","");

        // Returns without sending anything when no app ID is stored.
        if(TextUtils.isEmpty(appId))return;

        actionInput.setAppid(appId);
        // Seconds since the epoch, reused in the signature below.
        long timestamp = System.currentTimeMillis() / 1000;
        actionInput.setTimestamp(timestamp);
        ActionInput.ActionsBean actionsBean = new ActionInput.ActionsBean();

        // Source is QQ or BAIDU; any other Type leaves it unset.
        switch (type){
            case QQ:
                actionsBean.setSource("QQ");
                break;
            case BAIDU:
                actionsBean.setSource("BAIDU");
                break;
        }
        actionsBean.setName("show");
        actionsBean.setPosid(posid);
        // A separate clock read from the signed timestamp, so it can be one second later.
        actionsBean.setTime(System.currentTimeMillis() / 1000);

        List<ActionInput.ActionsBean> actions = new ArrayList<>();

        actions.add(actionsBean);
        actionInput.setActions(actions);
        // The signature is the MD5 of the stored secret followed by the sent timestamp, as in
        // ActionClick.
        actionInput.setSignature(StringUtils.stringToMD5(secretKey + timestamp));

        // The callbacks do nothing, so there is no retry and no error report.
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
