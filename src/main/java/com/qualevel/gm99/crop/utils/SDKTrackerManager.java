/*
 * Reports an app launch for install tracking and, when configured, sends a Google Analytics app
 * view. onCreate must run first, because it creates the AtomicBoolean that startGMTracker uses,
 * copies the stored first-start flag into UserInformation, and starts the report. The report runs
 * on its own Looper thread. That thread gathers the advertising ID, signs a timestamp with the
 * configured secret, sends the request through DoRequestUtils, and waits until a callback quits
 * its loop. The shared requestFlag blocks any new report until the server answers with result 1.
 */
package com.qualevel.gm99.crop.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.qualevel.gm99.crop.data.HttpRequestEntity;
import com.qualevel.gm99.crop.data.RequestModel;
import com.qualevel.gm99.crop.data.UserInformation;
import com.qualevel.gm99.crop.framework.AtlasGameSDK;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SDKTrackerManager {
	private Activity mActivity;
	/**
	 * Null until onCreate runs. While it is true, compareAndSet in startGMTracker refuses to start
	 * another report thread.
	 */
	private AtomicBoolean requestFlag;
	public SDKTrackerManager(Activity activity) {
		mActivity = activity;
	}
	public void onCreate(){
		requestFlag = new AtomicBoolean();
		boolean isFirst = ApplicationPrefUtils.getFirstStartFlag(mActivity);
		// A stored flag of false, meaning no confirmed report yet, maps to first-run 1; true maps
		// to 0.
		if (isFirst == false) {
			UserInformation.getInstance().setFirstRunFlag(1);
		}else {
			UserInformation.getInstance().setFirstRunFlag(0);
		}
		startGMTracker(1);
		String googleAnalytics = AtlasGameSDK.reflectValueSDKConfigValue("GA_USER_ID");
		// Analytics is skipped when the configured value is exactly empty.
		if (!"".equals(googleAnalytics)) {
		GoogleAnalytics mAnalytics = GoogleAnalytics.getInstance(
				mActivity);
		mAnalytics.getLogger().setLogLevel(0);
		Tracker mTracker = mAnalytics.newTracker(googleAnalytics);
		mTracker.setScreenName(AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"));
		// Sends one app-view hit, with the game code as the screen name.
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}
	private void startGMTracker(int requestCount) {
		if (requestFlag.compareAndSet(false, true)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker thread gets a Looper, because loop() below keeps it running. The
					// report's answer quits the loop, so the thread then ends.
					Looper.prepare();
					final Looper looper = Looper.myLooper();
					String timeStamp = CommonUtils.getSystemTimeMillis();
					String gpid = ApplicationPrefUtils.getGoogleAdveriseId(mActivity);
					// The ad ID is fetched only when none is cached, then stored, so later runs
					// reuse the stored value.
					if (StringVerifyUtil.isEmpty(gpid)) {
						gpid = CommonUtils.getGoogleAdvertisingId(mActivity);
						ApplicationPrefUtils.setGoogleAdveriseId(mActivity, gpid);
					}
					UserInformation.getInstance().setGpid(gpid);
					String scretKey = AtlasGameSDK.reflectValueSDKConfigValue("SECRETKEY");
					// The sign is the MD5 of the timestamp string followed by the secret key, and
					// it matches the timeStamp field sent alongside it.
					scretKey = timeStamp + scretKey;
					String encryptionSign = CommonUtils.getMd5EncryptionStr(scretKey);
					Bundle requestBundle = new Bundle();
					requestBundle.putString("gameId", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
					requestBundle.putString("timeStamp", timeStamp);
					requestBundle.putString("gameCode", AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"));
					requestBundle.putString("sign", encryptionSign);
					HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
							requestBundle);
					NetUtil.DataCallback<JSONObject> mSendCallback = new NetUtil.DataCallback<JSONObject>() {
						@Override
						public void callbackError(String error) {
							// An error leaves requestFlag true, so this instance starts no further
							// report unless onCreate replaces the flag.
							looper.quit();
						}
						@Override
						public void callbackSuccess(JSONObject response) {
							int retValue = response.optInt("result");
							// Only result 1 stores the first-start flag and releases requestFlag;
							// any other value leaves both unchanged.
							if (retValue == 1) {
								ApplicationPrefUtils.setFirstStartFlag(mActivity, true);
								requestFlag.set(false);
							}
							looper.quit();
						}
					};
					Log.d("startGMTracker", "organicAdData:"
							+ httpRequestEntity);
					DoRequestUtils.doRequest(
							mActivity,
							mSendCallback,
							new RequestModel(
									"https://install-service.example/installInfo", mActivity,
									httpRequestEntity));
					Looper.loop();
				}
			}).start();
		}
	}
}
