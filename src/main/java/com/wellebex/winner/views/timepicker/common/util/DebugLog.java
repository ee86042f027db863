package com.wellebex.winner.views.timepicker.common.util;

import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 打印log的工具类。
 */
public final class DebugLog {
	private static final int STACK_START_INDEX = 3;
	private static final int MAX_TRACE_LENGTH = 0x1FFFF;
	private static final int CALLER_DEPTH = 2;

	/** 是否使能LOG输出 */
	private static boolean enabled = false;

	/** LOG TAG */
	private static String tag = "wellebex";

	public static void setEnabled(boolean enabled) {
		DebugLog.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setTag(String tag) {
		DebugLog.tag = tag;
	}

	public static String getTag() {
		return tag;
	}

	/*
	 * verbose message.
	 */
	public static void verbose(final String msg) {
		verbose("", msg);
	}

	/**
	 * verbose message.
	 * 
	 * @param obj
	 *            where message comes from
	 * @param msg
	 *            message
	 */
	public static void verbose(final Object obj, final String msg) {
		verbose(obj.getClass().getSimpleName(), msg);
	}

	/**
	 * verbose message.
	 * 
	 * @param what
	 *            where message comes from
	 * @param msg
	 *            message
	 */
	public static void verbose(final String what, final String msg) {
		if (enabled) {
			Log.v(tag
					+ ((what == null || what.trim().length() == 0) ? ""
							: "-" + what), msg + getCallerTrace());
		}
	}

	/**
	 * debug message.
	 *
	 * @param msg
	 *            message
	 */
	public static void debug(final String msg) {
		debug("", msg);
	}

	/**
	 * debug message.
	 * 
	 * @param obj
	 *            where message comes from
	 * @param msg
	 *            message
	 */
	public static void debug(final Object obj, final String msg) {
		debug(obj.getClass().getSimpleName(), msg);
	}

	/**
	 * debug message.
	 * 
	 * @param what
	 *            where message comes from
	 * @param msg
	 *            message
	 */
	public static void debug(final String what, final String msg) {
		if (enabled) {
			Log.d(tag
					+ ((what == null || what.trim().length() == 0) ? ""
							: "-" + what), msg + getCallerTrace());
		}
	}

	/**
	 * warn message.
	 * 
	 * @param ex
	 *            exception
	 */
	public static void warn(final Throwable ex) {
		warn(getStackTraceString(ex));
	}

	/**
	 * warn message.
	 * 
	 * @param msg
	 *            message
	 */
	public static void warn(final String msg) {
		warn("", msg);
	}

	/**
	 * 
	 * warn message.
	 * 
	 * @param obj
	 *            where message comes from
	 * @param msg
	 *            message
	 */
	public static void warn(final Object obj, final String msg) {
		warn(obj.getClass().getSimpleName(), msg);
	}

	/**
	 * warn message.
	 * 
	 * @param obj
	 *            where message comes from
	 * @param throwable
	 *            原因.
	 */
	public static void warn(final Object obj, final Throwable throwable) {
		warn(obj.getClass().getSimpleName(),
				getStackTraceString(throwable));
	}

	/**
	 * warn message.
	 * 
	 * @param what
	 *            where message comes from
	 * @param msg
	 *            message
	 */
	public static void warn(final String what, final String msg) {
		if (enabled) {
			Log.w(tag
					+ ((what == null || what.trim().length() == 0) ? ""
							: "-" + what), msg + getCallerTrace());
		}
	}

	/**
	 * error message.
	 * 
	 * @param ex 异常.
	 */
	public static void error(final Throwable ex) {
		error(getStackTraceString(ex));
	}

	/**
	 * error message.
	 * @param msg 消息.
	 */
	public static void error(final String msg) {
		error("", msg);
	}

	/**
	 * error message.
	 * 
	 * @param obj 对象.
	 * @param msg 消息.
	 */
	public static void error(final Object obj, final String msg) {
		error(obj.getClass().getSimpleName(), msg);
	}

	/**
	 * error message.
	 * 
	 * @param obj 对象.
	 * @param throwable 异常.
	 */
	public static void error(final Object obj, final Throwable throwable) {
		error(obj.getClass().getSimpleName(),
				getStackTraceString(throwable));
	}

	/**
	 * error message.
	 * 
	 * @param what
	 *            where message comes from
	 * @param msg
	 *            message
	 */
	public static void error(final String what, final String msg) {
		if (enabled) {
			Log.e(tag
					+ ((what == null || what.trim().length() == 0) ? ""
							: "-" + what), msg + getCallerTrace());
		}
	}

	/**
	 * 开始跟踪.
	 */
	public static void startTracing() {
		if (enabled) {
			Debug.startMethodTracing(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + tag + ".trace");
		}
	}
	
	/**
	 * 停止跟踪.
	 */
	public static void stopTracing() {
		if (enabled) {
			 Debug.stopMethodTracing();
		}
	}

	/**
	 * get stack trace.
	 * 
	 * @param throwable
	 *            throwable
	 * @return stack trace
	 */
	public static String getStackTraceString(final Throwable throwable) {
		String trace = null;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		trace = sw.toString();
		if (trace.length() > MAX_TRACE_LENGTH) {
			String marker = " [stack trace too large]";
			trace = trace.substring(0, MAX_TRACE_LENGTH - marker.length())
					+ marker;
		}
		pw.close();
		return trace;
	}

	/**
	 * 获取调用日志代码的代码位置.
	 * 
	 * @return 代码位置.
	 */
	private static String getCallerTrace() {
		String trace = "";
		String indent = "    ";
		try {
			StackTraceElement[] stacks = Thread.currentThread()
					.getStackTrace();
			int callerIndex = findCallerIndex(stacks);

			int depth = CALLER_DEPTH;
			if (callerIndex + depth > stacks.length) {
				depth = stacks.length - callerIndex - 1;
			}

			StringBuilder sb = new StringBuilder();
			for (int i = depth; i > 0; i--) {
				int index = callerIndex + i;
				if (index < stacks.length) {
					sb.append("\n")
							.append(indent)
							.append(simpleName(stacks[index].getClassName()))
							.append(".").append(stacks[index].getMethodName())
							.append(" ")
							.append("(").append(stacks[index].getFileName())
							.append(":").append(stacks[index].getLineNumber())
							.append(")");
					indent += "    ";
				}
			}
			trace = sb.toString();
		} catch (Exception ex) {
			Log.w(tag, ex);
		}
		return trace;
	}

	/**
	 * GET caller index.
	 * 
	 * @param stacks
	 *            stacks
	 * @return caller index
	 */
	private static int findCallerIndex(final StackTraceElement[] stacks) {
		for (int i = STACK_START_INDEX; i < stacks.length; i++) {
			if (!stacks[i].getClassName().equals(DebugLog.class.getName())) {
				return i - 1;
			}
		}
		return -1;
	}
	
	private static String simpleName(String className) {
		return className.substring(className.lastIndexOf(".") + 1);
	}
}
