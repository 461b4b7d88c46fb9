package com.qualevel.gm99.crop.data;

import android.os.Bundle;

import java.util.HashMap;

/** A request's parameters, taken from a Bundle. */
public class HttpRequestEntity extends HashMap<String, Object> {

    public HttpRequestEntity(Bundle bundle) {
        for (String key : bundle.keySet()) {
            put(key, bundle.get(key));
        }
    }
}
