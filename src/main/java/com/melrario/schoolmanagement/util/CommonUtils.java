/*
 * Two small Android helpers: one starts a named activity of another installed app, and the other
 * reads this app's version name.
 */
package com.melrario.schoolmanagement.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class CommonUtils {

	/**
	 * 打开已安装的外部应用
	 */
	public static void OpenExternalApk(Context ctx, String packageName, String activityClassName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(packageName, activityClassName));
		// NEW_TASK lets the launch work from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing app or activity is only logged; the caller gets no signal.
			L.i("未安装应用：" + packageName);
		}
	}

	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context ctx) throws PackageManager.NameNotFoundException {
		// Flags 0 asks only for the basic package info; the checked exception passes to the
		// caller.
		return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
	}
}
