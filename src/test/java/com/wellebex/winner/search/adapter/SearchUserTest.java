package com.wellebex.winner.search.adapter;

import static org.junit.Assert.assertEquals;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.packet.web.search.SearchPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A user found by the global search carries what its result row (SearchUserItem) shows: the
 * alias as name, the open id, follow state, portrait, title, verify status and degree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.wellebex.winner.application.TestWinnerApplication.class)
public class SearchUserTest {

	@Test
	public void userRowValuesComeFromTheSearchReply() {
		String json = "{\"error_no\":\"0\",\"data\":{\"user\":[{\"user_alias\":\"Tom\",\"hs_openid\":\"o1\","
				+ "\"follow\":\"2\",\"portrait_url\":\"http://p/1.png\",\"job_title\":\"analyst\","
				+ "\"job_verify_status\":\"3\",\"degree_code\":\"4\"}]}}";
		SearchPacket packet = new SearchPacket(new HttpResponse2(new RequestContext(), json.getBytes()));

		assertEquals(1, packet.getUsers().size());
		SearchUser user = packet.getUsers().get(0);
		assertEquals("Tom", user.getName());
		assertEquals("o1", user.getUserId());
		assertEquals("2", user.getLevel());
		assertEquals("http://p/1.png", user.getNickname());
		assertEquals("analyst", user.getStockCount());
		assertEquals("3", user.getAvatar());
		assertEquals("4", user.getFollowerCount());
	}
}
