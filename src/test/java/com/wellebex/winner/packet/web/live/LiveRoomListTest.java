/*
 * Feeds hand-built room-list replies into LiveRoomList and checks which rooms survive the filter
 * and which error fields are kept. The room helper builds one room object from id, status and
 * visible and fixes every other field, so each test varies only the fields that decide filtering.
 */
package com.wellebex.winner.packet.web.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The room list keeps only rooms that are open and visible; an error reply parses nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.wellebex.winner.application.TestWinnerApplication.class)
public class LiveRoomListTest {

	/**
	 * Wraps the JSON in a response with an empty RequestContext; building the packet is what
	 * parses it.
	 */
	private static LiveRoomList parse(String json) {
		return new LiveRoomList(new HttpResponse2(new RequestContext(), json.getBytes()));
	}

	/**
	 * owner_id is derived as "o" plus the id, so room 1 has owner o1; guests are always g1 and g2
	 * and type is always 2.
	 */
	private static String room(String id, String status, String visible) {
		return "{\"live_id\":\"" + id + "\",\"status\":\"" + status + "\",\"visible\":\"" + visible
				+ "\",\"guest_ids\":[\"g1\",\"g2\"],\"create_datetime\":\"\",\"homepage\":\"\","
				+ "\"introduction\":\"\",\"name\":\"room " + id + "\",\"owner_id\":\"o" + id + "\","
				+ "\"theme\":\"\",\"update_datetime\":\"\",\"actor_num\":\"3\",\"type\":\"2\"}";
	}

	@Test
	public void closedAndHiddenRoomsAreDropped() {
		// Room 1 has status 1 and visible 1, room 2 has status 3, room 3 has visible 0, so only
		// room 1 should remain.
		LiveRoomList list = parse("{\"error_no\":\"0\",\"data\":[" + room("1", "1", "1") + ","
				+ room("2", "3", "1") + "," + room("3", "1", "0") + "]}");

		assertEquals(0, list.getErrorCode());
		assertEquals(1, list.getRooms().size());
		LiveRoomInfo info = list.getRooms().get(0);
		assertEquals("1", info.getLiveId());
		assertEquals("o1", info.getOwnerId());
		// The guest id array is read into a list, whose toString gives the bracketed form.
		assertEquals("[g1, g2]", info.getGuestIds().toString());
		assertEquals("2", info.getType());
	}

	@Test
	public void errorReplyKeepsTheCodeAndParsesNoRooms() {
		// Even with an empty data array present, an error code leaves the room list null rather
		// than empty.
		LiveRoomList list = parse("{\"error_no\":\"-12\",\"error_info\":\"token expired\",\"data\":[]}");

		// error_no arrives as a JSON string and is read as an int.
		assertEquals(-12, list.getErrorCode());
		assertEquals("token expired", list.getErrorInfo());
		assertNull(list.getRooms());
	}
}
