/*
 * Does one HTTPS round trip for a single frame with the same flow as the HTTP task, over an
 * HttpsURLConnection that picks up the defaults installed by HttpsConnection. run checks the
 * network, posts the frame, and forwards the response only if its 4-byte length prefix matches the
 * rest of the body. Error codes differ from the HTTP task: a connect timeout reports -10500 and
 * other IO errors -10300, the reverse of the HTTP task's pairing.
 */
package com.wellebex.armo.sdk.http;

import com.wellebex.message.util.ByteConverter;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.armo.sdk.interfaces.error.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

class HttpsRequestTask implements Runnable {

	/**
	 * Supplies the https url and the manager that receives data, byte counts and failures.
	 */
	final HttpsConnection owner;

	private byte[] requestData = null;

	private int requestId = 0;

	/**
	 * constructor
	 * @param data
	 * 			send byte[]
	 */
	public HttpsRequestTask(HttpsConnection a_fileObj, byte[] data) {
		owner=a_fileObj;
		this.requestData = data;
	}

	public void setRequestId(int a_requestId) {
		this.requestId = a_requestId;
	}

	@Override
	public void run() {
		// Reports -10400 and returns before any connection is opened.
		if (!NetworkUtil.isNetworkAvailable()) {
			//没有网络
			owner.manager.failSlot(requestId, -10400, ErrorInfo.getErrorInfo(-10400));
			return;
		}
		HttpsURLConnection conn = null;
		try {
			// The cast holds because owner.url uses the https scheme.
			conn = (HttpsURLConnection) owner.url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Length", String.valueOf(requestData.length));
			conn.setReadTimeout(AppContext.getInstance().getReadTimeout());
			// Connect is bounded at 5000 ms and the response wait by the read timeout from
			// AppContext.
			conn.setConnectTimeout(5000);
			OutputStream outputStream = null;
			try {
				// Connect and TLS handshake happen at this call; a timeout asks the manager to
				// handle a failed reconnect and reports -10500.
				outputStream = conn.getOutputStream();
			} catch (SocketTimeoutException e) {
				//可能原因连接超时，主要原因是申请的socket错误。
				owner.manager.handleReconnect(false);
				owner.manager.failSlot(requestId, -10500, ErrorInfo.getErrorInfo(-10500));
				return;
			}
			outputStream.write(requestData);
			outputStream.flush();
			// Counted once the frame is flushed, whether or not a response follows.
			owner.manager.addSentBytes(requestData.length);
			int responseCode = 200;
			try {
				// Waiting for the status line is bounded by the read timeout; a timeout reports
				// -10200.
				responseCode = conn.getResponseCode();
			} catch (SocketTimeoutException e) {
				//可能原因发送超时，主要原因是申请的socket错误。
				owner.manager.failSlot(requestId, -10200, ErrorInfo.getErrorInfo(-10200));
				return;
			}
			if (responseCode == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream byteArrayOutputStream =
						new ByteArrayOutputStream(
								65536);
				InputStream in = conn.getInputStream();
				byte tmpbytes[] = new byte[65536];
				int tempLen = 0;
				try {
					// Collects the body in 64 KB chunks; a read error is printed and whatever
					// arrived is still length-checked.
					while ((tempLen = in.read(tmpbytes)) > 0) {
						byteArrayOutputStream.write(tmpbytes, 0, tempLen);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					in.close();
				}
				byte[] buffer = byteArrayOutputStream.toByteArray();
				owner.manager.addReceivedBytes(buffer.length);
				// Example: 14 bytes with a prefix of 10 pass and are handed on at offset 4; a body
				// under 4 bytes gets length -1 and fails.
				int nMessageLength = buffer.length >= 4 ? ByteConverter.readInt(buffer, 0) : -1;
				// 数据完整解决处理
				if (buffer.length >= 4 && buffer.length == nMessageLength + 4) {
					owner.manager.onBytesReceived(buffer, 4);
				} else {
					// 数据包不完整
					owner.manager.failSlot(requestId, -1, "数据内容非T2业务报文");
				}
			} else {
				// Reports the HTTP status and reason phrase, then closes the error stream and
				// disconnects.
				String errorInfo = conn.getResponseMessage();
				owner.manager.failSlot(requestId, responseCode, errorInfo);
				try {
					InputStream errorStream = conn.getErrorStream();
					if (errorStream != null) {
						errorStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn.disconnect();
			}

		} catch (SocketTimeoutException e) {
			// Timeouts outside the guarded calls, such as during the write, reuse the -10200 code.
			owner.manager.failSlot(requestId, -10200, ErrorInfo.getErrorInfo(-10200));
		} catch (IOException e) {
			//当ssl网络不可达时报此异常。很难区分网络中断还是host无法访问
			owner.manager.failSlot(requestId, -10300, ErrorInfo.getErrorInfo(-10300));
		}
	}
}
