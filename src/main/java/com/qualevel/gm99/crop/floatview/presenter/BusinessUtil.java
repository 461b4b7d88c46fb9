package com.qualevel.gm99.crop.floatview.presenter;

import android.content.Context;
import android.os.Bundle;

import com.qualevel.gm99.crop.data.HttpRequestEntity;
import com.qualevel.gm99.crop.data.RequestModel;
import com.qualevel.gm99.crop.data.UserInformation;
import com.qualevel.gm99.crop.framework.AtlasGameSDK;
import com.qualevel.gm99.crop.utils.DoRequestUtils;
import com.qualevel.gm99.crop.utils.NetUtil;

import org.json.JSONObject;

/**
 * All three requests share one endpoint and differ only by the action name and the JSON params.
 */
public class BusinessUtil {

    public static final String GET_SDK_PARAM = "get_sdk_param";
    public static final String SET_SDK_FLAG = "set_sdk_flag";
    public static final String SUM = "sum";

    public static void getUnreadState(Context mContext, NetUtil.DataCallback<JSONObject> callBack) {
        // Game code and product id are read from SDK config each call, so config changes take
        // effect on the next request.
        String _GameCode = AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE");
        Bundle requestBundle = new Bundle();
        requestBundle.putString("game_id", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
        requestBundle.putString("gameCode", _GameCode);
        JSONObject jsonObject = new JSONObject();

        // A JSON put failure is swallowed, and the request still goes out with whatever fields
        // were added.
        try {
            jsonObject.put("user", UserInformation.getInstance().getLOGIN_ACCOUNT());
            jsonObject.put("device", "android");
        } catch (Exception ignored) {
        }
        requestBundle.putString("params", jsonObject.toString());
        requestBundle.putString("action", GET_SDK_PARAM);

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        RequestModel model = new RequestModel("https://eventsapi.gameportal.example/sdk/execute", mContext, httpRequestEntity);
        DoRequestUtils.doGetRequest(mContext, callBack, model);
    }

    public static void setUnreadState(Context mContext, NetUtil.DataCallback<JSONObject> callBack) {
        String _GameCode = AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE");
        Bundle requestBundle = new Bundle();
        requestBundle.putString("game_id", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
        requestBundle.putString("gameCode", _GameCode);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user", UserInformation.getInstance().getLOGIN_ACCOUNT());
            jsonObject.put("device", "android");
        } catch (Exception ignored) {
        }
        requestBundle.putString("params", jsonObject.toString());
        requestBundle.putString("action", SET_SDK_FLAG);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        RequestModel model = new RequestModel("https://eventsapi.gameportal.example/sdk/execute", mContext, httpRequestEntity);
        DoRequestUtils.doGetRequest(mContext, callBack, model);
    }

    /**
     * Click statistics send the numeric type as id and carry no user field, unlike the two
     * unread-state requests.
     */
    public static void statisticClick(Context mContext, int type, NetUtil.DataCallback<JSONObject> callBack) {
        String _GameCode = AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE");
        Bundle requestBundle = new Bundle();
        requestBundle.putString("game_id", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
        requestBundle.putString("gameCode", _GameCode);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", type);
            jsonObject.put("device", "android");
        } catch (Exception e) {
        }

        requestBundle.putString("params", jsonObject.toString());
        requestBundle.putString("action", SUM);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
        RequestModel model = new RequestModel("https://eventsapi.gameportal.example/sdk/execute", mContext, httpRequestEntity);
        DoRequestUtils.doGetRequest(mContext, callBack, model);
    }
}
