/*
 * Requests the queryLeaHoldingChangePage action and maps each element of the parsed items array to
 * a LeaderHoldingChange row. A row holds name, change type, change number, equity ratio and end
 * date. No parsePage override appears here, so items are what the parent's parsing produced.
 * parseData binds them all through fromJson without filtering or sorting, and
 * getLeaderHoldingChanges returns null before parsing.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 高管持股变化分页
 */
public class LeaderHoldingChangePage extends StockPagePacket {

	public static class LeaderHoldingChange {
		@JsonProperty(value = "leaderName")
		private String leaderName;

		@JsonProperty(value = "changeType")
		private String changeType;

		@JsonProperty(value = "changeNum")
		private String changeNum;

		@JsonProperty(value = "totalEquityRatio")
		private String totalEquityRatio;

		@JsonProperty(value = "endDate")
		private String endDate;

		public String getLeaderName() {
			return leaderName;
		}

		public String getChangeType() {
			return changeType;
		}

		public String getChangeNum() {
			return changeNum;
		}

		public String getTotalEquityRatio() {
			return totalEquityRatio;
		}

		public String getEndDate() {
			return endDate;
		}

	}

	public LeaderHoldingChangePage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public LeaderHoldingChangePage() {
		super("queryLeaHoldingChangePage");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		// Maps the whole array in one call; rows keep the order they had in items.
		items10 = StockPagePacket.fromJson(items.toString(), LeaderHoldingChange[].class);
	}

	private LeaderHoldingChange[] items10;

	public LeaderHoldingChange[] getLeaderHoldingChanges() {
		return items10;
	}
}
