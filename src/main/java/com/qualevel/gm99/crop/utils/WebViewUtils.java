package com.qualevel.gm99.crop.utils;

import android.app.Activity;
import android.net.Uri;

import com.qualevel.gm99.crop.data.UserInformation;
import com.qualevel.gm99.crop.framework.AtlasGameSDK;

import java.util.HashMap;
import java.util.Map;

/** The SDK's web pages: their addresses and the signed-in player's parameters. */
public class WebViewUtils {

    public enum WebType {
        AUTOCHAT, CENTER, ANNOUNCEMENT
    }

    private static String pageUrl(WebType type) {
        switch (type) {
            case AUTOCHAT:
                return Constant.CUSTOM_URL + Constant.CUSTOMER_URL;
            case CENTER:
                return Constant.MPASSPORT_URL + Constant.PERFECT_INFO;
            case ANNOUNCEMENT:
                return Constant.AC_URL;
            default:
                return null;
        }
    }

    /**
     * The page "url" and the player's parameters, signed as the install report is: MD5 of
     * timeStamp + SECRETKEY.
     */
    public static Map<String, String> getParamsMap(Activity activity, WebType type) {
        String timeStamp = CommonUtils.getSystemTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("url", pageUrl(type));
        params.put("gameId", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
        params.put("gameCode", AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"));
        params.put("loginAccount", UserInformation.getInstance().getLOGIN_ACCOUNT());
        params.put("userId", UserInformation.getInstance().getUserId());
        params.put("device", "android");
        params.put("timeStamp", timeStamp);
        params.put("sign", CommonUtils.getMd5EncryptionStr(timeStamp + AtlasGameSDK.reflectValueSDKConfigValue("SECRETKEY")));
        return params;
    }

    /** The full address of the page of this type, with the player's and the given parameters. */
    public static String URLWrapperUtils(Activity activity, WebType type, Map<String, String> params) {
        Map<String, String> all = getParamsMap(activity, type);
        all.putAll(params);
        return toUrl(all);
    }

    /** The map's "url" with its other entries as an encoded query; null without a url. */
    public static String toUrl(Map<String, String> requestData) {
        String url = requestData.get("url");
        if (StringVerifyUtil.isEmpty(url)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : requestData.entrySet()) {
            if (!"url".equals(entry.getKey()) && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
