/*
 * Keeps an estimate of the server clock and fetches a session key over HTTP whenever a callback is
 * registered. addCallback queues the callback and starts a thread. If there is no clock yet, that
 * thread requests server time. handleTimeResponse ties that time to the elapsed-realtime clock and
 * chains to requestKey, and handleKeyResponse decrypts and stores the key. Results go out through
 * notifyCallbacks, which answers and clears all queued callbacks. The requesting and syncing flags
 * stop another thread from starting a request already in flight; its callback is answered when
 * that request ends.
 */
package com.wellebex.winner.utils;

import android.os.SystemClock;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.crypto.NonceGenerator;
import com.wellebex.winner.http.HttpClient2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.ServerKeyPacket;
import com.wellebex.winner.packet.web.ServerTimePacket;
import com.wellebex.winner.tools.Md5Util;
import com.wellebex.winner.tools.WinnerUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class ServerTimeSync {
	private String keySource = null;
	private String secretKey = null;

	/**
	 * Compared directly with the estimated server time, so it works as an absolute expiry moment;
	 * it stays -1 until a key response arrives.
	 */
	private long keyExpireInterval = -1;

	private long serverTime = -1;

	/**
	 * Elapsed realtime captured together with serverTime. Estimate = serverTime + (now - base);
	 * for example 1,000,000 + (8,000 - 5,000) = 1,003,000.
	 */
	private long localElapsedBase = -1;

	private List<SyncCallback> callbacks = new ArrayList<SyncCallback>();

	private boolean syncing = false;

	private boolean requesting = false;

	private Object callbackLock = new Object();

	private HttpClient2 requestSender;

	private final SecureRandom nonceRandom = new SecureRandom();
	public interface SyncCallback {
		public void onResult(boolean success);
	}

	public ServerTimeSync(HttpClient2 requestSender) {
		this.requestSender = requestSender;
	}

	private synchronized void requestServerTime() {
		requesting = true;
		ServerTimePacket p = new ServerTimePacket();

		HttpResponse2 response = requestSender.execute(p.createRequest());
		if (response != null) {
			handleTimeResponse(response);
		} else {
			requesting = false;
			notifyCallbacks(false);
		}
	}

	/**
	 * Clearing after the loop means each queued callback is answered at most once.
	 */
	private synchronized void notifyCallbacks(boolean success) {
		if (callbacks != null && callbacks.size() > 0) {

			synchronized (callbackLock) {
				for (SyncCallback callback : callbacks) {
					callback.onResult(success);
				}
				callbacks.clear();
			}

		}
	}

	public void addCallback(SyncCallback callback) {
		synchronized (callbackLock) {
			if (callback != null) {
				callbacks.add(callback);
			}
		}
		
		// execute returns the response directly, so the network work runs on this new thread
		// rather than on the caller's.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (serverTime >= 0 && localElapsedBase >= 0) {
					if (!syncing) {
						long now = SystemClock.elapsedRealtime();
						// Once the clock is known, a past-expiry estimate fetches a new key;
						// otherwise success is reported at once.
						if ((now - localElapsedBase + serverTime) > keyExpireInterval) {
							
							requestKey();
						} else {
							notifyCallbacks(true);
						}
					}
				} else {
					if (!requesting) {
						requestServerTime();			
					}
				}			
			}
		}).start();		
	}

	private synchronized void requestKey() {
		long now = SystemClock.elapsedRealtime();
		String mt = String.valueOf(now - localElapsedBase + serverTime);
		String version = WinnerApplication.getInstance().getVersionName();
		String hsMacAddresss = DeviceHelper.getInstance().getDeviceInfo().getMac();
		String key9 = generateNonce(5);

		StringBuffer dest = new StringBuffer();
		dest.append(mt).append("|").append(version).append("|").append(hsMacAddresss).append("|").append(key9);
		// Kept so handleKeyResponse can derive the decryption key from the same string; a later
		// requestKey call replaces it.
		keySource = dest.toString();

		String hash = WinnerUtils.aesEncrypt(keySource, "<ENCRYPTION_KEY>");

		ServerKeyPacket p = new ServerKeyPacket();

		p.setParam("mdb-header", hash);
		p.setParam("mt", mt);

		syncing = true;
		HttpResponse2 response = requestSender.execute(p.createRequest());

		handleKeyResponse(response);
	}
	
	private String generateNonce(int length) {
		NonceGenerator gen = new NonceGenerator();
		// Masking the sign bit keeps the seed non-negative.
		return gen.generate(nonceRandom.nextLong() & Long.MAX_VALUE, length);
	}
	
	private synchronized void handleTimeResponse(HttpResponse2 response) {
		requesting = false;
		ServerTimePacket p = new ServerTimePacket(response);

		if (p.getErrorCode() == 0) {
			serverTime = p.getServerTime();
			localElapsedBase = SystemClock.elapsedRealtime();
			requestKey();

		} else {

			WinnerLog.logInfo("同步时间服务失败");
			notifyCallbacks(false);
		}
	}

	private synchronized void handleKeyResponse(HttpResponse2 response) {
		syncing = false;

		ServerKeyPacket p = new ServerKeyPacket(response);
		if (p.getErrorCode() == 0) {

			String key7 = p.getEncryptedKey();
			keyExpireInterval = p.getKeyExpireTime();

			if (keySource != null) {
				String realKey = Md5Util.md5(keySource);
				// Characters 8 to 23 (sixteen characters) of the MD5 string of keySource serve as
				// the key for decrypting the server's reply.
				String k1 = realKey.substring(8, 24);
				String decodeKey = WinnerUtils.aesDecrypt(key7, k1);
				WinnerLog.logInfo("keymanager", "解密key成功");
				secretKey = decodeKey;
			} else {
				WinnerLog.logInfo("keymanager", "解密key时，需要密钥，但密钥为null");
			}
			// Success is reported even when keySource was null and no key was stored.
			notifyCallbacks(true);
		} else {
			notifyCallbacks(false);
		}

	}

	public String getKey() {
		return secretKey;
	}

	public String getServerTime() {

		long now = SystemClock.elapsedRealtime();

		// Before any sync both fields are -1, and they cancel out, so this returns plain elapsed
		// realtime.
		return String.valueOf(now - localElapsedBase + serverTime);
	}

	public boolean isKeyExpired() {

		// Returns false until both the clock and the expiry have positive values.
		if (serverTime > 0 && keyExpireInterval > 0) {
			long now = SystemClock.elapsedRealtime();
			if ((now - localElapsedBase + serverTime) > keyExpireInterval) {
				return true;
			}
		}
		return false;
	}
}
