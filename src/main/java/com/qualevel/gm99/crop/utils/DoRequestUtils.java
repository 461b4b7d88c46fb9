/*
 * Sends a RequestModel either through NetAsyncTask or as a GET via SDKNetworkApi, reporting to a
 * NetUtil.DataCallback in both cases. doGetRequest maps the API's success, network failure and
 * server error onto callbackSuccess and callbackError.
 */
package com.qualevel.gm99.crop.utils;

import android.content.Context;

import com.qualevel.gamesdk.net.SDKNetworkApi;
import com.qualevel.gm99.crop.data.RequestModel;

import org.json.JSONObject;

public class DoRequestUtils {

	/***
	 * 通过NetAsyncTask发起请求
	 * @param context
	 * @param callback
	 * @param params
	 */
	public static void doRequest(final Context context, final NetUtil.DataCallback<JSONObject> callback, RequestModel params) {
		NetAsyncTask task = new NetAsyncTask(context, callback);
		task.execute(params);
	}

	/***
	 * SDK接口Get请求
	 * @param context
	 * @param callback
	 * @param params
	 */
	public static void doGetRequest(final Context context, final NetUtil.DataCallback<JSONObject> callback, RequestModel params) {
		SDKNetworkApi api = new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {
			@Override
			public void onSDKSuccess(JSONObject json) {
				if (callback != null) {
					callback.callbackSuccess(json);
				}
			}

			@Override
			public void onNetworkError() {
				if(context != null && callback != null) {
					// Reports the localized "network_error_notice" string, found by name through
					// ResourceMan; nothing is reported when context or callback is null.
					callback.callbackError(context.getString(ResourceMan.getStringId(context, "network_error_notice")));
				}
			}

			@Override
			public void onServerError(String json) {
				if (callback != null) {
					callback.callbackError(json);
				}
			}
		});

		// Reads URL and parameters from the model, so a null params argument throws here.
		api.compatibleGet(params.getRequestUrl(), params.getParams());
	}
}
