/*
 * Holds fixed settings shared by the SDK. These include base URLs of the web services, bare
 * endpoint paths without a host, and storage paths under external storage. The rest are the
 * preferences file name for saved accounts, key names, and integer codes for button and window
 * types. Almost all fields are final. SENDER_ID and ACTIVITY_URL are plain static fields that stay
 * null until other code assigns them. SDCARD_PATH and the paths built from it are computed once,
 * when the class is first loaded.
 */
package com.qualevel.gm99.crop.utils;

import android.os.Environment;

public class Constant {
	/**
	 * 创建文件根目录
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String FLOAT_VIEW_URL = "http://eventsapi.example/sdk/execute";

	/**
	 * For example, with external storage at /storage/emulated/0 this resolves to
	 * /storage/emulated/0/Android/data/gm99.
	 */
	public static final String ROOT_PATH = SDCARD_PATH + "/Android/data/gm99";

	public static final String MPASSPORT_URL = "https://passport.example/";

	public static final String FACEBOOK_ACTIVITY_URL = "http://fbapps.example/";

	public static final String AD_URL = "http://passportsdk.example/";

	public static final String CUSTOM_URL = "http://support.example/";

	/**
	 * Same base as AD_URL.
	 */
	public static final String GAME_URL = "http://passportsdk.example/";

	public static final String PAYRELEASE_URL = "http://store.example/google_play/";

	public static final String AC_URL = "https://events.example/sdk";
	/**
	 * Same host as AD_URL and GAME_URL, but over HTTPS.
	 */
	public static final String LOGINRELEASE_URL = "https://passportsdk.example/";

	/**
	 * Not final and not set here, so it reads null until assigned at runtime.
	 */
	public static String SENDER_ID;
	public static final String CHECK_BIND_URL = "check_bind";
	public static final String UPGRADE_URL = "bind";
	public static final String SERVER_URL = "addToken.do";

	public static final String LOGIN_URL = "login";

	/**
	 * These social endpoints are complete URLs on the FACEBOOK_ACTIVITY_URL host, unlike the bare
	 * paths around them.
	 */
	public static final String INIT_STATUS = "http://fbapps.example/social/initstatus";
	public static final String GET_FRIEND_LIST = "http://fbapps.example/social/getfriendlist";
	public static final String SEND_GIFT = "http://fbapps.example/social/sendgift";
	public static final String RECEIVE_GIFT = "http://fbapps.example/social/receivegift";

	public static final String GOODS_URL = "callback";

	public static final String ADDFBINVITE_URL = "fBInvite/addFBInvite.do";
	public static final String COUNTINVITENUM_URL = "fBInvite/countInviteNum.do";
	public static final String CREATEFBGIFTDONATE_URL = "fBGiftDonate/createFBGiftDonate.do";
	public static final String FETCHFBGIFTLIST_URL = "fBGift/fetchFBGiftList.do";
	/**
	 * Not final and not set here, so it reads null until assigned at runtime.
	 */
	public static String ACTIVITY_URL;
	public static final String ORIGIN_FIRSTINSTALL="origin_first_install";
	public static final String CREATEFBOPERATOR_URL = "fBOperator/createFBOperator.do";
	public static final String FETCHFBGETAWARDLIST_URL = "fBGetAward/fetchFBGetAwardList.do";
	public static final String GAINGETAWARDFINAL_URL = "fBGetAward/gainGetAwardFinal.do?";
	public static final String GETGETAWARDORDERID_URL = "fBGetAward/getGetAwardOrderId.do";
	public static final String CUSTOMER_URL = "toService.do";
	public static final String CUSTOM_CENTER = "SupportOrder/create";
	public static final String AWARDLEVEL_ONE = "AwardlevelOne";
	public static final String AWARDLEVEL_TWO = "AwardlevelTwo";
	public static final String AWARDLEVEL_THREE = "AwardlevelThree";
	public static final String AWARDLEVEL_FOUR = "AwardlevelFour";
	public static final String AWARDLEVEL_FIVE = "AwardlevelFive";
	public static final String OFFICIAL_URL = "feed/default";
	public static final String FRIEND_NAME_FILE = "friend_name.txt";
	/** 网页地址切换- 游戏常见问题Faq */
	public static final String GAME_FAQ = "Faq";
	/** 网页地址切换- 联系我们 */
	public static final String CONTACT_URL = "Faq/contactus";
	/** 网页地址切换- 绑定资料表填写Account */
	public static final String PERFECT_INFO = "Account";
	/** 网页地址切换 - facebook主页面*/
	public static final String FACEBOOK_URL = "facebook";
	public static final String THIRDCHARHE_URL = "";
	
	public static final String GETACTIVITY_URL = "getActivity.do";
	
	public static final String MODIFYACTIVITY_URL = "modifyActivity.do";
	/**
	 * 免注册登录
	 */
	public static final String DIRLOGIN="login/dirLogin";
	/**
	 * googleplay 用户登录
	 */
	public static final String GOOGLE_URL = "google";
	public static final String THIRDPART_URL = "direct_login";
	public static final String RETRIEVE_URL = "findPwd.do";
	public static final String USERTYPE = "usertype";
	/** 进入服务器时的通知后台url */
	public static final String ENTERSERVER_URL = "add_server";
	/** 按钮类型标识 */
	public static final int AC_BUTTON = 11;
	/**
	 * The button codes here and USER_CENTER_BUTTON and SERVICE_CHAT_BUTTON below use each value
	 * from 11 to 17 once; a new button type needs a value outside that range to stay distinct.
	 */
	public static final int FB_BUTTON = 13;
	public static final int CONFIRM_HIDE_SDK_BUTTON = 16;
	public static final int CLOSE_AC_BUTTON = 17;
	public static final int SETTING_BUTTON = 15;
	/**
	 * Built from ROOT_PATH and ending in a slash, so a file name can be appended directly.
	 */
	public static final String USER_DATA_PATH = ROOT_PATH + "/UserInfo/";
	/** 用户名和密码 */
	public static final String USERNAME = "USERNAME";
	/** 用户名和密码 */
	public static final String PASSWORD = "PASSWORD";

	/**
	 * 保存账号信息的配置文件名
	 */
	public static final String SETTINGS_FILE = "ujoy_setting_file";
	/** 跳转按钮界面类型标志 */
	public static final String INTENT_TYPE = "window_type";
	public static final int USER_CENTER_BUTTON = 12;
	public static final int SERVICE_CHAT_BUTTON = 14;
	/** 加载Web时的标志 */
	public static final String WEB_TYPE = "webview_type";
	/**
	 * Same string as the key ApplicationPrefUtils uses for the remember-account flag in the
	 * default preferences.
	 */
	public static final String REMEMBER_ACCOUNT = "remember_account";
	/**
	 * Same path as OFFICIAL_URL.
	 */
	public static final String SHARE_URL = "feed/default";
	public static final String REGISTER_URL = "register";
	public static final String REFERRER_URL = "installInfo";// 记录渠道推广安装信息
	public static final String IS_FIRSTINSTALL = "first_install";// 是否首次安装
	public static final String ORDER_URL = "submit";
	public static final String FINDPWD_URL = "center/m_forgot_pwd";

	public static final String ADDTOKEN_URL = "add_token";
	/** 游戏版本检查 */
	public static final String VERSION_UPDATE_URL = "check_version";
	/**
	 * 1000 * 30 milliseconds, that is 30 seconds.
	 */
	public static final long DELAY_TIME = 1000*30;

}
