/*
 * WebViewActivity calls these when a user center page opens and when it closes.
 */
package com.qualevel.gamesdk.callback;

public interface UserCenterCallback {
    void onViewShow();

    void onViewDismiss();
}
