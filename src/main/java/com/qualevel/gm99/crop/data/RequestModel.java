/*
 * Pairs a request url with its parameters and does not keep the context. getParams returns the
 * same entity object, so changing the map changes the request.
 */
package com.qualevel.gm99.crop.data;

import android.content.Context;

import java.util.HashMap;

public class RequestModel {

    private String requestUrl;
    private HttpRequestEntity params;

    public RequestModel(String requestUrl, Context context, HttpRequestEntity params) {
        this.requestUrl = requestUrl;
        this.params = params;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
