/*
 * Static helpers that share no state: opening search, showing the update prompt, and reading app
 * and device facts. Each getter works alone, reading from PackageManager, TelephonyManager,
 * WifiManager, Build or StatFs. A missing package or permission is caught and turned into a result
 * instead of an exception.
 */
package com.nortero.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.nortero.R;
import com.nortero.bean.StoreConfig;
import com.nortero.ui.SearchActivity;

import java.io.File;

/**
 * 常用方法: 打开搜索, 版本更新提示, 以及统计用的设备信息. 取不到的信息(没有权限等)返回空字符串.
 */
public class CommonMethod {

	/**
	 * Starts SearchActivity on top of the given activity, with no extras.
	 */
	public static void showSearch(Activity activity) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

	/**
	 * 显示新版本提示, updatetype为"1"时强制更新, 只有确定按钮.
	 */
	public static Dialog showUpdateDailag(final Context context, final StoreConfig config) {
		// Opens the config's download url with ACTION_VIEW, leaving the download to whatever app
		// handles that url.
		DialogInterface.OnClickListener update = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getDownloadurl())));
			}
		};
		String title = "发现新版本 " + config.getLastesversion();
		// "1" picks CommonDialog's forced dialog. Any other value, including null, gets the
		// unforced dialog with a null second listener.
		if ("1".equals(config.getUpdatetype())) {
			return CommonDialog.showVersionUpdateDialog(context, title, config.getNewfeature(),
					R.string.ok, R.string.cancel, update);
		}
		return CommonDialog.showUnforceVersionUpdateDialog(context, title, config.getNewfeature(),
				R.string.ok, R.string.cancel, update, null);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getVersionCode(Context context) {
		try {
			// versionCode as decimal text, for example "12".
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getSerialNumber() {
		return Build.SERIAL;
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Turns null from the system services into "" so callers never see null.
	 */
	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	public static String getSimSerialNumber(Context context) {
		// Reading phone state throws SecurityException without the permission; that case returns
		// "".
		try {
			return notNull(getTelephony(context).getSimSerialNumber());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMEI(Context context) {
		try {
			return notNull(getTelephony(context).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			return notNull(getTelephony(context).getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getPhoneNumber(Context context) {
		try {
			return notNull(getTelephony(context).getLine1Number());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		try {
			// The Wi-Fi service is taken from the application context.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return notNull(wifi.getConnectionInfo().getMacAddress());
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 手机内部存储的总大小, 单位字节
	 */
	public static String getRomTotalSize(Context context) {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Block count times block size. The long getters keep the product in long, so large
		// storage does not overflow int.
		return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
	}

	/**
	 * SD卡的总大小和可用大小, 单位字节; 没有SD卡时都为0
	 */
	public static long[] getSDCardMemory() {
		long[] sdCardInfo = new long[2];
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Example: 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
			sdCardInfo[0] = stat.getBlockCountLong() * stat.getBlockSizeLong();
			sdCardInfo[1] = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		}
		return sdCardInfo;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 屏幕分辨率, 如 480*800
	 */
	public static String getDeviceResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes before height in the current orientation, so the order swaps when the screen
		// rotates.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static boolean isRoot() {
		// True if an su binary exists at either path; the code does not check that it runs.
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	/**
	 * manifest中meta-data UMENG_CHANNEL的渠道号
	 */
	public static String getChannelID(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns "" when the manifest has no meta-data or lacks that key.
			return info.metaData == null ? "" : notNull(info.metaData.getString("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
