package com.wellebex.armo.sdk.interfaces.error;

/**
 * Texts of the network error codes the connections report.
 */
public class ErrorInfo {

	private ErrorInfo() {
	}

	public static String getErrorInfo(int errorNo) {
		switch (errorNo) {
		case 0:
			return "网络连接已重置，请重新请求";
		case -10200:
			return "请求超时";
		case -10300:
			return "连接服务器失败";
		case -10400:
			return "网络不可用";
		case -10500:
			return "网络连接中断";
		default:
			return "网络错误(" + errorNo + ")";
		}
	}

}
