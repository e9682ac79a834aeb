/*
 * Process-wide static values shared across the app.
 */
package com.syvaza.common;

public class AppGlobals {
	public static String noticeMessage = "非电信手机用户无权查看数据，如需请联系：13800000000 王先生";
	/**
	 * Set to true by PushNotifier.start, so its background thread starts only once per process.
	 */
	public static boolean pushServiceStarted = false;
}
