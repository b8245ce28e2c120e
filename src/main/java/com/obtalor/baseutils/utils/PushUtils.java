/*
 * Stores three push-notification switches (news, property, disturb) as "1"/"0" strings through the
 * ConfigManager singleton and reads them back as booleans. Each setter writes one key and the
 * matching reader reads it back.
 */
package com.obtalor.baseutils.utils;

import android.text.TextUtils;

public class PushUtils {

	public static final String PUSH_ON = "1";
	public static final String PUSH_OFF = "0";

	public static boolean isOpenPushNews() {
		String isOpen = ConfigManager.getInstance().loadString("push_news");
		// Only an exact "0" reads as off. Any other stored value, including one that was never
		// written, reads as enabled.
		return !TextUtils.equals(isOpen, PUSH_OFF);
	}

	public static boolean isOpenPushProperty() {
		String isOpen = ConfigManager.getInstance().loadString("push_property");
		return !TextUtils.equals(isOpen, PUSH_OFF);
	}

	public static boolean isOpenPushDisturb() {
		String isOpen = ConfigManager.getInstance().loadString("push_disturb");
		return !TextUtils.equals(isOpen, PUSH_OFF);
	}

	public static void setOpenPushNews(boolean isOpen) {
		// An exception thrown while saving is printed and swallowed, so the caller cannot tell
		// that the setting was not stored.
		try {
			if (isOpen) {
				ConfigManager.getInstance().putString("push_news", PUSH_ON);
			} else {
				ConfigManager.getInstance().putString("push_news", PUSH_OFF);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setOpenPushProperty(boolean isOpen) {
		try {
			if (isOpen) {
				ConfigManager.getInstance().putString("push_property", PUSH_ON);
			} else {
				ConfigManager.getInstance().putString("push_property", PUSH_OFF);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setOpenPushDisturb(boolean isOpen) {
		try {
			if (isOpen) {
				ConfigManager.getInstance().putString("push_disturb", PUSH_ON);
			} else {
				ConfigManager.getInstance().putString("push_disturb",PUSH_OFF);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
