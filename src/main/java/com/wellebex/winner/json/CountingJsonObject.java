/*
 * Counts calls on a JSONObject by bumping fields of a shared JsonCallCounter, then passes each
 * call on to JSONObject unchanged. put adds to putCount, the five typed opt getters with defaults
 * add to typedCount, get adds to getCount and opt adds to optCount. Every object built with the
 * same counter adds to the same totals.
 */
package com.wellebex.winner.json;

/*
 * Package-local JSONObject subclass which calls back home any time it's accessed so
 * we can count method calls.
 */
class CountingJsonObject extends JSONObject {

	final JsonCallCounter counter;

	CountingJsonObject(JsonCallCounter counter) {
		super();
		this.counter = counter;
	}

	/**
	 * The count goes up before super.put runs, so a put that throws JSONException is still
	 * counted.
	 */
	@Override
	public JSONObject put(String name, Object value) throws JSONException {
		counter.putCount++;
		return super.put(name, value);
	}

	@Override
	public String optString(String key, String defaultValue) {
		counter.typedCount++;
		return super.optString(key, defaultValue);
	}

	@Override
	public double optDouble(String key, double defaultValue) {
		counter.typedCount++;
		return super.optDouble(key, defaultValue);
	}

	@Override
	public int optInt(String key, int defaultValue) {
		counter.typedCount++;
		return super.optInt(key, defaultValue);
	}

	@Override
	public long optLong(String key, long defaultValue) {
		counter.typedCount++;
		return super.optLong(key, defaultValue);
	}

	@Override
	public boolean optBoolean(String key, boolean defaultValue) {
		counter.typedCount++;
		return super.optBoolean(key, defaultValue);
	}

	/**
	 * This is counted even when the key is missing and super.get throws.
	 */
	@Override
	public Object get(String name) throws JSONException {
		counter.getCount++;
		return super.get(name);
	}

	@Override
	public Object opt(String key) {
		counter.optCount++;
		return super.opt(key);
	}

}
