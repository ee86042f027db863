/*
 * Lists the value-added services the user can buy. Each entry of the top-level data array becomes
 * a VaService holding the service number, name, validity times, buy type, points and coin prices,
 * and an enable flag. Values are copied as strings through JsonUtils2 lookups. Each sno is the
 * kind of service number that BuyVaServicePacket.setSno expects.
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
 * 查询所有可购买服务
 */
public class QueryVaServicePacket extends UcPacket {

	private List<VaService> vaServices;

	public QueryVaServicePacket() {
		super("vas/queryVAPersonalService");
		setRawBody("tuc1002");
	}

	public QueryVaServicePacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {

		JSONArray data = JsonUtils2.getJSONArray(json, "data");
		// An absent or empty data array leaves vaServices null, so callers of getVaServices must
		// check for null, not for an empty list.
		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				VaService vaService = new VaService();
				vaService.setSno(JsonUtils2.getString(obj, "sno"));
				vaService.setSname(JsonUtils2.getString(obj, "sname"));
				vaService.setEnableDatetime(JsonUtils2.getString(obj, "enable_datetime"));
				vaService.setExpiredDatetime(JsonUtils2.getString(obj, "expired_datetime"));
				vaService.setBuyType(JsonUtils2.getString(obj, "buy_type"));
				vaService.setIntegral(JsonUtils2.getString(obj, "integral"));
				vaService.setGolds(JsonUtils2.getString(obj, "golds"));
				vaService.setServEnable(JsonUtils2.getString(obj, "serv_enable"));
				// The list is created lazily inside the loop, so it exists only once at least one
				// entry has been read.
				if (vaServices == null) {
					vaServices = new ArrayList<VaService>();
				}
				vaServices.add(vaService);
			}
		}

	}

	public void setHsOpenid(String hs_openid) {
		addParam("hs_openid", hs_openid);
	}

	public List<VaService> getVaServices() {
		return vaServices;
	}

	/**
	 * An inner, non-static class holding one service row, filled by hand in parseData. Prices,
	 * times and the enable flag are plain strings, so any numeric or date handling is up to the
	 * caller.
	 */
	public class VaService {

		/** 购买服务号 */
		private String sno;
		/** 服务名称 */
		private String sname;
		/** 服务生效时间 */
		private String enableDatetime;
		/** 服务失效时间 */
		private String expiredDatetime;
		/** 购买方式 */
		private String buyType;
		/** 购买服务所需的积分数 */
		private String integral;
		/** 购买服务所需的金币数 */
		private String golds;
		/** 用户能否开通服务 */
		private String servEnable;

		public String getServEnable() {
			return servEnable;
		}

		public void setServEnable(String servEnable) {
			this.servEnable = servEnable;
		}

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getEnableDatetime() {
			return enableDatetime;
		}

		public void setEnableDatetime(String enableDatetime) {
			this.enableDatetime = enableDatetime;
		}

		public String getExpiredDatetime() {
			return expiredDatetime;
		}

		public void setExpiredDatetime(String expiredDatetime) {
			this.expiredDatetime = expiredDatetime;
		}

		public String getBuyType() {
			return buyType;
		}

		public void setBuyType(String buyType) {
			this.buyType = buyType;
		}

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getGolds() {
			return golds;
		}

		public void setGolds(String golds) {
			this.golds = golds;
		}

		public String getSno() {
			return sno;
		}

		public void setSno(String sno) {
			this.sno = sno;
		}

	}

}
