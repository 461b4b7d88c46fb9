package com.qualevel.gamesdk.crop;

/**
 * The game's SDK settings, read by name through AtlasGameSDK.reflectValueSDKConfigValue.
 * The values below are plain examples; each game puts in the ones its operator gives it.
 */
public class SDKConfig {
    public static String PTCODE = "gm99";
    public static String PRODUCTID = "1001";
    public static String GAMECODE = "examplegame";
    public static String INMOBI_APP_ID = "example-inmobi-app-id";
    public static String SECRETKEY = "example-secret-key";
    public static String LOCATION = "tw";
    public static String ADWORDS_APP_ID = "example-adwords-app-id";
    public static String ADWORDS_APP_INSTALL_LABEL = "example-install-label";
    public static String ADWORDS_PURCHASE_LABEL = "example-purchase-label";
    public static String FACEBOOK_APP_ID = "100000000000001";
    public static String GA_USER_ID = "UA-00000000-1";
}
