package com.qualevel.gm99.crop.data;

public enum UserType {
    NORMAL_TYPE;

    /** An unknown or missing name is a normal user. */
    public static UserType toUserType(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return NORMAL_TYPE;
        }
    }
}
