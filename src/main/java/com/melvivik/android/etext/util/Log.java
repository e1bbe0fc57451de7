package com.melvivik.android.etext.util;

/**
 * The app's log, written through android.util.Log.
 */
public class Log
{
	public static void e(String tag, String message, Throwable e) {
		android.util.Log.e(tag, message, e);
	}
}
