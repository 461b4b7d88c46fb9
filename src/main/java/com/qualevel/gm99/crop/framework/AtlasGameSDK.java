/*
 * Sets up the SDK from the app's manifest meta-data and the static fields of SDKConfig, then fires
 * tracking pixels. initialSDKConfiguration loads the meta-data once into the shared static bundle
 * and resolves the channel. It checks the required SDKConfig fields unless debug mode is set,
 * reports init data through the callback, and asks the server whether a newer game version should
 * be offered in a dialog. fireFLDPixel fills a URL template with an MD5 of the pid, a random
 * number and the pid, then issues a GET request.
 */
package com.qualevel.gm99.crop.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.qualevel.gm99.crop.business.BussinessCallsUtils;
import com.qualevel.gm99.crop.data.RequestModel;
import com.qualevel.gm99.crop.utils.CommonUtils;
import com.qualevel.gm99.crop.utils.DoRequestUtils;
import com.qualevel.gm99.crop.utils.NetUtil;
import com.qualevel.gm99.crop.utils.StringVerifyUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

/** 游戏应用配置应用中心业务参数.* */
public class AtlasGameSDK {

	public static final String LOGINCOLSE = "Atlas.LoginClose";

	public static final String DEBUGMODE_LABEL = "Atlas.DebugMode";

	public static final String PUBLISHPLATFORM_LABEL = "Atlas.PublishPlatform";

	public static final String PID_LABEL = "Atlas.Pid";

	/**
	 * Static bundle shared by every call; once filled, later calls reuse it without asking the
	 * PackageManager again.
	 */
	public static Bundle metaData = new Bundle();

	public static String PACKAGENAME;

	public static String DEBUGMODE;

	public static String PUBLISHPLATFORM;

	/*
	 * @Description: initialSDKConfiguration
	 *
	 * @param context Context Android Context
	 *
	 * @param debugMode Debug mode
	 */
	static void initialSDKConfiguration(final Context context, String publishPlatform, final InitCallback callback, boolean debugMode) {
		
		PACKAGENAME = context.getPackageName();
		// If the manifest carries no meta-data the bundle stays empty, so the lookup is repeated
		// on the next call.
		if (metaData.isEmpty()) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(PACKAGENAME, PackageManager.GET_META_DATA);
				if (ai != null && ai.metaData != null && !ai.metaData.isEmpty()) {
					metaData.putAll(ai.metaData);
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		// A missing key gives String.valueOf(null), the text "null", which parses as false, so the
		// configuration check then runs.
		boolean parseBoolean = Boolean.parseBoolean(String.valueOf(metaData.get(DEBUGMODE_LABEL)));

		String ptCode = reflectValueSDKConfigValue("PTCODE").trim();
		// For example, a PTCODE of "ab" gives the channel key "abchannel".
		String key = ptCode+"channel";

		//获取渠道号,为空时使用 meta-data 中的配置
		String channel = CommonUtils.getChannel(context, key);
		System.out.println("---------------------------publishPlatform:" + channel);
		if(channel==null || channel.length() == 0){
			// As with debug mode, an absent PUBLISHPLATFORM meta-data entry turns into the text
			// "null" here.
			channel = String.valueOf(metaData.get(PUBLISHPLATFORM_LABEL));
		}

		String pid = String.valueOf(metaData.get(PID_LABEL));

		// Validation runs before the callback, so a missing SDKConfig field throws before the
		// caller receives any init result.
		configSDKValue(channel, parseBoolean);

		if(callback!=null){
			Map<String,String> initData = new HashMap<String, String>();
			initData.put("bundle",PACKAGENAME);
			initData.put("gid",reflectValueSDKConfigValue("PRODUCTID"));
			initData.put("pid",pid);
			initData.put("ptCode",reflectValueSDKConfigValue("PTCODE"));
			initData.put("device", "android");

			// The callback always receives status code 1 along with the bundle, gid, pid, ptCode
			// and device values.
			callback.onResult(1, initData);
		}

		//版本升级
		BussinessCallsUtils.getGameVersionUpdateStatus(context, new NetUtil.DataCallback<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject jsonObject) {
				System.out.println("--------getGameVersionUpdateStatus----------" + jsonObject);
				int result = jsonObject.optInt("result");
				if(result == 1){
					final JSONObject data = jsonObject.optJSONObject("data");
					if(data != null){
						final int needUpdate = data.optInt("UPDATE");
						System.out.println("--------getGameVersionUpdateStatus-------needUpdate---:" + needUpdate);
						final String URL = data.optString("DOWNLOAD_URL");
						// The dialog appears only when the response's result is 1, UPDATE is 1 and
						// DOWNLOAD_URL is not empty.
						if(1 == needUpdate && StringVerifyUtil.isNotEmpty(URL)){
							final MaterialDialog mMaterialDialog = new MaterialDialog(context)
									.setTitle("版本信息")
									.setMessage("發現新版本,請點擊更新!")
									.setPositiveButton("更新版本", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Uri uri = Uri.parse(URL);
											Intent intent = new Intent(Intent.ACTION_VIEW, uri);
											// Opens the download URL through an ACTION_VIEW intent
											// started from the context passed in.
											context.startActivity(intent);
										}
									});
							mMaterialDialog.show();
						}
					}
				}
			}

			// A failed version request is silently ignored, and initialization carries on without
			// it.
			@Override
			public void callbackError(String msg) {

			}
		});
	}

	public static String reflectValueSDKConfigValue(String field) {
		String value = "";
		try {
			// get(null) reads a static field; a missing or inaccessible field prints a stack trace
			// and leaves the returned value as the default.
			value = String.valueOf(SDKConfig.class.getDeclaredField(field).get(null));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return value;
	}

	private static void configSDKValue(String platform, boolean parseBoolean) {
		// Debug mode skips validation, but the platform is stored in either case.
		if (!parseBoolean) {
			checkSDKConfiguration();
		}
		PUBLISHPLATFORM = platform;
	}

	private static void checkSDKConfiguration() {
		// 检查sdk各个参数设置
		if (StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("PRODUCTID")) ||
				StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("GAMECODE")) ||
				StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("INMOBI_APP_ID")) ||
				StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("SECRETKEY")) ||
				StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("LOCATION")) ||
				StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("ADWORDS_APP_ID")) ||
				StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("ADWORDS_APP_INSTALL_LABEL")) ||
				StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("ADWORDS_PURCHASE_LABEL"))) {
			// Thrown as soon as any of the eight listed SDKConfig fields is empty.
			throw new RuntimeException("请与我方运营确认SDK 参数配置文件是否齐全!(com.qualevel.gamesdk.crop.config/SDKConfig.java)");
		}
	}

	private static String buildMD5(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest m = MessageDigest.getInstance("md5");
		// The input is uppercased before hashing, so "abc" and "ABC" give the same digest.
		m.update(s.toUpperCase().getBytes("utf-8"));
		byte md5Rst[] = m.digest();
		// BigInteger(1, …) keeps the value positive, and %032x left-pads with zeros, so a digest
		// starting with byte 0x0a still renders as "0a…" in 32 hex characters.
		return String.format("%032x", new BigInteger(1, md5Rst));
	}

	public static void fireFLDPixel(String pid, String pixelTemplate) {
		String PixelMD5 = "";
		try {
			PixelMD5 = buildMD5(pid.toUpperCase());
		} catch (NoSuchAlgorithmException e) {
			Log.d("fireFLDPixel", "Failed to build md5 string of Adid");
		} catch (UnsupportedEncodingException e) {
			Log.d("fireFLDPixel", "Failed to get byte from payload");
		} catch (NullPointerException e) {
			Log.d("fireFLDPixel", "adid--------- IS NULL");
			return;
		}

		Random random = new Random();
		long timeMills = System.currentTimeMillis();
		// The random value falls in 0 to 99999.
		int randomInt = random.nextInt(100000);
		// replaceAll treats the placeholders as regular expressions and replaces every occurrence
		// in the template.
		String pixelURL = pixelTemplate.replaceAll("MD5_HASH", PixelMD5);

		pixelURL = pixelURL.replaceAll("RANDOM", "" + randomInt);
		pixelURL = pixelURL.replaceAll("MB_ID", "" + pid);
		
		Log.d("Adid floodlight", pixelURL);
		// The GET is sent without any callback or response handling.
		DoRequestUtils.doGetRequest(null, null, new RequestModel(pixelURL, null, null));
	}

}
