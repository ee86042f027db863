/*
 * Records a named timed span, with a start time, an end time and a string map of extra parameters.
 */
package com.wellebex.winner.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TimingRecord {
	private String name;
	private long startTime;
	private long endTime;
	private Map<String,String> params = new HashMap<String,String>();

	/**
	 * Null or empty values are ignored, so an earlier "from" entry survives a later empty call.
	 */
	public void setFrom(String from) {
		if (!TextUtils.isEmpty(from)) {
			params.put("from", from);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Subtracts start from end and casts to int: start 1000, end 1250 gives 250; an unset end of
	 * zero gives a negative result.
	 */
	public int getDuration() {
		return (int) (endTime - startTime);
	}

	/**
	 * Returns the live map, so changes by callers alter this record.
	 */
	public Map<String, String> getParams() {
		return params;
	}
}
