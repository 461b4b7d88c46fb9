package com.qualevel.gm99.crop.framework;

import android.app.Activity;

import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gm99.crop.floatview.FloatViewManager;
import com.qualevel.gm99.crop.utils.SDKTrackerManager;

/** The game's start of the SDK: configuration and version check, install report, float view. */
public class AtlasGameStart {

    public static void start(Activity activity, String publishPlatform, InitCallback callback, boolean debugMode) {
        AtlasGameSDK.initialSDKConfiguration(activity, publishPlatform, callback, debugMode);
        new SDKTrackerManager(activity).onCreate();
        FloatViewManager.getInstance(activity).init();
    }
}
