/*
 * Serializable holder of one message-box entry; each field is only set and read through its
 * accessor pair, with no checks or conversion, so values stay exactly the strings given.
 */
package com.wellebex.winner.message.model;

import java.io.Serializable;

/**
 * One message of the user's message box: id, date (yyyyMMdd), time (HHmmss), title and an HTML
 * summary.
 */
public class PushMessage implements Serializable {

	/**
	 * Kept fixed so serialized copies still read back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String date;
	private String time;
	private String title;
	private String summary;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
