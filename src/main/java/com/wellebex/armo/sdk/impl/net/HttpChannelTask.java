package com.wellebex.armo.sdk.impl.net;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.util.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.error.ErrorInfo;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.message.util.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * One request of an HTTP channel: posts the framed event (4-byte length + body) to the channel's
 * URL and hands the framed answer to the NetworkService, or an error for the event id.
 */
class HttpChannelTask implements Runnable {

	final NetworkConnection owner;

	private final URL url;

	private final byte[] requestData;

	private int eventId = 0;

	HttpChannelTask(HttpChannel owner, byte[] data) {
		this(owner, owner.url, data);
	}

	protected HttpChannelTask(NetworkConnection owner, URL url, byte[] data) {
		this.owner = owner;
		this.url = url;
		this.requestData = data;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	@Override
	public void run() {
		if (!NetworkUtils.isNetworkAvailable()) {
			owner.mCallback.onError(eventId, -10400, ErrorInfo.getErrorInfo(-10400));
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Length", String.valueOf(requestData.length));
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(DtkConfig.getInstance().getSoTimeOut());
			OutputStream out;
			try {
				out = conn.getOutputStream();
			} catch (SocketTimeoutException e) {
				owner.mCallback.onConnect(false);
				owner.mCallback.onError(eventId, -10300, ErrorInfo.getErrorInfo(-10300));
				return;
			}
			out.write(requestData);
			out.flush();
			owner.mCallback.addSendFlux(requestData.length);
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				owner.mCallback.onError(eventId, responseCode, conn.getResponseMessage());
				try {
					InputStream errorStream = conn.getErrorStream();
					if (errorStream != null) {
						errorStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn.disconnect();
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(65536);
			InputStream in = conn.getInputStream();
			try {
				byte[] chunk = new byte[65536];
				int n;
				while ((n = in.read(chunk)) > 0) {
					bytes.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
			byte[] buffer = bytes.toByteArray();
			owner.mCallback.addRecieveFlux(buffer.length);
			if (buffer.length >= 4 && buffer.length == ByteConverter.readInt(buffer, 0) + 4) {
				owner.mCallback.onResponse(buffer, 4);
			} else {
				owner.mCallback.onError(eventId, -1, "数据内容非T2业务报文");
			}
		} catch (SocketTimeoutException e) {
			owner.mCallback.onError(eventId, -10200, ErrorInfo.getErrorInfo(-10200));
		} catch (IOException e) {
			owner.mCallback.onError(eventId, -10500, ErrorInfo.getErrorInfo(-10500));
		}
	}

}
