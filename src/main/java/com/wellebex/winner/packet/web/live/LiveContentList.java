/*
 * Requests the content items of a live room by function 812022, using the room, user, type, limit
 * and content id set through the setters. parseData walks the reply's "data" array and drops items
 * whose status is "2" or whose tag is "1". Each remaining item becomes a LiveInfo, with its
 * picture list and any quoted comment attached. Each parse builds a new list, which getContents
 * returns.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看直播间实事.
 *
 */
public class LiveContentList extends LiveRequest {
	
	/**
	 * Null until parseData runs. After a parse it holds only the kept items, in reply order.
	 */
	private List<LiveInfo> contents;
	
	/**
	 * 设置直播间ID
	 * @param liveId
	 */
	public void setLiveId(String liveId) {
		addParam("live_id", liveId);
	}
	
	/**
	 * 设置用户ID.
	 * 
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}
	
	/**
	 * 设置类型.
	 * 
	 * @param type
	 */
	public void setType(String type) {
		addParam("type", type);
	}
	
	/**
	 * 设置返回个数.
	 * 
	 * @param limit
	 */
	public void setLimit(String limit) {
		addParam("limit", limit);
	}
	
	/**
	 * 设置实事内容ID.
	 * 
	 * @param contentId
	 */
	public void setContentId(String contentId) {
		addParam("content_id", contentId);
	}
	
	public LiveContentList() {
		super("812022");
		this.setRequestTag("live812022");
	}
	
	public LiveContentList(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
		
		//获取返回数据
		JSONArray contentList = responseJson.getJSONArray("data");
		// Capacity is the full array length, but skipped items can leave the list shorter. For
		// statuses "1","2","1" with tags "0","0","1", only the first item is added.
		contents = new ArrayList<LiveInfo>(contentList.length());
		//遍历实事
		for(int i=0; i<contentList.length(); i++) {
			//获取一条直播间实事信息
			JSONObject content = contentList.getJSONObject(i);
			//状态
			String status = content.getString("status");
			String tag = JsonUtils2.getString(content, "tag");
			//跳过状态为2或tag为1的实事
			if (status.equals("2") || tag.equals("1")) {
				// Dropped items are skipped before any LiveInfo is built, so their other fields,
				// picture list and quote are never read.
				continue;
			}
			LiveInfo info = new LiveInfo();
			info.setTag(tag);
			info.setContent(content.getString("content"));
			info.setContentId(content.getString("content_id"));
			info.setCreateDatetime(content.getString("create_datetime"));
			info.setLiveId(JsonUtils2.getString(content, "live_id"));
			info.setLiveName(JsonUtils2.getString(content, "live_name"));
			info.setHsOpenid(content.getString("hs_openid"));
			//昵称
			info.setNickname(content.getString("nickname"));
			//状态
			info.setStatus(status);
			info.setTitle(content.getString("title"));
			info.setType(content.getString("type"));
			info.setUpdateDatetime(content.getString("update_datetime"));
			//解析图片地址列表
			JSONArray picUrliList = content.getJSONArray("pic_urls");
			// The pic_urls strings are copied one by one in reply order. An empty array gives an
			// empty list, not null.
			List<String> picUrls = new ArrayList<String>(picUrliList.length());
			for(int j=0; j<picUrliList.length(); j++) {
				picUrls.add(picUrliList.getString(j));
			}
			info.setPicUrls(picUrls);
			info.setPraiseNum(JsonUtils2.getString(content, "praise_num"));
			info.setPraiseFlag(JsonUtils2.getString(content, "praise_flag"));
			info.setDigest(JsonUtils2.getString(content, "digest"));
			
			// quote_comment becomes a LiveQuoteComment only when the object is present and has at
			// least one key. Otherwise the item's quote stays unset.
			JSONObject quoteObject = JsonUtils2.getJSONObject(content, "quote_comment");
			if (quoteObject != null && quoteObject.length() > 0) {
				LiveQuoteComment quote = new LiveQuoteComment();
				quote.setContent(JsonUtils2.getString(quoteObject, "content"));
				quote.setCommentId(JsonUtils2.getString(quoteObject, "comment_id"));
				quote.setHsOpenid(JsonUtils2.getString(quoteObject, "hs_openid"));
				quote.setJobVerifyStatus(JsonUtils2.getString(quoteObject, "job_verify_status"));
				quote.setNickname(JsonUtils2.getString(quoteObject, "nickname"));
				quote.setPicUrl(JsonUtils2.getString(quoteObject, "pic_url"));
				quote.setPortraitUrl(JsonUtils2.getString(quoteObject, "portrait_url"));
				
				info.setQuoteComment(quote);
			}
			contents.add(info);
		}
		
	}
	
	public List<LiveInfo> getContents() {
		return contents;
	}
}
