/*
 * Plain holder for one warrant row, filled by WarrantListPacket from a reply entry. Every field is
 * a String copied as received, with no parsing of dates, prices, ratios or volumes. Fields never
 * set stay null.
 */
package com.wellebex.winner.packet.web.info;

public class WarrantInfo {
	private String category;//权证类别
	private String issueDate;//发行日期
	private String code;//权证代码
	private String name;//权证名称
	private String issuer;//发行人
	private String exerciseStyle;//行权方式
	/**
	 * Price, ratio and volume are kept as text, so any arithmetic, comparison or sorting needs the
	 * caller to parse them first.
	 */
	private String primalEprice;//正股行权价
	private String primalErate;//行权比例
	private String issueVol;//发行份数(万)
	private String endDateOfExercise;//最后交易日或行权日
	/**
	 * Copied from the reply keys warrant_character and maturity_date, in that order of the two
	 * fields.
	 */
	private String warrantCharacter;
	private String maturityDate;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getExerciseStyle() {
		return exerciseStyle;
	}

	public void setExerciseStyle(String exerciseStyle) {
		this.exerciseStyle = exerciseStyle;
	}

	public String getPrimalEprice() {
		return primalEprice;
	}

	public void setPrimalEprice(String primalEprice) {
		this.primalEprice = primalEprice;
	}

	public String getPrimalErate() {
		return primalErate;
	}

	public void setPrimalErate(String primalErate) {
		this.primalErate = primalErate;
	}

	public String getIssueVol() {
		return issueVol;
	}

	public void setIssueVol(String issueVol) {
		this.issueVol = issueVol;
	}

	public String getEndDateOfExercise() {
		return endDateOfExercise;
	}

	public void setEndDateOfExercise(String endDateOfExercise) {
		this.endDateOfExercise = endDateOfExercise;
	}

	public void setWarrantCharacter(String warrantCharacter) {
		this.warrantCharacter = warrantCharacter;
	}

	public String getWarrantCharacter() {
		return warrantCharacter;
	}

	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}

	public String getMaturityDate() {
		return maturityDate;
	}
}
