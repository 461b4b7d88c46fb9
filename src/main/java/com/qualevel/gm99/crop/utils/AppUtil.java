package com.qualevel.gm99.crop.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

public class AppUtil {

    /** A background that shows the pressed image while pressed and the normal one otherwise. */
    public static StateListDrawable addStateDrawable(Context context, String normalImage, String pressImage) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[] { android.R.attr.state_pressed },
                context.getResources().getDrawable(ResourceMan.getDrawableId(context, pressImage)));
        sd.addState(new int[] {}, context.getResources().getDrawable(ResourceMan.getDrawableId(context, normalImage)));
        return sd;
    }
}
