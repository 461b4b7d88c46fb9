/*
 * One instance per process holds the signed-in player's state, and every caller shares it through
 * getInstance. Fields stay false, null or 0 until the login sets them, so getLoginStatus is false
 * before any sign-in. Setters overwrite values with no checks, so the last sign-in wins.
 */
package com.qualevel.gm99.crop.data;

/** The signed-in player, as the login sets it. */
public class UserInformation {

    private static final UserInformation instance = new UserInformation();

    private boolean loginStatus;
    private String loginAccount;
    private String userId;
    private int firstRunFlag;
    private String gpid;

    public static UserInformation getInstance() {
        return instance;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getLOGIN_ACCOUNT() {
        return loginAccount;
    }

    public void setLOGIN_ACCOUNT(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstRunFlag(int firstRunFlag) {
        this.firstRunFlag = firstRunFlag;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }
}
