/*
 * Holds a parsed ZMD ad answer. It is a list of ads, each carrying its material metadata (image
 * sources, interaction type, landing URL) and its tracking entries (event type, HTTP method,
 * URLs). The fields are private and have only getters, so they are set only by deserialization,
 * such as the HttpUtil.post call that is given ZMDBannerBack.class.
 */
package com.ixvotix.sdk.banner;

import java.util.List;

/**
 * A ZMD ad answer: each ad's materials and tracking entries.
 */
public class ZMDBannerBack {
    /**
     * Stays null unless deserialization sets it.
     */
    private List<AdsBean> ads;

    public List<AdsBean> getAds() {
        return ads;
    }

    /**
     * Static nested, so it can be created without an outer ZMDBannerBack instance.
     */
    public static class AdsBean {
        private List<MaterialMetasBean> materialMetas;
        private List<AdTrackingBean> adTracking;

        public List<MaterialMetasBean> getMaterialMetas() {
            return materialMetas;
        }

        public List<AdTrackingBean> getAdTracking() {
            return adTracking;
        }

        public static class MaterialMetasBean {
            private List<String> imageSrcs;
            private int interactionType;
            private String landingUrl;

            public List<String> getImageSrcs() {
                return imageSrcs;
            }

            /**
             * 0 only reports and tracks a click; any other value also opens the landing URL.
             */
            public int getInteractionType() {
                return interactionType;
            }

            public String getLandingUrl() {
                return landingUrl;
            }
        }

        public static class AdTrackingBean {
            private int trackingEventType;
            private int methodType;
            /**
             * Every URL in one entry shares that entry's event type and method.
             */
            private List<String> trackingUrls;

            /**
             * 1 impression, 0 click.
             */
            public int getTrackingEventType() {
                return trackingEventType;
            }

            /**
             * 0 GET, any other value POST.
             */
            public int getMethodType() {
                return methodType;
            }

            public List<String> getTrackingUrls() {
                return trackingUrls;
            }
        }
    }
}
