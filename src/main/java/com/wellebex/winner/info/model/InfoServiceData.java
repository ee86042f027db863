package com.wellebex.winner.info.model;

import java.io.Serializable;

/**
 * One news, notice or report item of the info service: id (jsid), title, source, date, time and
 * content. It travels between screens as an intent extra.
 */
public class InfoServiceData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private String from;
	private String date;
	private String time;
	private String content;
	private String jsid;

	public InfoServiceData(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	/** The title. */
	public String getName() {
		return name;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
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

	/** "2016-05-12 09:30:00" gives date "2016-05-12" and time "09:30:00"; without a space all is the date. */
	public void setDateTime(String dateTime) {
		if (dateTime == null) {
			return;
		}
		String value = dateTime.trim();
		int space = value.indexOf(' ');
		if (space < 0) {
			date = value;
		} else {
			date = value.substring(0, space);
			time = value.substring(space + 1).trim();
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJsid() {
		return jsid;
	}

	public void setJsid(String jsid) {
		this.jsid = jsid;
	}
}
