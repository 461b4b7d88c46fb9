/*
 * Requests runtime permissions one at a time, in requestPermissions order, and prompts again when
 * one is refused. FCheckPermission asks for the first permission not yet granted and records its
 * position in m_Index. The activity must forward its result to onRequestPermissionsResult, which
 * calls FCheckPermission again on a grant to move on to the next entry. On a refusal it shows a
 * dialog whose text is picked by m_Index. That dialog either opens the app's system settings page,
 * when no rationale would be shown, or asks again through FCheckPermission. All state is static
 * and shared by every caller.
 */
package com.jalderio.mgame.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class PermissionsUtil {
	// 针对多个权限，也可以对单个权限进行请求
    public static final int CODE_MULTI_PERMISSION = 100;
    
	// 相机权限
    public static final String PERMISSION_CAMERA =
            "android.permission.CAMERA";
    // 电话权限
    public static final String PERMISSION_CALL_PHONE =
        	"android.permission.CALL_PHONE";
    // 文件读取权限
    public static final String PERMISSION_READ_EXTERAL_STORAGE =
        	"android.permission.READ_EXTERNAL_STORAGE";
    // 文件写入权限
    public static final String PERMISSION_WRITE_EXTERAL_STORAGE =
        	"android.permission.WRITE_EXTERNAL_STORAGE";
    // 获取手机状态权限
    public static final String PERMISSION_READ_PHONE_STATE = 
        	"android.permission.READ_PHONE_STATE";
    // 录音权限
    public static final String PERMISSION_RECORD_AUDIO =
        	"android.permission.RECORD_AUDIO";
    // 定位权限
    public static final String PERMISSION_ACCESS_FINE_LOCATION =
        	"android.permission.ACCESS_FINE_LOCATION";
    // 获取帐号权限
    public static final String PERMISSION_GET_ACCOUNTS =
        	"android.permission.GET_ACCOUNTS";
    // 定位权限
    public static final String PERMISSION_ACCESS_COARSE_LOCATION =
    		"android.permission.ACCESS_COARSE_LOCATION";	
	
    /**
     * Entries are checked in this order, and each entry's position also picks its dialog message.
     * For example, index 0 (RECORD_AUDIO) uses mgame_remind_msg0 and index 1 uses
     * mgame_remind_msg1.
     */
    public static final String[] requestPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    
    /**
     * Holds the shouldShowRequestPermissionRationale result read just before the latest request
     * made in this class.
     */
    static boolean m_PrePermisstionResult;
    /**
     * Position in requestPermissions of the permission last examined. If every entry is granted,
     * the loop leaves it at the last index, 1.
     */
    static int m_Index;
	
    /**
     * Returns the not-yet-granted entries of pRequestPermissions in input order, and an empty
     * input gives an empty list. A RuntimeException from any single check returns null instead, so
     * callers must tell null apart from empty.
     */
    static ArrayList<String> getNoGrantePermission(Activity activity, String[] pRequestPermissions) {
        ArrayList<String> permissions = new ArrayList<>();
        for (String requestPermission : pRequestPermissions) {
            int checkSelfPermission;
            try {
                checkSelfPermission = ActivityCompat.checkSelfPermission(activity, requestPermission);
            } catch (RuntimeException e) {
                return null;
            }
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(requestPermission);
            }
        }
        return permissions;
    }
    
    /**
     * A RuntimeException from the check counts as not granted, so such a permission would be
     * requested again.
     */
    static boolean IsPermissionGranted(Activity activity, String pRequestPermission) {
        try {
            return ActivityCompat.checkSelfPermission(activity, pRequestPermission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }
    
    /**
     * Does nothing if the permission is already granted. Otherwise it shows a dialog that cannot
     * be cancelled and requests the permission only after OK is pressed, using the request code
     * that onRequestPermissionsResult handles.
     */
    static void ApplyPermission(final Activity activity, final String pRequestPermission, final int index) {
        if (!IsPermissionGranted(activity, pRequestPermission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The message name is built from the caller's index. For example, index 1 looks up
            // mgame_remind_msg1.
            builder.setMessage(Util.GetStringByName("mgame_remind_msg"+index , activity));
            builder.setTitle(Util.GetStringByName("mgame_remind_title" , activity));
            builder.setCancelable(false);
            builder.setPositiveButton(Util.GetStringByName("mgame_remind_ok" ,activity ), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    m_PrePermisstionResult = ActivityCompat.shouldShowRequestPermissionRationale(activity, pRequestPermission);
                    ActivityCompat.requestPermissions(activity,
                            new String[]{pRequestPermission},
                            CODE_MULTI_PERMISSION);
                }
            });
            builder.create().show();
        }
    }
    
    /**
     * On OK, opens this package's application details screen in system settings, addressed by a
     * "package:" URI, where the permission can be granted by hand.
     */
    private static void F_OpenSettingActivity(final Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(Util.GetStringByName("mgame_remind_msg"+m_Index ,activity));
		builder.setTitle(Util.GetStringByName("mgame_remind_title" ,activity));
		builder.setCancelable(false);
		builder.setPositiveButton(Util.GetStringByName("mgame_remind_ok" ,activity ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Uri packageuri = Uri.parse("package:" + activity.getPackageName());
				Intent intent = new Intent (Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageuri);
				activity.startActivity(intent);
			}
		});
		builder.create().show();
	}

	/**
	 * On OK, restarts the chain through FCheckPermission, which asks again for the first
	 * permission still missing.
	 */
	private static void F_ShowPermissionTips(final Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(Util.GetStringByName("mgame_remind_msg"+m_Index ,activity));
		builder.setTitle(Util.GetStringByName("mgame_remind_title" ,activity));
		builder.setCancelable(false);
		builder.setPositiveButton(Util.GetStringByName("mgame_remind_ok" ,activity ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				FCheckPermission(activity);
			}
		});
		builder.create().show();
	}
    
	/**
	 * Only CODE_MULTI_PERMISSION results are handled; other request codes fall through and do
	 * nothing.
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case CODE_MULTI_PERMISSION:
			// An empty grantResults, as when a request is interrupted, counts as a refusal and
			// takes the else branch.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				FCheckPermission(activity);
			} 
			else {
				// Only the first permission is examined, which matches the single-permission
				// requests made in this class.
				if (permissions.length>0){
					// 用户选择了“不再提示”时，引导到应用设置页
					if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])){
						F_OpenSettingActivity(activity);
					}
					else{
						F_ShowPermissionTips(activity);
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Requests at most one permission per call, so each missing permission takes its own round
	 * trip through onRequestPermissionsResult. If all are granted, nothing is requested.
	 */
	public static void FCheckPermission(Activity activity){
		for (int i=0;i<requestPermissions.length;i++) {
			// m_Index is set before the check so that the refusal dialogs show the message for the
			// permission just requested.
			m_Index = i;
			String permission = requestPermissions[i];
			if (!IsPermissionGranted(activity, permission)) {
				m_PrePermisstionResult = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
				ActivityCompat.requestPermissions(activity,
						new String[]{permission},
						CODE_MULTI_PERMISSION);
				break;
			}
		}
	}

}
