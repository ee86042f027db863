package com.wellebex.armo.sdk.common.util;

import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

/**
 * Sends the licence authentication of a freshly connected NetworkService (the fields of
 * LicenseRequest); the server's answer decides.
 */
public class Authenticator {

	private final NetworkService service;

	public Authenticator(NetworkService service) {
		this.service = service;
	}

	/** Sends the request and returns its event id. */
	public int sendAuthRequest() {
		Environment env = service.getEnvironment();
		byte[] licence = env.getLicenseBytes();
		INetworkEvent evt = EventFactory.getEvent();
		IEvent event = (IEvent) evt;
		event.setStringAttributeValue("57", "1");
		event.setStringAttributeValue("31", licence == null ? "" : LicenseCodec.decode(licence));
		event.setStringAttributeValue("30", env.getIdentityName() == null ? "" : env.getIdentityName());
		event.setStringAttributeValue("73", "32");
		event.setStringAttributeValue("75", "1");
		service.postEventForLogin(evt);
		return evt.getEventId();
	}

}
