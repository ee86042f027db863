/*
 * Requests a company's basic information and keeps only the first returned row, mapped to a
 * CompanyInfo bean. The constructor asks for page 0 with ten rows; on the response side, the base
 * class fills items before this class reads it.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 基本资料
 */
public class CompanyInfoPacket extends StockPagePacket {

    private CompanyInfo info;
    
    public CompanyInfoPacket() {
        super("queryCompanyInfo");
        
        // setPageSize repeats the base default of 10. Both calls write to the same params map, so
        // the last value set for a key is the one sent.
        setPageNo("0");
        setPageSize("10");
    }
    
    public CompanyInfoPacket(HttpResponse2 response) {
        super(response);
    }
    
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        super.parseData(jsonObject);
        
        // With no rows, info stays null, so getInfo can return null even when errorCode is 0.
        if (items != null && items.length() > 0) {
            JSONObject item = (JSONObject) items.get(0);
            info = mapper.readValue(item.toString(), CompanyInfo.class);
        }
    }

    public CompanyInfo getInfo() {
        return info;
    }

    // 基本资料信息实体类
    public static class CompanyInfo {

        @JsonProperty("companyName")
        private String companyName;

        @JsonProperty("establishDate")
        private String establishDate;

        @JsonProperty("industryName")
        private String industryName;

        @JsonProperty("regAddress")
        private String regAddress;

        @JsonProperty("webSite")
        private String webSite;

        @JsonProperty("contactTel")
        private String contactTel;
        
        private String remark;

        public String getCompanyName() {
            return companyName;
        }

        public String getEstablishDate() {
            return establishDate;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getRegAddress() {
            return regAddress;
        }

        public String getWebSite() {
            return webSite;
        }

        public String getRemark() {
            return remark;
        }
        
        public String getContactTel() {
            return contactTel;
        }
    }
}
