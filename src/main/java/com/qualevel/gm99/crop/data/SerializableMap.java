package com.qualevel.gm99.crop.data;

import java.io.Serializable;
import java.util.Map;

/** Carries a map of strings in an Intent extra. */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
