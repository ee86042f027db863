/*
 * Builds a PDF download path by substituting placeholders in a template, pushing the partly filled
 * path to the action after each substitution. parseData is empty, so no reply content is stored.
 */
package com.wellebex.winner.packet.web.info;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

public class PdfDownloadPacket extends ListBasePacket {
	/**
	 * Holds the path in progress; for example, setFuncId("7") changes "f_funcId" to "7" and leaves
	 * the other placeholders in place until their setters run.
	 */
	private String pdfTemplate = "pdf/download/f_funcId/f_fullcode/f_pdfid.pdf";

	public PdfDownloadPacket() {
		super("");
		
		setAction(pdfTemplate);
	}

	public PdfDownloadPacket(HttpResponse2 response) {
		super(response);
	}

	public void setFuncId(String funcId){
		pdfTemplate=pdfTemplate.replace("f_funcId", funcId);
		setAction(pdfTemplate);
	}
	
	public void setFullCode(String fullCode){
		pdfTemplate=pdfTemplate.replace("f_fullcode", fullCode);
		setAction(pdfTemplate);
	}
	
	public void setPdfId(String pdfId){
		pdfTemplate=pdfTemplate.replace("f_pdfid", pdfId);
		setAction(pdfTemplate);
	}
	@Override
	protected void parseData(JSONObject json) throws JSONException {
		
	}
}
