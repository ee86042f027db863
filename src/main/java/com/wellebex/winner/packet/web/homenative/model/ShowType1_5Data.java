/*
 * Category model for items with a title, digest, position, hot content, up to four images, an
 * author block, a stock list and a target URL. setIndexShowType must be called before setContent,
 * because setContent reads that value to choose the size query added to imgUrl. setContent fills
 * the parent fields first, then its own, and marks an incomplete author block with pointNum = -1.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示类型1-5数据
 *
 */
public class ShowType1_5Data extends HomeItemCategoryData implements Serializable {

	private static final long serialVersionUID = 3691326095290010712L;
	
	private int id;
	private String title;//标题
	private String digest;//摘要
	private String position;//仓位描述
	private String hotContent;//热点内容
	private String imgUrl;
	private String img1Url;//关联图片1
	private String img2Url;//关联图片2
	private String img3Url;//关联图片3
	private String hsOpenid;
	private String portraitUrl; //头像
	private String userAlias; //昵称
	private int pointNum;//点赞数
	private List<StockData> stockList;//股票列表
	private String itemHsUrl; //跳转地址
	
	/**
	 * Separate from the parent's private indexShowType, which setContent fills from JSON. Only
	 * setIndexShowType sets this one, and it stays 0 if never called.
	 */
	private int indexShowType;
	/**
	 * 决定imgUrl后追加的尺寸参数
	 * @param indexShowType
	 */
	public void setIndexShowType(int indexShowType) {
		this.indexShowType = indexShowType;
	}
	
	@Override
	public void setContent(JSONObject jsonObj) throws JSONException {
		super.setContent(jsonObj);
		if (jsonObj.has("id"))
			id = jsonObj.getInt("id");
		if (jsonObj.has("title"))
			title = jsonObj.getString("title");
		if (jsonObj.has("digest"))
			digest = jsonObj.getString("digest");
		if (jsonObj.has("position"))
			position = jsonObj.getString("position");
		if (jsonObj.has("hotContent"))
			hotContent = jsonObj.getString("hotContent");
		if (jsonObj.has("imgUrl")) {
			String size = "";
			// Types 1, 2 and 3 add "?w=140&h=140" and type 4 adds "?w=690&h=216". Any other value,
			// including the default 0, leaves the URL bare.
			switch (indexShowType) {
				case 1:
				case 2:
				case 3:
					size = "?w=140&h=140";
					break;
				case 4:
					size = "?w=690&h=216";
					break;
			}
			imgUrl = jsonObj.getString("imgUrl") + size;
		}
		// The three related images get "?w=220&h=164" regardless of indexShowType.
		if (jsonObj.has("img1Url"))
			img1Url = jsonObj.getString("img1Url") + "?w=220&h=164";
		if (jsonObj.has("img2Url"))
			img2Url = jsonObj.getString("img2Url") + "?w=220&h=164";
		if (jsonObj.has("img3Url"))
			img3Url = jsonObj.getString("img3Url") + "?w=220&h=164";
		if (jsonObj.has("itemHsUrl"))
			itemHsUrl = jsonObj.getString("itemHsUrl");
		if (jsonObj.has("userAlias"))
			userAlias = jsonObj.getString("userAlias");
		
		// pointNum becomes -1 when pointNum, portraitUrl or userAlias is missing, or when either
		// string is blank. The has checks come first, so the short-circuit reaches getString only
		// when all three keys exist.
		if (!jsonObj.has("pointNum")
				|| !jsonObj.has("portraitUrl")
				|| !jsonObj.has("userAlias")
				|| WinnerUtils.isBlankString(jsonObj.getString("portraitUrl"))
				|| WinnerUtils.isBlankString(jsonObj.getString("userAlias"))
				) {
			pointNum = -1; //缺少昵称、头像或点赞数时点赞数置为-1
		}
		if (jsonObj.has("hsOpenid"))
			hsOpenid = jsonObj.getString("hsOpenid");
		// On a fresh instance pointNum is still 0 unless it was just marked -1, so a complete
		// author block reads the real count.
		if (pointNum != -1) {
			pointNum = jsonObj.getInt("pointNum");
		}
		if (jsonObj.has("portraitUrl"))
			portraitUrl = jsonObj.getString("portraitUrl") + "?w=40&h=40";
		if (jsonObj.has("userAlias"))
			userAlias = jsonObj.getString("userAlias");
		
		
		if (jsonObj.has("stockList")) {
			JSONArray stockArr = jsonObj.getJSONArray("stockList");
			// An absent or empty stockList leaves the list null. Each element is read with
			// getString for stockCode and stockName without a has check.
			if (stockArr.length() > 0) {
				stockList = new ArrayList<StockData>();
				for (int j = 0;j < stockArr.length();j++) {
					StockData sd = new StockData();
					sd.setStockCode(stockArr.getJSONObject(j).getString("stockCode"));
					sd.setStockName(stockArr.getJSONObject(j).getString("stockName"));
					stockList.add(sd);
				}
			}
		}
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDigest() {
		return digest;
	}

	public String getPosition() {
		return position;
	}

	public String getHotContent() {
		return hotContent;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImg1Url() {
		return img1Url;
	}

	public String getImg2Url() {
		return img2Url;
	}

	public String getImg3Url() {
		return img3Url;
	}

	public String getHsOpenid() {
		return hsOpenid;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public int getPointNum() {
		return pointNum;
	}

	public List<StockData> getStockList() {
		return stockList;
	}

	public String getItemHsUrl() {
		return itemHsUrl;
	}
}
