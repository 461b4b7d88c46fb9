/*
 * Stand-in for the Unity engine's player (the host engine, not rebuilt here): each message the
 * plugin sends to the game is written to the Android log under the tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
