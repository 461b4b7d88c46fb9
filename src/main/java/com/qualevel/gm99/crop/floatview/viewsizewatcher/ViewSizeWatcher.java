/*
 * Reports a view's size to a single listener whenever a layout pass leaves it different from the
 * last values seen. setup creates a self-registering layout listener and records the current size.
 * dispose drops the callback and detaches the layout listener, and it needs setup to have run
 * first.
 */
package com.qualevel.gm99.crop.floatview.viewsizewatcher;

import android.util.Log;
import android.view.View;

public class ViewSizeWatcher implements Dispose {
    public static final String TAG = "ViewSizeWatcher";

    private View mView;

    private MyOnGlobalLayoutListener mMyOnGlobalLayoutListener;

    private OnViewSizeChangedListener mOnViewSizeChangedListener;

    private int mPreWidth;
    private int mPreHeight;

    public ViewSizeWatcher(View view) {
        mView = view;
    }

    public void setup() {
        Log.d(TAG, "setup: ");
        mMyOnGlobalLayoutListener = new MyOnGlobalLayoutListener(mView) {
            @Override
            public void onGlobalLayout() {
                int width = mView.getWidth();
                int height = mView.getHeight();
                // For example, if the stored size is 0x0 and a layout pass gives 200x80, the
                // callback fires with 200x80. Later passes at 200x80 stay silent.
                if (width != mPreWidth || height != mPreHeight) {
                    invokeViewSizeChangedListener(width, height);
                    mPreWidth = width;
                    mPreHeight = height;
                }
            }
        };

        // To receive this initial report, set the callback before calling setup.
        mPreWidth = mView.getWidth();
        mPreHeight = mView.getHeight();

//   有些view在监听之前就已经显示了, 那么就直接触发回调一次
        if (mPreHeight != 0 || mPreWidth != 0) {
            invokeViewSizeChangedListener(mPreWidth, mPreHeight);
        }
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener onViewSizeChangedListener) {
        mOnViewSizeChangedListener = onViewSizeChangedListener;
    }

    private void invokeViewSizeChangedListener(int width, int height) {
        Log.d(TAG, "invokeViewSizeChangedListener: (" + width + ", " + height + ")");
        if (mOnViewSizeChangedListener != null) {
            mOnViewSizeChangedListener.onViewSizeChanged(mView, width, height);
        }
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose: ");
        mOnViewSizeChangedListener = null;
        mMyOnGlobalLayoutListener.dispose();
    }
}
