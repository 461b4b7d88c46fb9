package com.jalderio.mgame.plugin;

import com.unity3d.player.UnityPlayer;

/** Messages from the plugin to the Unity game. */
public class PluginCallback {

    public static final String UNITY_OBJECT = "MGamePlugin";

    /** Tells the game that push notifications are off on this device. */
    public static void Sendunity3dGCMDisable() {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnGCMDisable", "");
    }
}
