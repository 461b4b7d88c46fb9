/*
 * WebViewActivity calls these when an announcement page opens and when it closes.
 */
package com.qualevel.gamesdk.callback;

public interface AnnouncementCallback {
    void onViewShow();

    void onViewDismiss();
}
