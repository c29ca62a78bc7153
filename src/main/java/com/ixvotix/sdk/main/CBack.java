/*
 * Holds the parsed config answer. ConfigModel unwraps it to its DataBean, whose keyList carries
 * one PosIds per position.
 */
package com.ixvotix.sdk.main;

import java.util.List;

/**
 * The config answer: the app's values.
 */
class CBack {
    private DataBean data;

    DataBean getData() {
        return data;
    }

    static class DataBean {
        private String a;
        private String b;
        private String c;
        private List<PosIds> keyList;

        String getA() {
            return a;
        }

        String getB() {
            return b;
        }

        String getC() {
            return c;
        }

        /**
         * Null unless the answer carried a keyList.
         */
        List<PosIds> getKeyList() {
            return keyList;
        }
    }
}
