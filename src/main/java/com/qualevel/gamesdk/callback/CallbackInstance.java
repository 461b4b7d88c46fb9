package com.qualevel.gamesdk.callback;

/**
 * Holds the callbacks of the pages that WebViewActivity shows; it calls the one for its web type.
 */
public class CallbackInstance {

    private static final CallbackInstance instance = new CallbackInstance();

    private UserCenterCallback userCenterCallback;
    private AnnouncementCallback announcementCallback;

    public static CallbackInstance getInstance() {
        return instance;
    }

    public UserCenterCallback getUserCenterCallback() {
        return userCenterCallback;
    }

    public void setUserCenterCallback(UserCenterCallback userCenterCallback) {
        this.userCenterCallback = userCenterCallback;
    }

    public AnnouncementCallback getAnnouncementCallback() {
        return announcementCallback;
    }

    public void setAnnouncementCallback(AnnouncementCallback announcementCallback) {
        this.announcementCallback = announcementCallback;
    }
}
