/*
 * Persists SDK state for the login flow as key/value pairs: device identifiers, server code, user
 * level and type, login and remember flags, first-start and retention markers, and a list of saved
 * accounts. Every single-value setter and getter opens the app's default SharedPreferences on each
 * call. The setters write with commit, and the getters read with a fixed default when the key is
 * absent. The account list lives instead in the private file named by Constant.SETTINGS_FILE. It
 * is one comma-joined string of URL-encoded name and password pairs, newest first. addAccountInfo
 * and delAccountInfo maintain it, and getAccountInfo reads it back decoded.
 */
package com.qualevel.gm99.crop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qualevel.gm99.crop.data.UserType;

/***
 * 使用PreferenceManager.getDefaultSharedPreferences方法来获得应用程序默认的 SharedPreferences对象，
 * 账号列表单独保存在 Constant.SETTINGS_FILE 中。
 */
public class ApplicationPrefUtils {
    /**
     * Counts array entries, not accounts: the list alternates names and passwords, so 10 entries
     * means at most 5 name/password pairs are kept.
     */
    private static final int LIMIT_ACCOUNTS = 10;
    /**
     * Key of the whole account string inside Constant.SETTINGS_FILE, not in the default
     * preferences.
     */
    private static final String KEY_ACCOUNTS = "accounts";

    private static final String TAG = "ApplicationPrefUtils";

    /**
     * These strings are complete keys in the default preferences; none of the methods below
     * appends an account name to them.
     */
    private static final String PREFIX_SERVERCODE = "SERVER_CODE";
    private static final String PREFIX_DEVICE_TYPE = "DEVICE_TYPE";
    private static final String PREFIX_ANDROIDID = "ANDROIDID";
    private static final String PREFIX_IMEI = "IMEI";
    private static final String PREFIX_USERNAME = "USERNAME";
    private static final String PREFIX_PASSWORD = "PASSWORD";
    private static final String PREFIX_USERLEVEL = "USER_LEVEL";
    private static final String PREFIX_USERTYPE = "USERTYPE";
    private static final String PREFIX_AUTOLOGINFLAG = "AUTOLOGIN"; //存储自动登录标记
    private static final String PREFIX_REMEMBER_ACCOUNT = "remember_account"; //保存游戏中账号记忆按钮
    private static final String PREFIX_FIRSTSTART = "FIRST_START";//标识是否第一次启动游戏
    private static final String PREFIX_FIRSTSTART_TIME = "FIRST_START_TIME";//第一次启动游戏时间
    private static final String PREFIX_RETENTION_1 = "RATE1DAY_FLAG"; //保存日活跃次留接口调用
    private static final String PREFIX_RETENTION_3 = "RATE3DAY_FLAG";//保存日活跃三留接口调用
    private static final String PREFIX_PUBLISH_PLATFORM = "PUBLISH_PLATFORM";
    private static final String PREFIX_GOOGLE_ID = "ADID";//将google的广告标识ID保存
    private static final String PREFIX_UNENCRYPTION_ANDROIDID="UEANDROIDID";

    /**
     * Returns the app-wide default preferences file, so every key in this class except the account
     * list shares one namespace; two setters given the same key string overwrite each other.
     */
    private static SharedPreferences getSharedPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Joins prefix and account name with no separator, e.g. prefix "USERNAME" and account "tom"
     * give "USERNAMEtom".
     */
    private static String makeAccountSpecificPrefKey(String accountName,
                                                     String prefixKey) {
        return prefixKey + accountName;
    }

    public static void setDeviceType(Context context,String model){
        SharedPreferences sp = getSharedPreferences(context);
        // commit writes to disk synchronously on the calling thread, so this setter and the others
        // like it block until the write finishes.
        sp.edit().putString(PREFIX_DEVICE_TYPE,model).commit();
    }

    public static String getDeviceType(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // Returns null until setDeviceType has stored a value.
        return sp.getString(PREFIX_DEVICE_TYPE,null);
    }
    /**
     * 设置googleadid；
     * @param context
     * @param ADID
     */
    public static void setGoogleAdveriseId(Context context,String ADID){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_GOOGLE_ID,ADID).commit();
    }

    public static String getGoogleAdveriseId(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // null until setGoogleAdveriseId has run.
        return sp.getString(PREFIX_GOOGLE_ID,null);
    }
    /**
     * 非加密的AndroidID
     * @param context
     * @param AndroidId
     */
    public static void setUEAndroidId(Context context,String AndroidId){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_UNENCRYPTION_ANDROIDID,AndroidId).commit();
    }
    public static String getUEAndroidId(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // Kept under a separate key from getAndroidId, so the two values never overwrite each
        // other.
        return sp.getString(PREFIX_UNENCRYPTION_ANDROIDID,null);
    }
    /**
     * 加密后的AndroidId
     * @param context
     * @param AndroidId
     */
    public static void setAndroidId(Context context,String AndroidId){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_ANDROIDID,AndroidId).commit();
    }

    public static String getAndroidId(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_ANDROIDID,null);
    }

    public static void setDeviceIMEI(Context context,String IMEI){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_IMEI,IMEI).commit();
    }

    public static String getDeviceIMEI(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // null until setDeviceIMEI has stored a value.
        return sp.getString(PREFIX_IMEI,null);
    }
    /**
     * 标识是否第一次启动游戏
     * @param context
     * @param FirstStartFlag
     */
    public static void setFirstStartFlag(Context context,boolean FirstStartFlag){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_FIRSTSTART,FirstStartFlag).commit();
    }

    public static boolean getFirstStartFlag(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // Defaults to false when never set, so a fresh install reads false here.
        return sp.getBoolean(PREFIX_FIRSTSTART,false);
    }
    /**
     * 保存第一次打开游戏的时间
     * @param context
     * @param FirstRunTime
     */
    public static void setFirstStartTime(Context context,String FirstRunTime){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_FIRSTSTART_TIME,FirstRunTime).commit();
    }

    public static String getFirstStartTime(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // Returned exactly as stored, without parsing; null until setFirstStartTime has run.
        return sp.getString(PREFIX_FIRSTSTART_TIME,null);
    }
    /**
     * 设置次日留存标记
     * @param context
     * @param blnSendLogin
     */
    public static void setRATE1DAY_FLAG(Context context,boolean blnSendLogin){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_RETENTION_1,blnSendLogin).commit();
    }

    public static boolean getRATE1DAY_FLAG(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // false until setRATE1DAY_FLAG(true) has been stored.
        return sp.getBoolean(PREFIX_RETENTION_1,false);
    }
    /**
     * 设置三日留存标记
     * @param context
     * @param blnSendLogin
     */
    public static void setRATE3DAY_FLAG(Context context,boolean blnSendLogin){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_RETENTION_3,blnSendLogin).commit();
    }

    public static boolean getRATE3DAY_FLAG(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // false until setRATE3DAY_FLAG(true) has been stored.
        return sp.getBoolean(PREFIX_RETENTION_3,false);
    }

    public static void setServerCode(Context context,String ServerCode){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_SERVERCODE,ServerCode).commit();
    }
    /**
     * getSID returns this same value, so a later setSID call replaces what is read here.
     */
    public static String getServerCode(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_SERVERCODE,null);
    }
  //sid 与 server code 共用同一个键
    public static void setSID(Context context,String ServerCode){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_SERVERCODE,ServerCode).commit();
    }
    public static String getSID(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(PREFIX_SERVERCODE,null);
    }
    public static void setUserLevel(Context context,int Level){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putInt(PREFIX_USERLEVEL,Level).commit();
    }
    public static int getUserLevel(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // Defaults to 0 when no level has been stored.
        return sp.getInt(PREFIX_USERLEVEL,0);
    }

    public static void setRememberPwdData(Context context,String pwdData){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_PASSWORD,pwdData).commit();
    }
    public static String getRememberPwdData(Context context,String pwdKey){
        SharedPreferences sp = getSharedPreferences(context);
        // Returns an empty string rather than null when no password was stored, unlike most
        // getters here.
        return sp.getString(PREFIX_PASSWORD,"");
    }

    public static void setRememberUserData(Context context,String userData){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_USERNAME,userData).commit();
    }
    public static String getRememberUserData(Context context,String userKey){
        SharedPreferences sp = getSharedPreferences(context);
        // Returns an empty string rather than null when no user name was stored.
        return sp.getString(PREFIX_USERNAME,"");
    }


    public static void setUserType(Context context,String userData){
        SharedPreferences sp = getSharedPreferences(context);
        // Stores the raw string; getUserType expects the same form that UserType's toString
        // produces.
        sp.edit().putString(PREFIX_USERTYPE,userData).commit();
    }
    public static UserType getUserType(Context context,String userKey){
        SharedPreferences sp = getSharedPreferences(context);
        // When nothing is stored, the string form of NORMAL_TYPE is the default, so a fresh
        // install passes that value to the conversion below.
        String myEnumString = sp.getString(PREFIX_USERTYPE, UserType.NORMAL_TYPE.toString());
        return UserType.toUserType(myEnumString);

    }

    public static void setAutoLoginFlag(Context context,boolean userFlag){
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putBoolean(PREFIX_AUTOLOGINFLAG,userFlag).commit();
    }

    public static boolean getAutoLoginFlag(Context context,String userKey){
        SharedPreferences sp = getSharedPreferences(context);
        // false when never stored, so auto-login is off by default.
        return sp.getBoolean(PREFIX_AUTOLOGINFLAG, false);
    }
    /**
     * 保存游戏记住按钮的状态
     * @param context
     * @param userFlag
     */
    public static void setRememberAccount(Context  context, Boolean userFlag){
        SharedPreferences sp = getSharedPreferences(context);
        // putBoolean takes a primitive, so the Boolean is unboxed here and a null argument throws
        // a NullPointerException.
        sp.edit().putBoolean(PREFIX_REMEMBER_ACCOUNT, userFlag).commit();
    }

    /**
     * 获取保存的游戏账号密码按钮值
     * @param context
     * @return
     */
    public static boolean getRememberAccount(Context  context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(PREFIX_REMEMBER_ACCOUNT, false);
    }

    /**
     * Saves or updates one account. An existing name keeps its place and gets the new password. A
     * new name goes to the front, and a full list drops its oldest pair. Example: with four stored
     * pairs (8 entries), a new name gives 10 entries. With 10 entries, a further new name keeps
     * itself plus the first 8 entries, so the fifth pair is lost.
     */
    public static void addAccountInfo(Context context, String userName, String userPwd) {
        // Stored names are in encoded form, so the incoming name must be encoded the same way
        // before the equality check below can match.
        userName = Uri.encode(userName);
        userPwd = Uri.encode(userPwd);
        SharedPreferences sp = context.getSharedPreferences(Constant.SETTINGS_FILE, Context.MODE_PRIVATE);
        // null means no account has ever been saved; an empty string, left after delAccountInfo
        // removes the last pair, takes the non-null path.
        String orginal = sp.getString(KEY_ACCOUNTS, null);
        SharedPreferences.Editor editor = sp.edit();

        if (orginal != null) {
            // split drops trailing empty strings, so the trailing comma each writer appends leaves
            // no empty last element and entries alternate name, password.
            String[] aInfoArray = orginal.split(",");
            boolean isExist = false;
            // Steps by 2 so only name positions are compared; index i + 1 holds that name's
            // password.
            for (int i = 0; i < aInfoArray.length; i+=2) {
                if (aInfoArray[i].equals(userName)) {
                    isExist = true;
                    aInfoArray[i + 1] = userPwd;
                    // TextUtils.join puts no comma after the last entry, so one is appended to
                    // keep the stored format the same as in the other branches.
                    editor.putString(KEY_ACCOUNTS, TextUtils.join(",", aInfoArray) + ",");
                    break;
                }
            }
            if (!isExist) {
                // Below 10 entries there is still room for one more pair.
                if (aInfoArray.length < LIMIT_ACCOUNTS) {
                    // Prepends the new pair, so getAccountInfo returns the most recently added
                    // account first.
                    orginal = userName + "," + userPwd+ "," + orginal;
                    editor.putString(KEY_ACCOUNTS, orginal);
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(userName).append(",");
                    sb.append(userPwd).append(",");
                    // Copies the first 8 entries, the 4 newest pairs, after the new pair; anything
                    // beyond them is discarded.
                    for (int i = 0; i < LIMIT_ACCOUNTS - 2; i++) {
                        sb.append(aInfoArray[i]).append(",");
                    }
                    editor.putString(KEY_ACCOUNTS, sb.toString());
                }
            }
        } else {
            editor.putString(KEY_ACCOUNTS, userName + "," + userPwd+ ",");
        }
        // Single write for whichever branch put a value into the editor; nothing reaches disk
        // before this.
        editor.commit();
    }

    /**
     * Removes every pair whose stored name equals the encoded name and keeps the rest in their
     * order; an unknown name leaves the same pairs, rewritten.
     */
    public static void delAccountInfo(Context context, String userName) {
        userName = Uri.encode(userName);
        SharedPreferences sp = context.getSharedPreferences(Constant.SETTINGS_FILE, Context.MODE_PRIVATE);
        String orginal = sp.getString(KEY_ACCOUNTS, null);
        SharedPreferences.Editor editor = sp.edit();

        if (orginal != null) {
            String[] aInfoArray = orginal.split(",");
            // A stored value with fewer than two entries, such as the empty string, holds no full
            // pair, so nothing is rewritten.
            if (aInfoArray.length > 1) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < aInfoArray.length; i+=2) {
                    if (!aInfoArray[i].equals(userName)) {
                        sb.append(aInfoArray[i]).append(",");
                        sb.append(aInfoArray[i+1]).append(",");
                    }
                }
                // If the removed pair was the only one, this stores an empty string rather than
                // removing the key.
                editor.putString(KEY_ACCOUNTS, sb.toString());
                editor.commit();
            }
        }
    }

    /**
     * 保存的账号信息，按 账号,密码 交替排列
     * (each stored URL-encoded, so a comma in a name or password does not split it)
     * @param context
     * @return
     */
    public static String[] getAccountInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constant.SETTINGS_FILE, Context.MODE_PRIVATE);
        String accountInfo = sp.getString(KEY_ACCOUNTS, null);


        // Stays null when no list was ever stored, so callers must check for null before reading
        // pairs.
        String[] names = null;
        if (accountInfo != null) {
            names = accountInfo.split(",");
            for (int i = 0; i < names.length; i++) {
                // Decoding restores each name and password to the form passed to addAccountInfo;
                // even indexes are names, odd ones their passwords.
                names[i] = Uri.decode(names[i]);
            }
        }

        return names;
    }

    public static String  getPublishPlatform(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // null until setPublishPlatform has stored a value.
        return sp.getString(PREFIX_PUBLISH_PLATFORM, null);
    }

    public static void setPublishPlatform(Context context,String publishPlatform) {

        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(PREFIX_PUBLISH_PLATFORM, publishPlatform).commit();
    }



}
