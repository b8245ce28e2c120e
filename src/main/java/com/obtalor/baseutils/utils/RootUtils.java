/*
 * Reports whether an su file exists in any of five fixed system directories, stopping at the first
 * match. Any exception yields false.
 */
package com.obtalor.baseutils.utils;

import java.io.File;

public class RootUtils {

	public static boolean isRoot() {
		boolean isRoot;
		try {
			String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
			isRoot = false;
			for (String path : paths) {
				String str = path + "su"; // 拼接命令路径
				File su = new File(str);
				if (su.exists()) {
					isRoot = true;// 如果有一个路径下有su命令就为真
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isRoot = false;
		}
		return isRoot;
	}
}
