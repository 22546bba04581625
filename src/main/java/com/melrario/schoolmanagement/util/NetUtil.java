/*
 * Reports whether the device has an available active network, logging the network's type name when
 * it does.
 */
package com.melrario.schoolmanagement.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 * 
 */
public class NetUtil {

	/**
	 * 查看网络是否连接
	 * 
	 * @param context
	 * @return ture 以连接  false未连接
	 */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so null counts as
		// disconnected.
		if (info == null || !info.isAvailable()) {
			L.i("没有可用网络");
			return false;
		} else {
			L.i("当前网络名称：" + info.getTypeName());
			return true;
		}
	}
}
