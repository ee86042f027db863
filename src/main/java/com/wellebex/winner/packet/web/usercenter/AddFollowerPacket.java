/*
 * Builds a "social" request of service type add_follower that carries the open ids of both users.
 * The server's reply is not needed, so parseData reads nothing and the packet keeps no state of
 * its own.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 添加关注接口
 */
public class AddFollowerPacket extends UcPacket {

	public AddFollowerPacket() {
		super("social");
		addParam("serviceType", "add_follower");
		setRawBody("tuc310");
	}

	public AddFollowerPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {

	}

	/** 用户open_id*/
	public void setHostId(String hostId) {
		addParam("host_id", hostId);
	}
	
	/**被关注用户open_id*/
	public void setFollowedId(String followedId) {
		addParam("followed_id", followedId);
	}

}
