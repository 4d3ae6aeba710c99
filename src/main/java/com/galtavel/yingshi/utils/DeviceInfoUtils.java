/*
 * Reads locale and build properties directly from the platform, plus the telephony device id,
 * keeping no state between calls.
 */
package com.galtavel.yingshi.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfoUtils {

	/**
	 * 获取当前语言
	 */

	public static String getLanguage() {

		// Only the language code of the default locale is returned, without the country.
		Locale locale = Locale.getDefault();

		String language = locale.getLanguage();

		return language;

	}

	/**
	 * 获取当前系统支持的语言
	 * 
	 * @return Locale[]
	 */

	public static Locale[] getAvailableLocales() {

		return Locale.getAvailableLocales();

	}

	public static String getOsVersion() {

		return Build.VERSION.RELEASE;

	}

	public static String getModel() {

		return Build.MODEL;

	}

	public static String getBrand() {

		return Build.BRAND;

	}

	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null when the telephony service isn't available; otherwise returns whatever the
		// manager reports, which may itself be null.
		if (telephonyManager != null) {
			String deviceId = telephonyManager.getDeviceId();
			return deviceId;
		} else {
			return null;
		}
	}

}
