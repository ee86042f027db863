/*
 * Measures the round-trip time to one address on a thread of its own. run registers the address
 * and a status listener, then starts the connection. A successful connect calls sendTest, which
 * records the send time per event id in the shared sendTimes map. When the answer arrives, it
 * stores the elapsed milliseconds in times. Every outcome ends in finish, which ends the service
 * and reports to the measure listener.
 */
package com.wellebex.armo.sdk.common.util;

import android.util.SparseArray;

import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkMeasureListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;

/**
 * Speed test of one address (see NetworkUtils.calNetworkSpeed): connects a service of its own
 * over a socket, sends one test request (subsystem 104, function 203) and reports the time to
 * its answer; the service is then ended.
 */
final class SpeedTestThread extends Thread {

	private final NetworkService service;
	private final NetworkAddr addr;
	private final SparseArray<Integer> times;
	private final SparseArray<Long> sendTimes;
	private final NetworkMeasureListener listener;

	SpeedTestThread(NetworkService service, NetworkAddr addr, SparseArray<Integer> times,
			SparseArray<Long> sendTimes, NetworkMeasureListener listener) {
		this.service = service;
		this.addr = addr;
		this.times = times;
		this.sendTimes = sendTimes;
		this.listener = listener;
	}

	@Override
	public void run() {
		service.addNetworkAddr(addr);
		service.setNetworkStatusListener(new NetworkStatusListener() {
			@Override
			public void onConnect(NetworkManager manager, boolean connected) {
				if (connected) {
					sendTest();
				} else {
					// A failed connect is reported as 0 ms and marked as failed.
					finish(0L, true);
				}
			}

			@Override
			public void onAuthenticate(int result) {
			}

			@Override
			public void onClose(NetworkManager manager) {
			}
		});
		try {
			service.establishConnection(1);
		} catch (NetworkException e) {
			// If the connection cannot even be started, the same failure report is made.
			finish(0L, true);
		}
	}

	private void sendTest() {
		INetworkEvent evt = EventFactory.getEvent();
		evt.setSubSystemNo(104);
		evt.setFunctionId(203);
		// Both maps are passed in from outside and may be shared between tests, so each access
		// locks the map.
		synchronized (sendTimes) {
			sendTimes.put(evt.getEventId(), System.currentTimeMillis());
		}
		service.postEvent(evt, new NetworkListener() {
			@Override
			public void onNetResponse(INetworkEvent response) {
				Long sent;
				synchronized (sendTimes) {
					sent = sendTimes.get(response.getEventId());
				}
				// When no send stamp is found, the time is 0 instead of a difference. For example,
				// a request sent at 1000 ms and answered at 1250 ms gives 250.
				long millis = sent == null ? 0L : System.currentTimeMillis() - sent;
				synchronized (times) {
					times.put(response.getEventId(), (int) millis);
				}
				// Any non-zero return code marks the measurement as failed, but the elapsed time
				// is still reported.
				finish(millis, response.getReturnCode() != 0);
			}
		});
	}

	/**
	 * The service is ended before the listener hears the result.
	 */
	private void finish(long millis, boolean failed) {
		service.terminate();
		listener.onMeasured(addr, millis, failed);
	}

}
