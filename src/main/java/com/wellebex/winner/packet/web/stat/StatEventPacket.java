/*
 * Extends TrackPacket under the name event. The setters add event_id and event_name to the
 * request, and nothing from the reply is stored.
 */
package com.wellebex.winner.packet.web.stat;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.track.TrackPacket;

/**
 * Reports one statistics event (id and optional name); the reply body is ignored.
 */
public class StatEventPacket extends TrackPacket {

	public StatEventPacket() {
		super("event");
	}

	public StatEventPacket(HttpResponse2 response) {
		super(response);
	}

	public void setEventId(String eventId) {
		addParam("event_id", eventId);
	}

	/**
	 * If this is not called, the class adds no event_name parameter.
	 */
	public void setEventName(String eventName) {
		addParam("event_name", eventName);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
	}
}
