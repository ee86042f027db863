package com.wellebex.winner.trade.bus.stock;

/**
 * A maidan order together with the entrust it has sent to the counter (report number, type,
 * status, fills and the reason of a rejected entrust).
 */
public class MDEntrustData extends MaidanData {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String orderResultId;
	private String reportNo;
	private String entrustType;
	private String entrustStatus;
	private String businessPrice;
	private String businessAmount;
	private String cancelInfo;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderResultId(String orderResultId) {
		this.orderResultId = orderResultId;
	}

	public void setReportNo(String reportNo) {
		this.reportNo = reportNo;
	}

	public void setEntrustType(String entrustType) {
		this.entrustType = entrustType;
	}

	public String getEntrustStatus() {
		return entrustStatus;
	}

	public void setEntrustStatus(String entrustStatus) {
		this.entrustStatus = entrustStatus;
	}

	public void setBusinessPrice(String businessPrice) {
		this.businessPrice = businessPrice;
	}

	public String getBusinessAmount() {
		return businessAmount;
	}

	public void setBusinessAmount(String businessAmount) {
		this.businessAmount = businessAmount;
	}

	public void setCancelInfo(String cancelInfo) {
		this.cancelInfo = cancelInfo;
	}
}
