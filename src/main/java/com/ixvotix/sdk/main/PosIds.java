package com.ixvotix.sdk.main;

import java.io.Serializable;
import java.util.List;

/**
 * The ad ids of one position: index 0 GDT, 1 ZMD, 2 Baidu.
 */
public class PosIds implements Serializable {
    private String posId;
    private List<String> ids;

    public String getPosId() {
        return posId;
    }

    public List<String> getIds() {
        return ids;
    }
}
