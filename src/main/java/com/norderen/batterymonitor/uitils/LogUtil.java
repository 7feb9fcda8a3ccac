/*
 * Wraps android.util.Log so that long messages are split into chunks, with one pair of methods per
 * log level, and all output stops when isPrintLog is false. The single-argument forms log under
 * the tag LogUtil.
 */
package com.norderen.batterymonitor.uitils;

import android.util.Log;

public class LogUtil {
	private static boolean isPrintLog = true;
	/**
	 * Chunk size in characters; each level method cuts the message at multiples of it.
	 */
	private static int LOG_MAXLENGTH = 2000;

	public static void i(String msg) {
		i("LogUtil", msg);
	}

	/**
	 * Logs each chunk under the tag plus its index. A 4500-character message goes out as [0,2000)
	 * under tag0, [2000,4000) under tag1 and [4000,4500) under tag2. At most 100 chunks are
	 * written, so text past 200000 characters is not logged. An empty message logs one empty
	 * chunk, and a null message throws at msg.length().
	 */
	public static void i(String tag, String msg) {//信息太长,分段打印
		if (isPrintLog) {
			int strLength = msg.length();
			int start = 0;
			int end = LOG_MAXLENGTH;
			for (int i = 0; i < 100; i++) {//剩下的文本还是大于规定长度则继续重复截取并输出  
				if (strLength > end) {
					Log.i(tag + i, msg.substring(start, end));
					start = end;
					end = end + LOG_MAXLENGTH;
				} else {
					Log.i(tag + i, msg.substring(start, strLength));
					break;
				}
			}
		}
	}

	public static void d(String msg) {
		d("LogUtil", msg);
	}

	/**
	 * Same chunking as i, at debug level.
	 */
	public static void d(String tag, String msg) {//信息太长,分段打印
		if (isPrintLog) {
			int strLength = msg.length();
			int start = 0;
			int end = LOG_MAXLENGTH;
			for (int i = 0; i < 100; i++) {//剩下的文本还是大于规定长度则继续重复截取并输出  
				if (strLength > end) {
					Log.d(tag + i, msg.substring(start, end));
					start = end;
					end = end + LOG_MAXLENGTH;
				} else {
					Log.d(tag + i, msg.substring(start, strLength));
					break;
				}
			}
		}
	}

	public static void w(String msg) {
		w("LogUtil", msg);
	}

	/**
	 * Same chunking as i, at warning level.
	 */
	public static void w(String tag, String msg) {//信息太长,分段打印
		if (isPrintLog) {
			int strLength = msg.length();
			int start = 0;
			int end = LOG_MAXLENGTH;
			for (int i = 0; i < 100; i++) {//剩下的文本还是大于规定长度则继续重复截取并输出  
				if (strLength > end) {
					Log.w(tag + i, msg.substring(start, end));
					start = end;
					end = end + LOG_MAXLENGTH;
				} else {
					Log.w(tag + i, msg.substring(start, strLength));
					break;
				}
			}
		}
	}

	public static void e(String msg) {
		e("LogUtil", msg);
	}

	/**
	 * Same chunking as i, at error level.
	 */
	public static void e(String tag, String msg) { //信息太长,分段打印  
		if (isPrintLog) {
			int strLength = msg.length();
			int start = 0;
			int end = LOG_MAXLENGTH;
			for (int i = 0; i < 100; i++) {//剩下的文本还是大于规定长度则继续重复截取并输出  
				if (strLength > end) {
					Log.e(tag + i, msg.substring(start, end));
					start = end;
					end = end + LOG_MAXLENGTH;
				} else {
					Log.e(tag + i, msg.substring(start, strLength));
					break;
				}
			}
		}
	}

	public static void v(String msg) {
		v("LogUtil", msg);
	}

	/**
	 * Same chunking as i, at verbose level.
	 */
	public static void v(String tag, String msg) { //信息太长,分段打印  
		if (isPrintLog) {
			int strLength = msg.length();
			int start = 0;
			int end = LOG_MAXLENGTH;
			for (int i = 0; i < 100; i++) {//剩下的文本还是大于规定长度则继续重复截取并输出  
				if (strLength > end) {
					Log.v(tag + i, msg.substring(start, end));
					start = end;
					end = end + LOG_MAXLENGTH;
				} else {
					Log.v(tag + i, msg.substring(start, strLength));
					break;
				}
			}
		}
	}
}
