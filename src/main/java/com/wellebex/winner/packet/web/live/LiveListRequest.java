/*
 * Fetches a list of live entries with function code 812021, narrowed by the live_id, hs_openid,
 * type, limit and update_time parameters. parseData walks the data array in order and skips any
 * entry tagged "1". Each other entry becomes a LiveInfo with its pictures and optional quoted
 * comment, and getLives returns the result.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间
 * 
 * 
 */
public class LiveListRequest extends LiveRequest {

	/**
	 * Null until parseData runs; each parse replaces it with a new list.
	 */
	private List<LiveInfo> lives;

	public LiveListRequest() {
		super("812021");
		setRawBody("live812021");
	}

	public LiveListRequest(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
		JSONArray jsonArray = jsonObject.getJSONArray("data");
		// Capacity is the raw array length, an upper bound since tagged entries are skipped. For
		// example, three entries with the second tagged "1" give a list of two.
		lives = new ArrayList<LiveInfo>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jObject = jsonArray.getJSONObject(i);
			String opt = JsonUtils2.getString(jObject,"tag");
			// The skip happens before any other field is read, so a skipped entry need not carry
			// the other keys.
			if (opt.equals("1")) continue; // 标识为 1 的记录不加入列表
			LiveInfo l = new LiveInfo();
			l.setTag(opt);
			l.setContent(jObject.getString("content"));
			l.setContentId(jObject.getString("content_id"));
			l.setCreateDatetime(jObject.getString("create_datetime"));
			l.setLiveId(JsonUtils2.getString(jObject,"live_id"));
			l.setLiveName(JsonUtils2.getString(jObject,"live_name"));
			l.setHsOpenid(jObject.getString("hs_openid"));
			l.setNickname(jObject.getString("nickname"));
			l.setStatus(jObject.getString("status"));
			// Unlike the detail request, title is read from each entry here.
			l.setTitle(jObject.getString("title"));
			l.setType(jObject.getString("type"));
			l.setUpdateDatetime(jObject.getString("update_datetime"));
			JSONArray urlArray = jObject.getJSONArray("pic_urls");
			List<String> urls = new ArrayList<String>(urlArray.length());
			for (int j = 0; j < urlArray.length(); j++) {
				urls.add(urlArray.getString(j));
			}
			l.setPicUrls(urls);


			l.setPraiseNum(JsonUtils2.getString(jObject,"praise_num"));
			l.setPraiseFlag(JsonUtils2.getString(jObject,"praise_flag"));
			l.setDigest(JsonUtils2.getString(jObject,"digest"));

			// An absent or empty quote_comment leaves quoteComment null on that entry.
			JSONObject commentObj = JsonUtils2.getJSONObject(jObject, "quote_comment");
			if (commentObj != null && commentObj.length() > 0) {
				LiveQuoteComment comment = new LiveQuoteComment();
				comment.setContent(JsonUtils2.getString(commentObj,"content"));
				comment.setCommentId(JsonUtils2.getString(commentObj,"comment_id"));
				comment.setHsOpenid(JsonUtils2.getString(commentObj,"hs_openid"));
				comment.setJobVerifyStatus(JsonUtils2.getString(commentObj,"job_verify_status"));
				comment.setNickname(JsonUtils2.getString(commentObj,"nickname"));
				comment.setPicUrl(JsonUtils2.getString(commentObj,"pic_url"));
				comment.setPortraitUrl(JsonUtils2.getString(commentObj,"portrait_url"));
				l.setQuoteComment(comment);
			}

			lives.add(l);
		}
	}

	public void setLiveId(String liveId) {
		addParam("live_id", liveId);
	}

    public void setHsOpenid(String userId) {
        addParam("hs_openid", userId);
    }

    public void setType(String type) {
        addParam("type", type);
    }

    /**
     * limit and update_time are sent as strings exactly as passed.
     */
    public void setLimit(String limit) {
        addParam("limit", limit);
    }

    public void setUpdateTime(String updateTime) {
        addParam("update_time", updateTime);
    }

    public List<LiveInfo> getLives() {
		return lives;
	}
}
