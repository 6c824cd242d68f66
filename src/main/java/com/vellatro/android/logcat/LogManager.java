/*
 * Sends debug text to the Android log under one tag, prefixing each message with a file name
 * (extension removed) and line number read from a fresh stack trace. The public d overloads,
 * startMethod and endMethod all pass through the private d(String, int), and each is gated by the
 * compile-time DEBUG flag, which is false here. line() and isDebug ignore that flag.
 */
package com.vellatro.android.logcat;

import android.util.Log;

public class LogManager {
	
	private static final boolean DEBUG = false;
	private static final String LOG_TAG = "MusicWidget";

	static {
		// Each d call here is gated by DEBUG, so this block logs nothing while the flag is false.
		d("Log.VERBOSE: " + Log.isLoggable(LOG_TAG, Log.VERBOSE));
		d("Log.DEBUG  : " + Log.isLoggable(LOG_TAG, Log.DEBUG));
		d("Log.INFO   : " + Log.isLoggable(LOG_TAG, Log.INFO));
		d("Log.WARN   : " + Log.isLoggable(LOG_TAG, Log.WARN));
		d("Log.ERROR  : " + Log.isLoggable(LOG_TAG, Log.ERROR));
	}
	
	public static void d(String format, Object... args) {
		if (DEBUG) d(String.format(format, args), 4);
	}
	
	public static void d(String message) {
		if (DEBUG) d(message, 4);
	}
	
	public static void d(Object message) {
		if (DEBUG) d(message.toString(), 4);
	}
	
	/**
	 * Creates a Throwable here, so stack index 0 is this method; it formats the frame at
	 * traceIndex with getMessage, or uses an unknown-caller prefix when the trace is too short.
	 */
	private static void d(String message, int traceIndex) {
		//这里的堆栈数组是从上到下顺序，因此最后的调用者是数组的末尾元素
		StackTraceElement stack[] = (new Throwable()).getStackTrace();
		
		//长度是0的时候，表明取不到执行代码信息，确定数组大于跟踪深度
		if (stack.length >= traceIndex) {
			Log.d(LOG_TAG, getMessage(stack[traceIndex], message));
		} else {
			Log.d(LOG_TAG, "[Unkown Caller]:" + message);
		}
	}
	
	public static void line() {
		StackTraceElement stack[] = (new Throwable()).getStackTrace();
		// Index 1 is the frame that called line(); this logs even when DEBUG is false.
		Log.d(LOG_TAG, getMessage(stack[1], "Line "));
	}
	
	public static void startMethod() {
		if (DEBUG) d("Enter Method...", 4);	
	}
	
	public static void endMethod() {
		if (DEBUG) d("Method Completed...", 4);
	}
	
	public static boolean isDebug() {
		// Depends on the system's loggable level for the tag, not on the DEBUG constant.
		return Log.isLoggable(LOG_TAG, Log.DEBUG);
	}
	
	private static String getMessage(StackTraceElement element, String msg) {
		String fileName = getFileNameWithoutExtension(element.getFileName());
	    String message = String.format("%s (L%03d) %s", 
	    		fileName, element.getLineNumber(), msg);
	    return message;
	}
	
	private static String getFileNameWithoutExtension(String fileName) {
		int suffixPosition = fileName.lastIndexOf("."); 
	    // Returns "" when there is no dot or the dot is first, as in ".java".
	    return (suffixPosition > 0) ? fileName.substring(0, suffixPosition) : "";
	}

}
