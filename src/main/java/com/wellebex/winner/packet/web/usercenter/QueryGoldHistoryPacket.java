/*
 * Fetches the user's gold-coin ledger and maps the data array into GoldRecord objects with
 * Jackson. The shared mapper2 is configured to skip unknown properties, so extra fields added by
 * the server do not make parsing fail. The @JsonProperty names map the snake_case keys onto the
 * record fields.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 查询券商平台金币流水
 */
public class QueryGoldHistoryPacket extends UcPacket {
	// 忽略未知属性
	public static final ObjectMapper mapper2 = new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private GoldRecord[] records;

	public QueryGoldHistoryPacket() {
		super("gold/queryGoldHistory");
		setRawBody("tuc704");
	}

	public QueryGoldHistoryPacket(HttpResponse2 response) {
		super(response);
	}

	public void setHsOpenid(String hs_openid) {
		addParam("hs_openid", hs_openid);
	}

	/** 查询类型 */
	public void setQueryType(String queryType) {
		addParam("query_type", queryType);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {
		JSONArray data = json.getJSONArray("data");
		// Jackson reads the array's string form. A key missing from an entry leaves that property
		// null. records stays null until a response has been parsed.
		records = mapper2.readValue(data.toString(), GoldRecord[].class);
	}

	public GoldRecord[] getRecords() {
		return records;
	}

	/**
	 * A bean for one ledger row that Jackson fills through its annotated fields. Being a static
	 * nested class with an implicit no-argument constructor lets the mapper create instances
	 * without an outer packet. Every value, including the coin count, is kept as a string.
	 */
	public static class GoldRecord {
		/** 金币流水记录创建日期 */
		@JsonProperty(value = "create_datetime")
		private String createDatetime;
		/** 奖品种类id */
		@JsonProperty(value = "gift_num")
		private String giftNum;
		/** 奖品种类 */
		@JsonProperty(value = "gift_type")
		private String giftType;
		/** 金币数 */
		@JsonProperty(value = "income_gold")
		private String incomeGold;
		/** 流水类型 */
		@JsonProperty(value = "income_type")
		private String incomeType;
		
		public String getCreateDatetime() {
			return createDatetime;
		}
		public String getGiftNum() {
			return giftNum;
		}
		public String getGiftType() {
			return giftType;
		}
		public String getIncomeGold() {
			return incomeGold;
		}
		public String getIncomeType() {
			return incomeType;
		}
		public void setCreateDatetime(String createDatetime) {
			this.createDatetime = createDatetime;
		}
		public void setGiftNum(String giftNum) {
			this.giftNum = giftNum;
		}
		public void setGiftType(String giftType) {
			this.giftType = giftType;
		}
		public void setIncomeGold(String incomeGold) {
			this.incomeGold = incomeGold;
		}
		public void setIncomeType(String incomeType) {
			this.incomeType = incomeType;
		}
	}
}
