/*
 * Asks the portal about a game update. getGameVersionUpdateStatus puts the game id and game code
 * in a Bundle, read by name from SDKConfig through AtlasGameSDK. It adds this app's version code
 * and the device "android". It sends them through DoRequestUtils to GAME_URL plus
 * VERSION_UPDATE_URL, and the caller's callback gets the reply. The method holds no state of its
 * own, so each call sends a fresh request.
 */
package com.qualevel.gm99.crop.business;

import android.content.Context;
import android.os.Bundle;

import com.qualevel.gm99.crop.data.HttpRequestEntity;
import com.qualevel.gm99.crop.data.RequestModel;
import com.qualevel.gm99.crop.framework.AtlasGameSDK;
import com.qualevel.gm99.crop.utils.CommonUtils;
import com.qualevel.gm99.crop.utils.Constant;
import com.qualevel.gm99.crop.utils.DoRequestUtils;
import com.qualevel.gm99.crop.utils.NetUtil;

import org.json.JSONObject;

public class BussinessCallsUtils {

    /**
     * Asks the portal whether this version of the game is current; the reply carries UPDATE and
     * DOWNLOAD_URL in its data.
     */
    public static void getGameVersionUpdateStatus(Context context, NetUtil.DataCallback<JSONObject> callback) {
        Bundle requestBundle = new Bundle();
        requestBundle.putString("gameId", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
        requestBundle.putString("gameCode", AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"));
        requestBundle.putString("versionCode", CommonUtils.getVersionCode(context));
        requestBundle.putString("device", "android");
        RequestModel model = new RequestModel(Constant.GAME_URL + Constant.VERSION_UPDATE_URL, context,
                new HttpRequestEntity(requestBundle));
        DoRequestUtils.doRequest(context, callback, model);
    }
}
