/*
 * Requests the queryShareStruPage action with page number "0" and reads one ShareStructure
 * snapshot. The snapshot holds total and tradable shares, top-ten holdings, overlap and end date.
 * parseData calls the parent parse, then binds only element 0 of items through fromJson when items
 * is non-empty; later elements are ignored. Only the no-argument constructor sets the page number.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 股本类型
 */
public class ShareStructurePage extends StockPagePacket {

	public static class ShareStructure {
		@JsonProperty(value = "totalShares")
		private String totalShares;

		@JsonProperty(value = "tradableShare")
		private String tradableShare;

		@JsonProperty(value = "top10Outhold")
		private String top10Outhold;

		@JsonProperty(value = "top10Hold")
		private String top10Hold;

		@JsonProperty(value = "overlap")
		private String overlap;

		@JsonProperty(value = "endDate")
		private String endDate;

		public String getTotalShares() {
			return totalShares;
		}

		public String getTradableShare() {
			return tradableShare;
		}

		public String getTop10Outhold() {
			return top10Outhold;
		}

		public String getTop10Hold() {
			return top10Hold;
		}

		public String getOverlap() {
			return overlap;
		}

		public String getEndDate() {
			return endDate;
		}

	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		if (items != null && items.length() > 0) {
			JSONObject json = (JSONObject) items.get(0);
			shareStructure = StockPagePacket.fromJson(json.toString(),
					ShareStructure.class);
		}
	}

	private ShareStructure shareStructure;

	public ShareStructure getShareStructure() {
		return shareStructure;
	}

	public ShareStructurePage() {
		super("queryShareStruPage");
		// Called after super, so this "0" replaces any page number the parent constructor may have
		// set.
		setPageNo("0");
	}

	public ShareStructurePage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}
}
