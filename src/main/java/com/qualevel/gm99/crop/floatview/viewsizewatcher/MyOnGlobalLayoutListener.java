/*
 * A layout listener that registers itself on the view's ViewTreeObserver in its constructor and
 * unregisters in dispose. Subclasses supply onGlobalLayout, which runs on each layout pass until
 * then.
 */
package com.qualevel.gm99.crop.floatview.viewsizewatcher;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class MyOnGlobalLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener, Dispose {
    private View mView;

    public MyOnGlobalLayoutListener(View view) {
        mView = view;
        mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public abstract void onGlobalLayout();

    @Override
    public void dispose() {
        // removeOnGlobalLayoutListener exists from Jelly Bean. Older versions only offer the
        // removeGlobalOnLayoutListener spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
