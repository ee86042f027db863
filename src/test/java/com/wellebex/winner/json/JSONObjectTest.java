/*
 * Exercises the project's own JSON classes: parsing text into objects and arrays, typed getters
 * that throw next to opt getters that fall back, how put treats null and non-finite numbers,
 * writing text that parses back, rejecting malformed input, and the call counts kept by
 * CountingJsonObject.
 */
package com.wellebex.winner.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JSONObjectTest {

	@Test
	public void parsesNestedTextAndReadsTypedValues() {
		JSONObject o = new JSONObject("{\"error_no\":\"0\",\"data\":{\"list\":[{\"n\":\"a\\u4e2d\\n\"},{\"n\":2}]},"
				+ "\"price\":12.5,\"big\":12345678901,\"ok\":true,\"none\":null}");
		// getInt accepts the string "0", so numeric strings convert.
		assertEquals(0, o.getInt("error_no"));
		JSONArray list = o.getJSONObject("data").getJSONArray("list");
		assertEquals(2, list.length());
		assertEquals("a\u4e2d\n", list.getJSONObject(0).getString("n"));
		assertEquals("2", list.getJSONObject(1).getString("n"));
		assertEquals(12.5, o.getDouble("price"), 0);
		assertEquals(12345678901L, o.getLong("big"));
		assertTrue(o.getBoolean("ok"));
		assertTrue(o.has("none"));
		assertTrue(o.isNull("none"));
		// names() follows the order of the text here, since the first key read comes first.
		assertEquals("error_no", o.names().getString(0));
	}

	@Test
	public void getThrowsForMissingOrWrongTypeWhileOptFallsBack() {
		JSONObject o = new JSONObject("{\"s\":\"abc\",\"o\":{}}");
		expectFailure(o, "missing");
		try {
			o.getInt("s");
			fail();
		} catch (JSONException expected) {
		}
		try {
			o.getJSONArray("o");
			fail();
		} catch (JSONException expected) {
		}
		// optInt returns the given default 7 because "abc" is not a number.
		assertEquals(7, o.optInt("s", 7));
		assertEquals("d", o.optString("missing", "d"));
	}

	private static void expectFailure(JSONObject o, String key) {
		try {
			o.getString(key);
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void putNullRemovesAndNonFiniteIsRefused() {
		JSONObject o = new JSONObject().put("a", 1).put("b", "x");
		// Putting null removes the key rather than storing a null.
		o.put("a", null);
		assertFalse(o.has("a"));
		try {
			o.put("c", Double.NaN);
			fail();
		} catch (JSONException expected) {
		}
		// The refused NaN put leaves the object as it was, with only "b" in it.
		assertEquals("{\"b\":\"x\"}", o.toString());
	}

	@Test
	public void writesTextThatParsesBack() {
		JSONObject o = new JSONObject().put("q", "say \"hi\"\\").put("n", 2.0).put("arr", new JSONArray().put(1).put(null));
		String text = o.toString();
		// The double 2.0 is written as 2, and quotes and backslashes inside strings are escaped.
		assertEquals("{\"q\":\"say \\\"hi\\\"\\\\\",\"n\":2,\"arr\":[1,null]}", text);
		JSONObject back = new JSONObject(text);
		assertEquals("say \"hi\"\\", back.getString("q"));
		// A null put into an array reads back as JSONObject.NULL.
		assertTrue(JSONObject.NULL.equals(back.getJSONArray("arr").get(1)));
	}

	@Test
	public void malformedTextFails() {
		for (String bad : new String[] { "", "{\"a\":1", "{a:1}", "[1,2", "{\"a\" 1}", "{\"a\":\"x}" }) {
			try {
				// Texts starting with "[" go to JSONArray, every other one to JSONObject.
				if (bad.startsWith("[")) {
					new JSONArray(bad);
				} else {
					new JSONObject(bad);
				}
				fail(bad);
			} catch (JSONException expected) {
			}
		}
		// An empty object gives null from names(), not an empty array.
		assertNull(new JSONObject("{}").names());
	}

	@Test
	public void countingObjectCountsEvenFailedCalls() {
		JsonCallCounter counter = new JsonCallCounter();
		CountingJsonObject o = new CountingJsonObject(counter);
		o.put("a", "1");
		try {
			o.get("missing");
		} catch (JSONException expected) {
		}
		o.optInt("a", 0);
		// One put, one get and one typed opt read make each count 1; the get that threw is still
		// counted.
		assertEquals(1, counter.putCount);
		assertEquals(1, counter.getCount);
		assertEquals(1, counter.typedCount);
	}
}
