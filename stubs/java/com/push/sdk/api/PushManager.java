// Stand-in for the outside push SDK: only the members this project calls.
package com.push.sdk.api;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private static final String TAG = "PushManager";

    private static volatile boolean debugMode;
    private static final Set<String> startedPackages = new HashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Marks the push SDK started for the app the context belongs to. No registration happens here.
     */
    public static void init(Context context) {
        String packageName = context.getPackageName();
        boolean firstStart;
        synchronized (startedPackages) {
            firstStart = startedPackages.add(packageName);
        }
        if (debugMode) {
            Log.d(TAG, (firstStart ? "started for " : "already started for ") + packageName);
        }
    }
}
