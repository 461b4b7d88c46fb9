/*
 * Callback receiving a view together with its new width and height in pixels.
 */
package com.qualevel.gm99.crop.floatview.viewsizewatcher;

import android.view.View;

public interface OnViewSizeChangedListener {
    void onViewSizeChanged(View v, int w, int h);
}
