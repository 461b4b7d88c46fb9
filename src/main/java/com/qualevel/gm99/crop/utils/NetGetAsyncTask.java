/*
 * Performs a GET in the background, building the query string from the RequestModel's parameter
 * map, and delivers the JSON reply to a NetUtil.DataCallback on the main thread. doInBackground
 * tags every non-null result with flag 2, so success or failure depends only on whether doPost
 * produced a JSONObject. onPostExecute reports callbackError with the network_error_notice string
 * for a null result, flag 1 or a null response. It reports callbackSuccess for a parsed object.
 */
package com.qualevel.gm99.crop.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;
import com.qualevel.gm99.crop.business.UjoyResponse;
import com.qualevel.gm99.crop.data.RequestModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class NetGetAsyncTask extends AsyncTask<RequestModel, Void, UjoyResponse>{
	
	private Context mContext;
    private NetUtil.DataCallback<JSONObject> mCallback;
    
    public NetGetAsyncTask(){
    }
    
    public NetGetAsyncTask(Context context , NetUtil.DataCallback<JSONObject> callback){
    	mContext = context;
    	mCallback = callback;
    }

	@Override
	protected UjoyResponse doInBackground(RequestModel... params) {
		 UjoyResponse response = null;
	        // Only params[0] is used; with no arguments the task yields null, which onPostExecute
	        // treats as an error.
	        if (params.length > 0) {
	            response = new UjoyResponse();
	            response.setFlag(2);
	            response.setResponse(doPost(params[0]));
	        }
	        return response;
	}
	
    private JSONObject doPost(RequestModel requestModel) {
    	JSONObject result = null;
        try {
        	// A null or empty URL comes back as an empty string, and null params leave the URL as
        	// given.
        	String urlStr = parseMap2URLParams(requestModel.getRequestUrl(), requestModel.getParams());
        	// 10 * 1000 = 10000 ms, used for both the connect and the read timeout.
        	int outTime = 10 * 1000;
        	HttpRequest httpRequest = HttpRequest.get(urlStr).readTimeout(outTime).connectTimeout(outTime);
        	boolean isSuccess = httpRequest.ok();
        	if (isSuccess) {
        		String ret = httpRequest.body();
        		System.out.println("-------888----------" + ret);
        		// Any parse failure is swallowed and leaves result null, which the caller reports
        		// as a network error.
        		try{
        			result = new JSONObject(ret);
        		}catch (Exception e) {
				}
        	} else {
        		System.out.println("-------888----------" + httpRequest.code());
        	}
        } catch (HttpRequest.HttpRequestException exception) {
        	 System.out.println("-------HttpRequestException----------" + exception.getMessage());
        	result = null;
        }
        return result;
    }
    
    @Override
    protected void onPostExecute(UjoyResponse result) {
        super.onPostExecute(result);
        // Nothing is reported unless both a context and a callback are set, which is the case for
        // the no-argument constructor.
        if (mContext != null && mCallback != null) {
        if (result == null || 1 == result.getFlag()) {
            mCallback.callbackError(mContext.getString(ResourceMan.getStringId(mContext,
                    "network_error_notice")));
        } else if (2 == result.getFlag()) {
            if (result.getResponse() == null) {
                String netError = mContext.getString(ResourceMan.getStringId(mContext,
                        "network_error_notice"));
                if (mCallback != null) {
                    mCallback.callbackError(netError);
                }
            } else {
                if (mCallback != null) {
                    mCallback.callbackSuccess(result.getResponse());
                }
            }
        }
        }
    }
    
    /**
     * Values are appended URL-encoded, and the order follows HashMap iteration, so it is
     * not fixed. For example, {a=1, b=null} gives "url?a=&b=" only in the order the map yields,
     * with null written as empty.
     */
    private String parseMap2URLParams(String url, HashMap<String, Object> params) {

        // No query is appended in this case.
        if (StringVerifyUtil.isEmpty(url)) {
            return "";
        }
        if (params == null) {
            return url;
        }
        Set<String> keySet = params.keySet();
        Iterator<String> it = keySet.iterator();
        url += "?";
        while (it.hasNext()) {
            String key = it.next();
            url += key + "=" + (params.get(key) == null ? "" : Uri.encode(params.get(key).toString())) + "&";
        }
        return url.substring(0, url.length() - 1);
    }
}
