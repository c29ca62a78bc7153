/*
 * Holds the config request body: app id, timestamp and signature at the top level, and under
 * data.device the device's type, system, vendor, model, screen size and identifiers. Every setter
 * is package-private, so only code in com.ixvotix.sdk.main can build it; ConfigModel POSTs it to
 * API_CONFIG. Fields that are never set keep Java's defaults: null for strings and nested beans, 0
 * for numbers.
 */
package com.ixvotix.sdk.main;

/**
 * The config request: the app, the signed timestamp and the device data.
 */
class CInput {
    private String appid;
    private long timestamp;
    private String signature;
    /**
     * The device sits under data.device, so the serialized body has two levels before the device
     * fields.
     */
    private DataBean data;

    void setAppid(String appid) {
        this.appid = appid;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void setSignature(String signature) {
        this.signature = signature;
    }

    void setData(DataBean data) {
        this.data = data;
    }

    static class DataBean {
        private DeviceBean device;

        void setDevice(DeviceBean device) {
            this.device = device;
        }

        /**
         * Device type and OS type are strings here, while mobileInfo keeps them as ints.
         */
        static class DeviceBean {
            private String deviceType;
            private String osType;
            private String osVersion;
            private String vendor;
            private String model;
            /**
             * Plain ints for width and height; this class fixes no unit.
             */
            private ScreenSizeBean screenSize;
            private UdidBean udid;

            void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            void setOsType(String osType) {
                this.osType = osType;
            }

            void setOsVersion(String osVersion) {
                this.osVersion = osVersion;
            }

            void setVendor(String vendor) {
                this.vendor = vendor;
            }

            void setModel(String model) {
                this.model = model;
            }

            void setScreenSize(ScreenSizeBean screenSize) {
                this.screenSize = screenSize;
            }

            void setUdid(UdidBean udid) {
                this.udid = udid;
            }

            static class ScreenSizeBean {
                private int width;
                private int height;

                void setWidth(int width) {
                    this.width = width;
                }

                void setHeight(int height) {
                    this.height = height;
                }
            }

            static class UdidBean {
                private String imei;
                /**
                 * Kept apart from imei, so the raw value and its MD5 string can be sent side by
                 * side.
                 */
                private String imeiMd5;
                private String mac;
                private String androidId;

                void setImei(String imei) {
                    this.imei = imei;
                }

                void setImeiMd5(String imeiMd5) {
                    this.imeiMd5 = imeiMd5;
                }

                void setMac(String mac) {
                    this.mac = mac;
                }

                void setAndroidId(String androidId) {
                    this.androidId = androidId;
                }
            }
        }
    }
}
