/*
 * General sort request for quote lists. Callers set the market type, sort field, direction, paging
 * window and fields through setters that each add one named parameter. parseData stores the whole
 * reply for getResponse.
 */
package com.wellebex.winner.packet.web.quote;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.LegacyWebPacket;

public class SortPacket extends LegacyWebPacket {

    private JSONObject response;

    public JSONObject getResponse() {
        return response;
    }

    public SortPacket() {
        super("quote/v1/sort");
    }

	/**
	 * Takes a request path instead of the default sort path; BlockSortPacket passes its own path
	 * through here.
	 */
	public SortPacket(String code) {
		super(code);
	}

	public SortPacket(HttpResponse2 httpResponse2) {
        super(httpResponse2);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
        response = json;
    }

    public void setEnHqTypeCode(String hqTypeCode) {
        addParam("en_hq_type_code", hqTypeCode);
    }

    public void setSortFieldName(String sortFieldName) {
        addParam("sort_field_name", sortFieldName);
    }


    public void setSortType(String sort_type) {
        addParam("sort_type", sort_type);
    }

    public void setDataCount(String dataCount) {
        addParam("data_count", dataCount);
    }

    public void setStartPos(String startPos) {
        addParam("start_pos", startPos);
    }

    /**
     * Several values go under one key through addParams.
     */
    public void setFields(String[] fields) {
        addParams("fields", fields);
    }

    public void setSpecialMarker(String special_marker) {
        addParam("special_marker", special_marker);
    }

    public void setProdCode(String prod_code){addParam("prod_code",prod_code);}
}
