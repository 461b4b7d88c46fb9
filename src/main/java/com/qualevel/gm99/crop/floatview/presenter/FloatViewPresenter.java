package com.qualevel.gm99.crop.floatview.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.qualevel.gamesdk.callback.AnnouncementCallback;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.qualevel.gamesdk.callback.UserCenterCallback;
import com.qualevel.gamesdk.crop.facebook.view.FacebookSocialActivity;
import com.qualevel.gm99.crop.activity.WebViewActivity;
import com.qualevel.gm99.crop.data.HttpRequestEntity;
import com.qualevel.gm99.crop.data.SerializableMap;
import com.qualevel.gm99.crop.data.UserInformation;
import com.qualevel.gm99.crop.floatview.FloatViewManagerImpl;
import com.qualevel.gm99.crop.floatview.model.RoleData;
import com.qualevel.gm99.crop.floatview.view.CloseTipsDialog;
import com.qualevel.gm99.crop.framework.AtlasGameSDK;
import com.qualevel.gm99.crop.utils.ApplicationPrefUtils;
import com.qualevel.gm99.crop.utils.CommonUtils;
import com.qualevel.gm99.crop.utils.Constant;
import com.qualevel.gm99.crop.utils.NetUtil;
import com.qualevel.gm99.crop.utils.ResourceMan;
import com.qualevel.gm99.crop.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FloatViewPresenter {

    public static final String TAG = FloatViewPresenter.class.getSimpleName();

    public void showSetting(final Context context) {
        // The cast assumes an Activity context; any other Context throws ClassCastException.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // Hidden while the dialog is open; dismissal shows it again, while confirming sets
        // closeUntilNextOpen so show() keeps it hidden.
        FloatViewManagerImpl.getInstance(context).hideFloatView();
        Dialog dialog = new CloseTipsDialog(context, new CloseTipsDialog.DialogListener() {
            @Override
            public void onDismiss() {
                FloatViewManagerImpl.getInstance(context).showFloatView();
            }

            @Override
            public void onComfirm() {
                FloatViewManagerImpl.getInstance(context).setCloseUntilNextOpen(true);
                statisticClick(context, Constant.CONFIRM_HIDE_SDK_BUTTON);
            }
        });

        try {
            // Showing can throw when the window token has gone, so the failure is logged rather
            // than crashing and the float view comes back; the settings click is still recorded.
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showSetting error:" + e.getMessage());
            FloatViewManagerImpl.getInstance(context).showFloatView();
        }

        statisticClick(context, Constant.SETTING_BUTTON);
    }

    public void showFBSocialCenter(final Context context) {
        // Needs a chosen role, not just a login, since server and role ids go to the social page.
        if (FloatViewManagerImpl.getInstance(context).getRoleData().isNull()) {
            String noLoginTips = context.getResources().getText(ResourceMan.getStringId(context, "toast_choose_role_info")).toString();
            CommonUtils.showToast(context, noLoginTips);
            return;
        } else {
            FloatViewManagerImpl manager = FloatViewManagerImpl.getInstance(context);
            // Clearing the local flag here means setUnreadState only sends to the server when
            // fb_can_receive is false.
            if (manager.getFb_state_flag() == 1) {
                manager.setFb_state_flag(0);
                manager.setUnreadState();
            }

            manager.hideFloatView();

            Bundle bundle = new Bundle();
            bundle.putString("loginAccount", UserInformation.getInstance().getLOGIN_ACCOUNT());
            bundle.putString("serverId", FloatViewManagerImpl.getInstance(context).getRoleData().getServerId());
            bundle.putString("roleId", FloatViewManagerImpl.getInstance(context).getRoleData().getRoleId());
            bundle.putString("roleName", FloatViewManagerImpl.getInstance(context).getRoleData().getRoleName());
            bundle.putString("deviceModel", CommonUtils.getDeviceType());
            bundle.putString("devicePlate", "android");
            bundle.putString("osVersion", CommonUtils.getOSVersion());
            bundle.putString("gpid", ApplicationPrefUtils.getGoogleAdveriseId(context));
            bundle.putString("gameId", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
            bundle.putString("appId", AtlasGameSDK.reflectValueSDKConfigValue("FACEBOOK_APP_ID"));

            Intent intent = new Intent(context, FacebookSocialActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK is needed because the context need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            statisticClick(context, Constant.FB_BUTTON);
        }
    }

    public void showService(final Context context) {
        if (!UserInformation.getInstance().getLoginStatus()) {
            String noLoginTips = context.getResources().getText(ResourceMan.getStringId(context, "toast_login_info")).toString();
            CommonUtils.showToast(context, noLoginTips);
            return;
        } else {
            FloatViewManagerImpl.getInstance(context).hideFloatView();
            Map<String, String> requestChatParams = new HashMap<>();
            requestChatParams.put("serverId", FloatViewManagerImpl.getInstance(context).getRoleData().getServerId());
            String url = WebViewUtils.URLWrapperUtils((Activity) context, WebViewUtils.WebType.AUTOCHAT, requestChatParams);
            // When no URL is built nothing opens and the float view comes back, but the click is
            // still counted.
            if (url != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                FloatViewManagerImpl.getInstance(context).showFloatView();
            }

            statisticClick(context, Constant.SERVICE_CHAT_BUTTON);
        }
    }

    public void showUserCenter(final Context context) {
        if (!UserInformation.getInstance().getLoginStatus()) {
            String noLoginTips = context.getResources().getText(ResourceMan.getStringId(context, "toast_login_info")).toString();
            CommonUtils.showToast(context, noLoginTips);
            return;
        } else {
            FloatViewManagerImpl.getInstance(context).hideFloatView();
            UserCenterCallback callback = new UserCenterCallback() {
                @Override
                public void onViewShow() {
                }

                // The float view comes back only when the user center closes, via the globally
                // registered callback.
                @Override
                public void onViewDismiss() {
                    FloatViewManagerImpl.getInstance(context).showFloatView();
                }
            };
            CallbackInstance.getInstance().setUserCenterCallback(callback);
            Intent intent = new Intent(context, WebViewActivity.class);
            Map<String, String> requestParams = WebViewUtils.getParamsMap((Activity) context, WebViewUtils.WebType.CENTER);
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(requestParams);
            intent.putExtra("requestData", serializableMap);
            intent.putExtra("webType", WebViewUtils.WebType.CENTER.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            statisticClick(context, Constant.USER_CENTER_BUTTON);
        }
    }

    public void showAnnouncement(final Context context) {
        if (FloatViewManagerImpl.getInstance(context).getRoleData().isNull()) {
            String noLoginTips = context.getResources().getText(ResourceMan.getStringId(context, "toast_choose_role_info")).toString();
            CommonUtils.showToast(context, noLoginTips);
            return;
        } else {
            FloatViewManagerImpl.getInstance(context).hideFloatView();
            AnnouncementCallback callback = new AnnouncementCallback() {
                @Override
                public void onViewShow() {
                }

                // On close, unread state is fetched again without a callback, refreshing the badge
                // flags but not re-showing the view.
                @Override
                public void onViewDismiss() {
                    FloatViewManagerImpl.getInstance(context).getUnreadState(context, null);
                }
            };
            CallbackInstance.getInstance().setAnnouncementCallback(callback);
            Intent intent = new Intent(context, WebViewActivity.class);
            Map<String, String> requestParams = getACParamsMap(FloatViewManagerImpl.getInstance(context).getRoleData());
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(requestParams);
            intent.putExtra("requestData", serializableMap);
            intent.putExtra("webType", WebViewUtils.WebType.ANNOUNCEMENT.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            statisticClick(context, Constant.AC_BUTTON);
        }
    }

    /**
     * Copies the request entity's entries as strings, skipping null values; the target page url
     * goes in under the key "url".
     */
    private Map<String, String> getACParamsMap(RoleData roleData) {
        Map<String, String> params = new HashMap<>();

        String gameCode = AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE");
        String gameId = AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID");
        String userId = UserInformation.getInstance().getUserId();
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        String timeStamp = CommonUtils.getSystemTimeMillis();

        params.put("url", "https://events.gameportal.example/sdk");

        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("gameCode", gameCode);
        bundle.putString("userId", userId);
        bundle.putString("role_id", roleData.getRoleId());
        bundle.putString("sid", roleData.getServerId());
        bundle.putString("plat", "android");
        bundle.putString("roleName", roleData.getRoleName());
        bundle.putString("loginAccount", loginAccount);
        bundle.putString("timeStamp", timeStamp);

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle);
        Iterator<Map.Entry<String, Object>> it = httpRequestEntity.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                params.put(key, value.toString());
            }
        }

        return params;
    }

    //0-12: 点击USERCENTER
    //0-13: 点击FB社区
    //0-14: 点击客服中心
    //0-15: 点击悬浮窗设置
    //0-16: 点击悬浮窗关闭

    public void statisticClick(final Context context, int type) {
        BusinessUtil.statisticClick(context, type, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject response) {
                Log.e(TAG, "statisticClick callbackSuccess:" + response);
            }

            @Override
            public void callbackError(String error) {
                Log.e(TAG, "statisticClick callbackError:" + error);
            }
        });
    }
}
