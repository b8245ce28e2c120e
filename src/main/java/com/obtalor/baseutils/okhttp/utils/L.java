/*
 * Logging stub: e takes a message and discards it, producing no output.
 */
package com.obtalor.baseutils.okhttp.utils;

public class L {
	// 日志输出，当前不做任何处理
	public static void e(String msg){
	   }

}
