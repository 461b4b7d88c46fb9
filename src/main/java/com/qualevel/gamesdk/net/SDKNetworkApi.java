package com.qualevel.gamesdk.net;

import android.os.Handler;
import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET requests for the SDK's portal calls: sent off the main thread, answered on the main thread.
 */
public class SDKNetworkApi {

    private static final int TIME_OUT = 10 * 1000;

    private final SDKNetworkCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SDKNetworkApi(SDKNetworkCallback callback) {
        mCallback = callback;
    }

    /** The params go on the query string, encoded; a null map sends the url as it is. */
    public void compatibleGet(final String url, final Map<String, Object> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest request = params == null ? HttpRequest.get(url) : HttpRequest.get(url, params, true);
                    request.readTimeout(TIME_OUT).connectTimeout(TIME_OUT);
                    final int code = request.code();
                    final String body = request.body();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(code, body);
                        }
                    });
                } catch (HttpRequest.HttpRequestException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onNetworkError();
                        }
                    });
                }
            }
        }).start();
    }

    private void deliver(int code, String body) {
        if (code / 100 == 2) {
            try {
                mCallback.onSDKSuccess(new JSONObject(body));
                return;
            } catch (JSONException e) {
                // not a JSON object: reported as a server error below
            }
        }
        mCallback.onServerError(body);
    }

    public interface SDKNetworkCallback {
        void onSDKSuccess(JSONObject json);

        void onNetworkError();

        void onServerError(String json);
    }
}
