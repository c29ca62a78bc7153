/*
 * Set-only holder of a slot's accepted mimes, its width and height, and its duration bounds, sent
 * inside the ZMD request. The setters store the values as given, with no range checks.
 */
package com.ixvotix.sdk.model;

import java.io.Serializable;

/**
 * Part of ZMDInput: the slot's accepted file types, size and durations.
 */
public class adSlotInfo implements Serializable {
    private String mimes;
    private int slotWidth;
    private int slotHeight;
    private int maxDuration;
    private int minDuration;

    public void setMimes(String mimes) {
        this.mimes = mimes;
    }

    public void setSlotWidth(int slotWidth) {
        this.slotWidth = slotWidth;
    }

    public void setSlotHeight(int slotHeight) {
        this.slotHeight = slotHeight;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }
}
