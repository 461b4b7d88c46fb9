package com.qualevel.gm99.crop.business;

import org.json.JSONObject;

/** A request's outcome: flag 1 no network, flag 2 sent; the JSON reply, or null. */
public class UjoyResponse {

    private int flag;
    private JSONObject response;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public JSONObject getResponse() {
        return response;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }
}
