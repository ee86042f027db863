/*
 * Loads one page of home feed rows from index/v2/getPublishPage into a HomeItemsData holding
 * maxId, paging fields and a row list. Requests carry pageNo, pageSize and maxId as strings. For
 * each row, parseRow decodes the content field, which is itself JSON text, and picks a wrapper
 * class by its indexShowType. A new layout therefore needs a new case and model class there.
 * getHomeItems is null until parsing has run.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.HomeItemsData;
import com.wellebex.winner.packet.web.homenative.model.HomeRowData;
import com.wellebex.winner.packet.web.homenative.model.ShowType10Data;
import com.wellebex.winner.packet.web.homenative.model.ShowType11Data;
import com.wellebex.winner.packet.web.homenative.model.ShowType1_5Data;
import com.wellebex.winner.packet.web.homenative.model.ShowType6Data;
import com.wellebex.winner.packet.web.homenative.model.ShowType7Data;
import com.wellebex.winner.packet.web.homenative.model.ShowType8Data;
import com.wellebex.winner.packet.web.homenative.model.ShowType9Data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取发布信息页
 *
 */
public class GetPublishPagePacket extends HomeBasePacket
{
	private HomeItemsData homeItems;
	
	public GetPublishPagePacket()
	{
		super("index/v2/getPublishPage");
	}
	
	public GetPublishPagePacket(HttpResponse2 response)
	{
		super(response);
	}

	@Override
	protected void parseData(JSONObject resultObj) throws JSONException, IOException
	{
		parsePage(resultObj);
	}
	
	public void parsePage(JSONObject resultObj) throws JSONException, IOException
	{
		homeItems = new HomeItemsData();
		JSONObject dataObj = resultObj.getJSONObject("data");
		homeItems.setMaxId(dataObj.getInt("maxId"));
		
		JSONObject page = dataObj.getJSONObject("page");
		homeItems.setPageNo(page.getInt("pageNo"));
		homeItems.setPageSize(page.getInt("pageSize"));
		// total is optional in the page object; when it is absent setTotal is never called and
		// HomeItemsData keeps its own default.
		if (page.has("total"))
		{
			homeItems.setTotal(page.getInt("total"));
		}
		
		JSONArray rows = page.getJSONArray("rows");
		List<HomeRowData> rowList = new ArrayList<HomeRowData>();
		homeItems.setRows(rowList);
		
		// Rows are kept in server order, one HomeRowData per element.
		for (int i = 0; i < rows.length(); i++) 
		{
			JSONObject row = rows.getJSONObject(i);
			rowList.add(parseRow(row));
		}
	}

	/**
	 * id and order come from the row itself; everything else comes from the nested content object
	 * parsed from the row's content string.
	 */
	private HomeRowData parseRow(JSONObject row) throws JSONException, IOException 
	{
		HomeRowData homeRowData = new HomeRowData();
		
		homeRowData.setId(row.getInt("id"));
		homeRowData.setOrder(row.getInt("order"));
		
		// the row content arrives as a JSON string
		JSONObject content = new JSONObject(row.getString("content"));
		int indexShowType = content.getInt("indexShowType");
		// For example, indexShowType 3 gives a ShowType1_5Data with 3 recorded, 7 gives
		// ShowType7Data, and 0, 12 or a negative value fall through to HomeItemCategoryData.
		switch (indexShowType) 
		{
			// Types 1 to 5 share one wrapper, which is why only this branch stores indexShowType;
			// the other wrappers are told apart by their class alone.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				ShowType1_5Data showType1_5Data = new ShowType1_5Data();
				showType1_5Data.setIndexShowType(indexShowType);
				showType1_5Data.setContent(content);
				homeRowData.setContent(showType1_5Data);
				break;
			case 6:
				ShowType6Data showType6Data = new ShowType6Data();
				showType6Data.setContent(content);
				homeRowData.setContent(showType6Data);
				break;
			case 7:
				ShowType7Data showType7Data = new ShowType7Data();
				showType7Data.setContent(content);
				homeRowData.setContent(showType7Data);
				break;
			case 8:
				ShowType8Data showType8Data = new ShowType8Data();
				showType8Data.setContent(content);
				homeRowData.setContent(showType8Data);
				break;
			case 9:
				ShowType9Data showType9Data = new ShowType9Data();
				showType9Data.setContent(content);
				homeRowData.setContent(showType9Data);
				break;
			case 10:
				ShowType10Data showType10Data = new ShowType10Data();
				showType10Data.setContent(content);
				homeRowData.setContent(showType10Data);
				break;
			case 11:
				ShowType11Data showType11Data = new ShowType11Data();
				showType11Data.setContent(content);
				homeRowData.setContent(showType11Data);
				break;
			// Catches every value not listed above, so no row is dropped for an unknown type.
			default:
				HomeItemCategoryData categoryData = new HomeItemCategoryData();
				categoryData.setContent(content);
				homeRowData.setContent(categoryData);
				break;
		}
		
		return homeRowData;
	}
	
	
	/**
	 * These take string values, unlike GetPublishInfoPacket.setMaxId, which takes an int.
	 */
	public void setPageNo(String pageNo) 
	{
		addParam("pageNo", pageNo);
	}
	
	public void setPageSize(String pageSize)
	{
		addParam("pageSize", pageSize);
	}
	
	public void setMaxId(String maxId) 
	{
		addParam("maxId", maxId);
	}
	
	public HomeItemsData getHomeItems() 
	{
		return homeItems;
	}
}
