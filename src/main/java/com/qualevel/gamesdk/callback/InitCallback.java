package com.qualevel.gamesdk.callback;

import java.util.Map;

/** The game's callback for the SDK start: a result code and the init data. */
public interface InitCallback {
    void onResult(int code, Map<String, String> initData);
}
