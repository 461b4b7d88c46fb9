package com.qualevel.gm99.crop.floatview;

import android.content.Context;

import com.qualevel.gm99.crop.floatview.model.RoleData;

/**
 * Thin facade over FloatViewManagerImpl; every call forwards to that singleton using the context
 * captured by the first getInstance call.
 */
public class FloatViewManager {

    public static final String TAG = FloatViewManager.class.getSimpleName ();

    private static Context mContext;
    private static FloatViewManager manager;

    private FloatViewManager(Context mcontext) {
        mContext = mcontext;
    }

    /**
     * Lazy singleton without synchronization; later calls ignore their context argument, so the
     * first caller's context is kept for the life of the process.
     */
    public static FloatViewManager getInstance(Context mcontext) {
        if (manager == null) {
            mContext = mcontext;
            manager = new FloatViewManager (mcontext);
        }
        return manager;
    }

    public void init() {
        FloatViewManagerImpl.getInstance (mContext).init ();
    }

    public void showFloatView() {
        FloatViewManagerImpl.getInstance (mContext).showFloatView ();
    }

    public void hideFloatView() {
        FloatViewManagerImpl.getInstance (mContext).hideFloatView ();
    }

    public void destroyFloatView() {
        FloatViewManagerImpl.getInstance (mContext).destroyFloatView ();
    }

    public void setRoleData(RoleData roleData) {
        FloatViewManagerImpl.getInstance (mContext).setRoleData (roleData);
    }

    public RoleData getRoleData() {
        return FloatViewManagerImpl.getInstance (mContext).getRoleData ();
    }

}
