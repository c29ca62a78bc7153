/*
 * Set-only holder of a location for the ZMD request: a coordinate type code, latitude, longitude
 * and a timestamp. Values are stored as given.
 */
package com.ixvotix.sdk.model;

import java.io.Serializable;

/**
 * Part of ZMDInput: the device's last known location.
 */
public class coordinateInfo implements Serializable {
    private int coordinateType;
    /**
     * Doubles, so fractional degrees keep full precision.
     */
    private double lat;
    private double lng;
    private long timestamp;

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
