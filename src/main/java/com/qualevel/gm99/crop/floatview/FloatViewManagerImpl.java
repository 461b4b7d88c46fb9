package com.qualevel.gm99.crop.floatview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.qualevel.gm99.crop.data.UserInformation;
import com.qualevel.gm99.crop.floatview.model.RoleData;
import com.qualevel.gm99.crop.floatview.presenter.BusinessUtil;
import com.qualevel.gm99.crop.floatview.view.FloatView;
import com.qualevel.gm99.crop.floatview.view.MenuView;
import com.qualevel.gm99.crop.utils.NetUtil;
import com.qualevel.gm99.crop.utils.ScreenUtils;

import org.json.JSONObject;

public class FloatViewManagerImpl {

    public static final String TAG = FloatViewManagerImpl.class.getSimpleName();

    public static final int VIEW_MAIN = 0;
    public static final int VIEW_MENU = 1;

    private static Context mContext;
    private static FloatViewManagerImpl floatViewManagerImpl;

    private FloatView mFloatView;
    private MenuView mMenuView;
    private RoleData mRoleData = null;
    private WindowManager windowManager;
    private int ac_state = 0;
    private int ac_state_flag = 0;
    private int fb_state = 0;
    private int fb_state_flag = 0;
    private int sdk_state = -1;
    private boolean fb_can_receive = false;
    private boolean isShowFloatView = true;
    private boolean closeUntilNextOpen = false;

    public static final String SHOW_KEY = "Atlas.ShowFloatView";

    private FloatViewManagerImpl(){

    }

    public static FloatViewManagerImpl getInstance(Context mContext){
        if (floatViewManagerImpl == null){
            FloatViewManagerImpl.mContext = mContext;
            floatViewManagerImpl = new FloatViewManagerImpl();
        }
        return floatViewManagerImpl;
    }

    public void init() {
        // 初始化状态参数
        isShowFloatView();
    }

    private void isShowFloatView() {
        // Above API 24 the float view is always disabled and the manifest flag is never read.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            isShowFloatView = false;
        } else {
            try {
                ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                // The manifest meta-data entry only overrides the default of true when present;
                // any lookup failure, including missing meta-data, leaves the view enabled.
                if(appInfo.metaData.containsKey(SHOW_KEY)) {
                    isShowFloatView = appInfo.metaData.getBoolean(SHOW_KEY);
                }
            } catch (Exception e) {
                isShowFloatView = true;
            }
        }
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Builds fresh params on every call; VIEW_MAIN and VIEW_MENU currently get identical settings,
     * and any other type gets no gravity or size.
     */
    public WindowManager.LayoutParams getLayoutParams(int type) {
        WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
        // 设置 LayoutParams(全局变量）相关参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Toast windows need no overlay permission on these versions; older releases fall back
            // to the phone window type.
            wmLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmLayoutParams.format = PixelFormat.RGBA_8888;
        /**
         * 这里的flags也是很关键的参数，它决定了浮窗是否影响其他界面的操作。具体的参数含义，还请查阅文档。
         */
        wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        wmLayoutParams.alpha = 1.0f;   //设置整个窗口的透明度
        if (type == VIEW_MAIN) {
            wmLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗口至左上角
            wmLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmLayoutParams.height = ScreenUtils.dip2px(mContext, 50);
        } else if (type == VIEW_MENU) {
            wmLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗口至左上角
            wmLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmLayoutParams.height = ScreenUtils.dip2px(mContext, 50);
        }
        wmLayoutParams.x = 0;
        wmLayoutParams.y = 0;
        return wmLayoutParams;
    }

    /**
     * With sdk_state still -1 the server state is fetched first and shown only on success, and
     * only when logged in; a failed fetch shows nothing.
     */
    public void showFloatView() {
        if (isShowFloatView) {
            if (sdk_state == -1) {
                //getUnreadState
                if (UserInformation.getInstance().getLoginStatus()) {
                    getUnreadState(mContext, new Callback() {
                        @Override
                        public void onSuccess() {
                            show();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }
            } else {
                show();
            }
        }
    }

    /**
     * Showing needs three things: server sdk_state of 1, an active login, and the user not having
     * closed the view for this session.
     */
    private void show() {
        createMainWindow();
        if (sdk_state == 1) {
            if (UserInformation.getInstance().getLoginStatus()) {
                if (!closeUntilNextOpen) {
                    mFloatView.show();
                    mFloatView.setShowing(true);
                }
            }
        }
    }

    public void setRoleData(RoleData roleData) {
        mRoleData = roleData;
    }

    public void hideFloatView() {
        if (mFloatView != null) {
            mFloatView.hide();
            mFloatView.setShowing(false);
        }
    }

    /**
     * Resets sdk_state to -1 so the next showFloatView fetches server state again;
     * closeUntilNextOpen is not reset here.
     */
    public void destroyFloatView(){
        if (mFloatView != null) {
            mFloatView.setShowing(false);
        }
        removeMainWindow();
        removeMenuWindow();
        sdk_state = -1;
        mRoleData = null;
    }

    private void createMainWindow() {
        if (mFloatView == null) {
            mFloatView = new FloatView(mContext);
        }
    }

    private void createMenuWindow() {
        if (mMenuView == null) {
            mMenuView = new MenuView(mContext);
        }
        // A newly fetched menu always starts hidden, even when the instance already existed.
        mMenuView.setVisibility(View.GONE);
    }

    private void removeMainWindow() {
        if (mFloatView != null) {
            try {
                // Destroy runs before removeView; if removal throws, mFloatView stays set and the
                // next removal retries it.
                mFloatView.destory();
                getWindowManager().removeView(mFloatView);
                mFloatView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeMenuWindow() {
        if (mMenuView != null) {
            try {
                getWindowManager().removeView(mMenuView);
                mMenuView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FloatView getFloatView() {
        return mFloatView;
    }

    /**
     * Created lazily; getFloatView, by contrast, may return null.
     */
    public MenuView getMenuView() {
        if (mMenuView == null) {
            createMenuWindow();
        }
        return mMenuView;
    }

    /**
     * Never returns null; when no role was set it returns an empty RoleData, which callers test
     * with isNull.
     */
    public RoleData getRoleData() {
        if(mRoleData == null){
            mRoleData = new RoleData();
        }
        return mRoleData;
    }

    public int getAc_state() {
        return ac_state;
    }

    public void setAc_state(int ac_state) {
        this.ac_state = ac_state;
    }

    public int getFb_state() {
        return fb_state;
    }

    public void setFb_state(int fb_state) {
        this.fb_state = fb_state;
    }

    public int getAc_state_flag() {
        return ac_state_flag;
    }

    public void setAc_state_flag(int ac_state_flag) {
        this.ac_state_flag = ac_state_flag;
    }

    public int getFb_state_flag() {
        return fb_state_flag;
    }

    public void setFb_state_flag(int fb_state_flag) {
        this.fb_state_flag = fb_state_flag;
    }

    public boolean getFb_can_receive() {
        return fb_can_receive;
    }

    public void setFb_can_receive(boolean fb_can_receive) {
        this.fb_can_receive = fb_can_receive;
    }

    public int getSdk_state() {
        return sdk_state;
    }

    public void setSdk_state(int sdk_state) {
        this.sdk_state = sdk_state;
    }

    public boolean isCloseUntilNextOpen() {
        return closeUntilNextOpen;
    }

    public void setCloseUntilNextOpen(boolean closeUntilNextOpen) {
        this.closeUntilNextOpen = closeUntilNextOpen;
    }

    /**
     * Missing fields fall back to defaults, so sdk_state is 1 when the server omits it. onSuccess
     * fires even when data is absent, leaving earlier state unchanged.
     */
    public void getUnreadState(Context mContext, final Callback callback) {
        BusinessUtil.getUnreadState(mContext, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject response) {

                if (response != null) {
                    JSONObject data = response.optJSONObject("data");

                    if (data != null){//成功参数列表
                        int sdk_state = data.optInt("sdk_state", 1);
                        int ac_state = data.optInt("ac_state", 0);
                        int ac_state_flag = data.optInt("ac_state_flag", 0);
                        int fb_state = data.optInt("fb_state", 0);
                        int fb_state_flag = data.optInt("fb_state_flag", 0);

                        setSdk_state(sdk_state);
                        setAc_state(ac_state);
                        setAc_state_flag(ac_state_flag);
                        setFb_state(fb_state);
                        setFb_state_flag(fb_state_flag);
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void callbackError(String error) {
                if (error != null) {
                    Log.e(TAG, "getUnreadState error:" + error);
                }

                // On network error the view object is still created but never shown, because
                // sdk_state stays as it was.
                if (mFloatView == null) {
                    createMainWindow();
                }

                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Sends the read flag only while fb_can_receive is false, and clears the local flag before the
     * request so a failure does not restore it.
     */
    public void setUnreadState() {
        if (!fb_can_receive) {
            setFb_state_flag(0);
            BusinessUtil.setUnreadState(mContext, new NetUtil.DataCallback<JSONObject>() {
                @Override
                public void callbackSuccess(JSONObject response) {
                }

                @Override
                public void callbackError(String error) {
                    if (error != null) {
                        Log.e(TAG, "setUnreadState error:" + error);
                    }
                }
            });
        }
    }

    public interface Callback {
        void onSuccess();
        void onFailed();
    }

}
