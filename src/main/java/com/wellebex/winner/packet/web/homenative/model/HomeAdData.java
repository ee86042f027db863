/*
 * Plain bean for one home ad. It holds four strings behind matching accessors, with no checks, so
 * any of them may be null.
 */
package com.wellebex.winner.packet.web.homenative.model;

/**
 * Home banner ad: image, target event, text and remark.
 */
public class HomeAdData {

	private String img;
	/**
	 * evt is stored as the raw string. Nothing here parses or checks it.
	 */
	private String evt;
	private String text;
	private String remark;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getEvt() {
		return evt;
	}

	public void setEvt(String evt) {
		this.evt = evt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
