/*
 * Runs one form-encoded POST off the main thread and hands the parsed JSON reply to a
 * NetUtil.DataCallback on the main thread. doInBackground checks connectivity and tags the outcome
 * in an UjoyResponse: flag 1 means no network, and flag 2 means a request was tried. With flag 2
 * the response stays null on any HTTP, status or JSON failure. onPostExecute turns the flag and
 * response into either callbackSuccess or callbackError with the localized network_error_notice
 * string.
 */
package com.qualevel.gm99.crop.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;
import com.qualevel.gm99.crop.business.UjoyResponse;
import com.qualevel.gm99.crop.data.RequestModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * communicate with server
 */
public class NetAsyncTask extends AsyncTask<RequestModel, Void, UjoyResponse> {

    /**
     * Used on the worker thread for the connectivity check and on the main thread to load the
     * error text.
     */
    private Context mContext;
    /**
     * May be null, in which case onPostExecute reports nothing.
     */
    private NetUtil.DataCallback<JSONObject> mCallback;


    public NetAsyncTask(Context context, NetUtil.DataCallback<JSONObject> callback) {

        mContext = context;

        mCallback = callback;

    }

    @Override
    protected UjoyResponse doInBackground(RequestModel... params) {
        UjoyResponse response = null;
        // Only the first RequestModel is used; with no arguments the task yields null.
        if (params.length > 0) {
            response = new UjoyResponse();
            if (!NetUtil.hasNetwork(mContext)) { // no network
                response.setFlag(1);
                response.setResponse(null);
            } else {
                response.setFlag(2);
                response.setResponse(doPost(params[0]));
            }
        }
        return response;
    }

    /**
     * @param requestModel http request model
     * @return JSONObject
     */
    private JSONObject doPost(RequestModel requestModel) {
        JSONObject result = null;
        try {
            // With no params, or with a null or empty URL, no request is sent and null is
            // returned, so the caller reports a network error.
            if (requestModel.getParams() != null
                    && !TextUtils.isEmpty(requestModel.getRequestUrl())) {
                // The same limit is used for connecting and for reading: 15 * 1000 = 15000 ms.
                int outTime = 15 * 1000;
                HttpRequest httpRequest = HttpRequest
                        .post(requestModel.getRequestUrl())
                        .readTimeout(outTime).connectTimeout(outTime)
                        .form(requestModel.getParams());
                // ok() is true only for status 200; any other status leaves result null.
                boolean isSuccess = httpRequest.ok();
                if (isSuccess) {
                    String ret = httpRequest.body();
                    System.out.println("-------888----------" + ret);
                    // A body that is not a JSON object throws JSONException, which is caught
                    // below, so result stays null.
                    result = new JSONObject(ret);
                } else {
                    System.out.println("-------888----------" + httpRequest.code());
                }
            }
        } catch (HttpRequest.HttpRequestException exception) {
            System.out.println("-------HttpRequestException----------" + exception.getMessage());
        } catch (JSONException e) {
            System.out.println("-------JSONException----------" + e.getMessage());
        }
        return result;
    }


    @Override
    protected void onPostExecute(UjoyResponse result) {
        super.onPostExecute(result);

        // A flag-2 result with a null response covers every failure in doPost, so a bad URL, a
        // non-200 status or bad JSON all reach the caller as the same error text.
        if (2 == result.getFlag()) {
            if (result.getResponse() == null) {
                if (mCallback != null) {
                    String netError = mContext.getString(ResourceMan.getStringId(mContext,
                            "network_error_notice"));
                    mCallback.callbackError(netError);
                }
            } else {
                if (mCallback != null) {
                    mCallback.callbackSuccess(result.getResponse());
                }
            }
        }

        // Flag 1 comes only from the failed connectivity check in doInBackground.
        if (1 == result.getFlag() && mCallback != null) {
            mCallback.callbackError(mContext.getString(ResourceMan.getStringId(mContext,
                    "network_error_notice")));
        }
    }
}
