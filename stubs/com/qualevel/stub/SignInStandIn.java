/*
 * Stand-in for the SDK's sign-in, which is not part of this code: it signs a player in the way the
 * login leaves UserInformation, with login status, account and user id.
 */
package com.qualevel.stub;

import com.qualevel.gm99.crop.data.UserInformation;

public class SignInStandIn {

    public static void signIn(String account, String userId) {
        UserInformation.getInstance().setLOGIN_ACCOUNT(account);
        UserInformation.getInstance().setUserId(userId);
        UserInformation.getInstance().setLoginStatus(true);
    }

    public static void signOut() {
        UserInformation.getInstance().setLoginStatus(false);
        UserInformation.getInstance().setLOGIN_ACCOUNT(null);
        UserInformation.getInstance().setUserId(null);
    }
}
