/*
 * Collects device, locale and app details for the SDK. It also offers a few helpers: MD5 hex
 * digests, a short toast and a permission check. A release channel can be found two ways: from a
 * key in an assets file, or from an entry name inside the installed APK. The identifier readers
 * query Android system services, package metadata or Google Play services. Play services is
 * reached through reflection, so its absence only yields an empty string. Most methods catch their
 * own exceptions and return an empty string, or "0" for the version code, rather than throwing.
 */
package com.qualevel.gm99.crop.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonUtils {

	public static String getSystemTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Reads the asset line by line. The last line containing "publishChannel" wins, and its value
	 * is everything after the first '=', trimmed. Example: "publishChannel = gp" gives "gp". A
	 * missing asset or read error returns "".
	 */
	public static String getpublishPlatformFromAssets(String fileName, Context context) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				Log.d("getFromAssets", "line:" + line);
				if (line.contains("publishChannel")) {
					// A matching line without '=' makes indexOf return -1, so substring starts at
					// 0 and the whole trimmed line is returned.
					Result = line.substring((line.indexOf("=") + 1)).trim();
				}
			}
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}
	/**
	 * 检查是否拥有指定权限
	 * @param context
	 * @return
	 */
	public static boolean checkPermission(Context context, String Permission) {
		// Granted if either the calling process or this app holds the permission.
		int result = context.checkCallingOrSelfPermission(Permission);
		boolean flag = false;
		if (result == PackageManager.PERMISSION_GRANTED) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 取用户的IMEI号
	 * @param mContext
	 * @return
	 */
	public static String getDeviceId(Context mContext) {
		String imei = "";
		try{

			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, including a SecurityException when the phone-state permission is
			// missing, leaves the result as "".
			if (telephonyManager.getDeviceId() == null) {
				imei = "";
			} else {
				imei = telephonyManager.getDeviceId();
			}
		} catch(Exception e) { }
		return imei;
	}

	/**
	 * CP获取SDKVersion
	 * @param mContext
	 * @return SDKVersion
	 */
	public static String getSdkVersion(Context mContext) {
		String sdkVersion = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data; the resulting
			// NullPointerException is caught and "" is returned.
			if (appInfo.metaData.containsKey("sdkVersion")) {
				sdkVersion = appInfo.metaData.getString("sdkVersion");
			}
		} catch (Exception e) {
		}
		return sdkVersion;
	}

	/*
	 * 获得包名
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/*
	 * 获得版本号
	 */
	public static String getVersionCode(Context context) {
		String s;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The manifest's integer version code returned as text; a package that cannot be found
			// gives "0".
			s = String.valueOf(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			s = String.valueOf(0);
			e.printStackTrace();
		}
		return s;
	}

	//获得语言
	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	//获得国家
	public static String getSystemCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * 获取操作系统版本
	 */
	public static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 *  获得设备平台
	 */
	public static String getDevicePlate() {
		return "android";
	}

	/**
	 *  获得设备型号
	 */
	public static String getDeviceType() {
		return android.os.Build.MODEL;
	}

	/**
	 *  获得设备ANDROID_ID
	 */
	public static String getAndroidID(Context mContext) {
		String android_id = "";
		try {
			// A failure is printed to standard output and leaves the result as "".
			android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			System.out.println("--------------getAndroidID--------Exception------" + e.getMessage());
		}
		return android_id;
	}

	/**
	 * 获得设备的MobileEquipmentIdentity
	 */
	public static String getMobileEquipmentIdentity(Context mContext) {
		String imei = "";
		try{
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager.getDeviceId() == null) {
				imei = "";
			} else {
				imei = telephonyManager.getDeviceId();
			}
		} catch(Exception e) { }
		return imei;
	}

	/**
	 * 显示提示Toast
	 *
	 * @param context
	 * @param str
	 */
	public static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	// 获取google广告标识ID
	public static String getGoogleAdvertisingId(Context context) {
		String adId = "";
		try {
			// Class.forName throws when the Play services class is missing, so this test never
			// sees null; the catch below turns that case into an empty id.
			if (Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient") != null) {
				Class adApiClass = Class.forName("com.qualevel.gm99.crop.utils.GoogleAdvertisingApi");
				// Calls getPlayAdId(Context) by reflection and casts its result to String; any
				// reflective failure ends in the catch below.
				adId = (String)adApiClass.getDeclaredMethod("getPlayAdId", new Class[] { Context.class }).invoke(adApiClass, new Object[] { context });
			}
		} catch (Exception e) {
			System.out.println("google-play-services_lib not available" + e.getMessage());
		}
		return adId;
	}

	/**
	 * MD5加密
	 * @param input
	 * @return
	 */
	public static String getMd5EncryptionStr(String input) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");// 算法MD5
			// getBytes() uses the platform default charset; the overload below takes an explicit
			// encoding instead. The result is 32 lowercase hex characters, and null input or any
			// failure gives "".
			md5.update(input.getBytes());// 加密，将得到的加密字符串转成byte
			return toHexString(md5.digest());// 转成加密后的16进制字符串

		} catch (Exception e) {
		}
		return "";
	}

	public static String getMd5EncryptionStr(String input, String encode) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");// 算法MD5
			// An unsupported encoding name throws, and the method then returns "".
			md5.update(input.getBytes(encode));// 加密，将得到的加密字符串转成byte
			return toHexString(md5.digest());// 转成加密后的16进制字符串

		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Writes two lowercase hex digits per byte, high nibble first. Masking with 0xf0 before the
	 * unsigned shift keeps negative bytes in the range 0 to 15. Example: byte -1 (0xFF) gives
	 * "ff", byte 10 gives "0a".
	 */
	private static String toHexString(byte[] b) throws Exception {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(hexChar[(b[i] & 0xf0) >>> 4]);
			sb.append(hexChar[b[i] & 0xf]);
		}
		return sb.toString();
	}

	private static char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Scans the installed APK as a zip for the first entry whose name contains str and returns the
	 * part after the first underscore. Example: entry "META-INF/ch_tw_gp" gives "tw_gp". No match,
	 * or a match without an underscore, gives "".
	 */
	public static String getChannel(Context context, String str) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.contains(str)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the APK file is released whether or not the scan throws.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String[] split = ret.split("_");
		if (split != null && split.length >= 2) {
			return ret.substring(split[0].length() + 1);
		}
		return "";
	}
}
