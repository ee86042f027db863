/*
 * Tests PushStringHelper in both directions. Encoding the same text twice gives the same output,
 * which neither contains the input nor contains a "/", and decoding it gives the text back. decode
 * passes plain stored defaults through unchanged, and null stays null both ways.
 */
package com.wellebex.winner.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushStringHelperTest {

	@Test
	public void encodedTextIsStableAndDecodesBack() {
		// The sample mixes non-ASCII characters with "/", "+" and "?", the characters most likely
		// to be altered by an encoding.
		String text = "hs_openid=\u4e2d\u6587/+?";
		String encoded = PushStringHelper.encode(text);
		// Equal output for equal input shows that encoding adds nothing random or time-based.
		assertEquals(encoded, PushStringHelper.encode(text));
		assertFalse(encoded.contains(text));
		assertFalse(encoded.contains("/"));
		assertEquals(text, PushStringHelper.decode(encoded));
	}

	@Test
	public void plainDefaultsPassThroughDecode() {
		// A stored preference that is missing comes back as the caller's plain default.
		assertEquals("true", PushStringHelper.decode("true"));
		assertEquals("12", PushStringHelper.decode("12"));
		assertNull(PushStringHelper.decode(null));
		assertNull(PushStringHelper.encode(null));
	}
}
