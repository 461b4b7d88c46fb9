package com.jalderio.mgame.util;

import android.app.Activity;

public class Util {

    /** The app's string resource of that name. */
    public static String GetStringByName(String name, Activity activity) {
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return activity.getString(id);
    }
}
