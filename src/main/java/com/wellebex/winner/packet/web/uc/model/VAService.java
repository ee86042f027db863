/*
 * Serializable bean describing one value-added service: name, code, support type, status, period,
 * gold and points amounts, a mall jump address, a stop URL, a remark, an off reason and the
 * strings backabled, needstop, regpush, unregable and unregpush. Every field is a String, and
 * every accessor is a plain get or set with no conversion or checks.
 */
package com.wellebex.winner.packet.web.uc.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses a JVM-computed id that changes when the
 * field set changes.
 */
public class VAService implements Serializable {

	private String backabled;
	/**
	 * Kept as text; callers that compare or add gold amounts must parse it themselves.
	 */
	private String golds;    
	private String integral;// 积分
	private String needstop;
	private String offReason;
	private String period;
	private String regpush;
	private String remark;
	private String sname;// 服务名称
	private String sno;// 服务编码
	/**
	 * Status, period and the other flag-like fields are stored verbatim as strings with no
	 * defaults, so unset ones read as null.
	 */
	private String status;
	private String stopurl;
	private String stype;// 支持类型
	private String unregable;
	private String unregpush;
	private String mallUrl;			//跳转地址

	public String getMallUrl() {
		return mallUrl;
	}

	public void setMallUrl(String mallUrl) {
		this.mallUrl = mallUrl;
	}

	public String getBackabled() {
		return backabled;
	}

	public void setBackabled(String backabled) {
		this.backabled = backabled;
	}

	public String getGolds() {
		return golds;
	}

	public void setGolds(String golds) {
		this.golds = golds;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getNeedstop() {
		return needstop;
	}

	public void setNeedstop(String needstop) {
		this.needstop = needstop;
	}

	public String getOffReason() {
		return offReason;
	}

	public void setOffReason(String offReason) {
		this.offReason = offReason;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getRegpush() {
		return regpush;
	}

	public void setRegpush(String regpush) {
		this.regpush = regpush;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStopurl() {
		return stopurl;
	}

	public void setStopurl(String stopurl) {
		this.stopurl = stopurl;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getUnregable() {
		return unregable;
	}

	public void setUnregable(String unregable) {
		this.unregable = unregable;
	}

	public String getUnregpush() {
		return unregpush;
	}

	public void setUnregpush(String unregpush) {
		this.unregpush = unregpush;
	}




}
