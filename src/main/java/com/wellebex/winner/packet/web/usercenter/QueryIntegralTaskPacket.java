/*
 * Fetches the user's points-task records from the social service of type queryIntegralTaskInfo.
 * Each entry of data.integralRecordList is copied field by field into an IntegralRecord. The
 * JsonUtils2 lookups are null-checked, so when data or the list is missing or empty, no list is
 * ever created.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询积分任务信息
 */
public class QueryIntegralTaskPacket extends UcPacket {

	private List<IntegralRecord> integralRecords;

	public QueryIntegralTaskPacket() {
		super("social");
		addParam("serviceType", "queryIntegralTaskInfo");
	}

	public QueryIntegralTaskPacket(HttpResponse2 response) {
		super(response);
	}

	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {

		// Both lookups go through JsonUtils2 and are tested for null before use, rather than being
		// read directly from the JSONObject.
		JSONObject data = JsonUtils2.getJSONObject(json, "data");
		if (null != data) {
			JSONArray integralRecordList = JsonUtils2.getJSONArray(data, "integralRecordList");
			if (integralRecordList != null && integralRecordList.length() > 0) {
				for (int i = 0; i < integralRecordList.length(); i++) {
					JSONObject obj = integralRecordList.getJSONObject(i);
					// The list is created lazily on the first entry, so getIntegralRecords returns
					// null when nothing was parsed and never returns an empty list. Callers must
					// check for null.
					if (integralRecords == null) {
						integralRecords = new ArrayList<IntegralRecord>();
					}
					IntegralRecord record = new IntegralRecord();
					// Each field goes through JsonUtils2.getString, one key per setter. For
					// example, oper_integral fills operIntegral and update_datetime fills
					// updateDatetime.
					record.setOperIntegral(JsonUtils2.getString(obj, "oper_integral"));
					record.setOperItem(JsonUtils2.getString(obj, "oper_item"));
					record.setOperType(JsonUtils2.getString(obj, "oper_type"));
					record.setOrder(JsonUtils2.getString(obj, "order"));
					record.setUpdateDatetime(JsonUtils2.getString(obj, "update_datetime"));
					integralRecords.add(record);
				}

			}
		}

	}

	public List<IntegralRecord> getIntegralRecords() {
		return integralRecords;
	}

	/**
	 * An inner, non-static class, so each instance belongs to a packet instance. It is filled by
	 * hand in parseData, not by a mapper. Points, order and time are all plain strings, and any
	 * numeric or date conversion is left to the caller.
	 */
	public class IntegralRecord {
		/** 对应积分 */
		private String operIntegral;
		/** 操作项 */
		private String operItem;
		/** 操作类型 */
		private String operType;
		/** 该操作所加的次序 */
		private String order;
		/** 修改时间 */
		private String updateDatetime;

		public String getOperIntegral() {
			return operIntegral;
		}

		public void setOperIntegral(String operIntegral) {
			this.operIntegral = operIntegral;
		}

		public String getOperItem() {
			return operItem;
		}

		public void setOperItem(String operItem) {
			this.operItem = operItem;
		}

		public String getOperType() {
			return operType;
		}

		public void setOperType(String operType) {
			this.operType = operType;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getUpdateDatetime() {
			return updateDatetime;
		}

		public void setUpdateDatetime(String updateDatetime) {
			this.updateDatetime = updateDatetime;
		}

	}

}
