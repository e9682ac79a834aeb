/*
 * Reads the subscriber ID, the line-1 number and the SIM serial number from TelephonyManager,
 * turning any failure into a default value instead of an exception. The subscriber ID also gets a
 * suffix chosen by its leading digits.
 */
package com.syvaza.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimInfo {
	/**
	 * 获得SubscriberId
	 * 
	 * @param context
	 * @return
	 */
	public static String getSubscriberIdWithCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);

		String IMSI = null;
		try {
			// A null ID makes trim throw, and the catch leaves IMSI null; a missing phone-state
			// permission ends the same way, so callers must handle null.
			IMSI = tm.getSubscriberId().trim();
		} catch (Exception e) {

		}

		if (IMSI != null && IMSI.length() > 0) {
			// The suffix depends only on the first five digits: an ID starting with 46003 gets CT
			// appended, and one with an unlisted prefix gets ROM.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				IMSI = IMSI + "CM";
			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				IMSI = IMSI + "CU";
			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
					|| IMSI.startsWith("46011") || IMSI.startsWith("46099")
					|| IMSI.startsWith("20404")) {
				IMSI = IMSI + "CT";
			} else {
				IMSI = IMSI + "ROM";
			}
		}
		return IMSI;
	}

	/**
	 * 获得电话号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getLine1Number(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		// Unlike the subscriber ID, this returns an empty string rather than null when the number
		// is unavailable.
		String phoneNumber = "";
		try {
			phoneNumber = tm.getLine1Number().trim();
		} catch (Exception e) {

		}
		return phoneNumber;
	}

	/**
	 * 获得SIM卡序列号
	 * 
	 * @param context
	 * @return
	 */
	public static String getSimSerialNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		// This also returns an empty string on failure.
		String simSerialNumber = "";
		try {
			simSerialNumber = tm.getSimSerialNumber().trim();
		} catch (Exception e) {
		}
		return simSerialNumber;
	}
}
