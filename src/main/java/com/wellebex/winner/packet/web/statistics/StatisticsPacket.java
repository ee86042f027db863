package com.wellebex.winner.packet.web.statistics;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.track.TrackPacket;

/**
 * Reports that a user read a content page (user, device, content, product and page ids, start
 * and end time); the reply body is ignored.
 */
public class StatisticsPacket extends TrackPacket {

	public StatisticsPacket() {
		super("statistics");
	}

	public StatisticsPacket(HttpResponse2 response) {
		super(response);
	}

	public void setOpenId(String openId) {
		addParam("hs_openid", openId);
	}

	public void setDeviceId(String deviceId) {
		addParam("device_id", deviceId);
	}

	public void setContentId(String contentId) {
		addParam("content_id", contentId);
	}

	public void setProdCode(String prodCode) {
		addParam("prod_code", prodCode);
	}

	public void setPageId(String pageId) {
		addParam("page_id", pageId);
	}

	/** Start of the reading, epoch milliseconds. */
	public void setStartTime(long time) {
		addParam("start_time", String.valueOf(time));
	}

	/** End of the reading, epoch milliseconds. */
	public void setEndTime(long time) {
		addParam("end_time", String.valueOf(time));
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
	}
}
