/*
 * Shows short toasts from text or a string resource. A null context is skipped silently, and null
 * text shows as an empty toast.
 */
package com.melrario.schoolmanagement.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class T {

	public static void showShort(Context context, CharSequence message) {
		if (context != null) {
			Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showShort(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}
}
