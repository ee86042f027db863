/*
 * Turns the raw string returned by a payment call into a status, a message, and optionally a
 * result text and agreement number. Input containing both "ret_code" and "ret_msg" is read as
 * JSON, and its code is mapped to one of the three STATUS constants. Any other input is read as
 * semicolon-separated key={value} pairs. Empty or null input leaves every field null.
 */
package com.wellebex.winner.pay;

import android.text.TextUtils;

import com.wellebex.winner.json.JSONObject;

public class PayResult {
	/**
	 * 支付结果
	 */
	private String resultStatus;
	/**
	 * 支付结果说明
	 */
	private String memo;

	private String result;

    private String agreementNo;

	/**
	 * ret_code 0000	成功	00000
	 * ret_code 2008	处理中	00001
	 * 其他	失败	00002
	 */
    public static final String STATUS_SUCCESS = "00000";
    public static final String STATUS_PROCESSING = "00001";
    public static final String STATUS_FAILED = "00002";

	public PayResult(String rawResult) {

		if (TextUtils.isEmpty(rawResult))
			return;
        if(rawResult.contains("ret_code") && rawResult.contains("ret_msg")){
            try {
                JSONObject obj = new JSONObject(rawResult);
                String ret_code = obj.optString("ret_code");
                if(ret_code.equals("0000")){
                    resultStatus = STATUS_SUCCESS;
                }else if(ret_code.equals("2008")){
                    resultStatus = STATUS_PROCESSING;
                }else{
                    resultStatus = STATUS_FAILED;
                }
                memo = obj.optString("ret_msg");
                // agreementNo is the empty string when the key "agreemontNo" is absent, and stays
                // null when the JSON branch is not taken.
                agreementNo = obj.has("agreemontNo") ? obj.optString("agreemontNo") : "";
            } catch (Exception e) {
                // Unparseable JSON is reported as still processing, not failed.
                resultStatus = STATUS_PROCESSING;
                memo = "支付中";
            }
        } else {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                // resultStatus is tested before result because a "resultStatus" pair also starts
                // with "result" and would otherwise be stored as result.
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
                else if (resultParam.startsWith("result")) {
                    result = gatValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = gatValue(resultParam, "memo");
                }
            }
        }
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}

	/**
	 * Takes the text between the key's "={" and the last "}" in the pair, so "memo={ok}" with key
	 * memo gives "ok".
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

    public String getAgreementNo() {
        return agreementNo;
    }

}
