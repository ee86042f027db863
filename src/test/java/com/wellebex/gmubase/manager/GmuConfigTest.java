/*
 * Builds a GmuConfig from a JSON literal with style and inputParams. Checks style color lookup,
 * the fallbacks for missing or bad colors, which style params count as non-color, and a Parcel
 * round trip.
 */
package com.wellebex.gmubase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GmuConfigTest {
	private GmuConfig config() throws Exception {
		return new GmuConfig(new JSONObject("{\"style\":{\"backgroundColor\":\"#FF0000\",\"listitemheight\":\"44\","
				+ "\"navigationbar\":{\"titleColor\":\"#80FFFFFF\"},\"standard\":{\"mainColor\":\"bad\"}},"
				+ "\"inputParams\":{\"stockCode\":\"600570\"}}"));
	}

	@Test
	public void readsStyleColorsAndMarksMissingOnes() throws Exception {
		GmuConfig config = config();
		// #FF0000 has no alpha and reads as opaque 0xFFFF0000, while #80FFFFFF keeps its 0x80
		// alpha.
		assertEquals(0xFFFF0000, config.getStyleColor("backgroundColor"));
		assertEquals(0x80FFFFFF, config.getStyleColor("navigationbar", "titleColor"));
		// A color absent from the style gives Integer.MIN_VALUE as its missing marker.
		assertEquals(Integer.MIN_VALUE, config.getStyleColor("navigationbar", "backgroundColor"));
		// mainColor holds "bad", which fails to parse, so the given default comes back.
		assertEquals(0xFF444444, config.getMainStandardStyle("mainColor", 0xFF444444));
		// listitemheight is kept, while the backgroundColor color and the nested navigationbar
		// object are left out.
		HashMap<String, String> plain = GmuConfig.getNonGmuStyleParams(config.getStyle());
		assertEquals("44", plain.get("listitemheight"));
		assertFalse(plain.containsKey("backgroundColor"));
		assertFalse(plain.containsKey("navigationbar"));
	}

	@Test
	public void survivesParcelling() throws Exception {
		Parcel parcel = Parcel.obtain();
		config().writeToParcel(parcel, 0);
		// The position is rewound to 0 before reading, because writing left it at the end.
		parcel.setDataPosition(0);
		GmuConfig copy = GmuConfig.CREATOR.createFromParcel(parcel);
		assertEquals("600570", copy.getInputParams().getString("stockCode"));
		assertTrue(copy.getStyle().has("standard"));
		parcel.recycle();
	}
}
