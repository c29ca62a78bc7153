/*
 * Holds the body of one action report, built through package-private setters and POSTed as JSON by
 * ActionModel. Each ActionsBean describes one action: its source, name, position id and time.
 */
package com.ixvotix.sdk.click;

import java.util.List;

/**
 * One action report: the app key, the signed timestamp and its actions.
 */
class ActionInput {
    private String appid;
    private long timestamp;
    private String signature;
    private List<ActionsBean> actions;

    void setAppid(String appid) {
        this.appid = appid;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void setSignature(String signature) {
        this.signature = signature;
    }

    void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    /**
     * Static nested, so it can be built without an ActionInput instance.
     */
    static class ActionsBean {
        private String source;
        private String name;
        private String posid;
        private long time;

        void setSource(String source) {
            this.source = source;
        }

        void setName(String name) {
            this.name = name;
        }

        void setPosid(String posid) {
            this.posid = posid;
        }

        void setTime(long time) {
            this.time = time;
        }
    }
}
