/*
 * Fetches one live entry. The no-argument constructor sets function code 812056 and raw body
 * live812056, and setLiveId adds the live_id parameter. parseData turns the response's data object
 * into a single LiveInfo, which getLive returns. Pictures come from the pic_urls array, and a
 * quoted comment is attached only when quote_comment is present and non-empty.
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

public class LiveDetailRequest extends LiveRequest {

    /**
     * Stays null until parseData sees a non-null data object. A parse that skips the block leaves
     * any earlier value untouched.
     */
    private LiveInfo live;


    public LiveDetailRequest() {
        super("812056");
        setRawBody("live812056");
    }

    public LiveDetailRequest(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        JSONObject jObject = JsonUtils2.getJSONObject(jsonObject, "data");
        if (jObject != null) {
            // live is assigned before the fields are read, so if a later read throws, live holds a
            // partially filled object.
            live = new LiveInfo();
            live.setTag(JsonUtils2.getString(jObject,"tag"));
            live.setContent(jObject.getString("content"));
            live.setContentId(jObject.getString("content_id"));
            live.setCreateDatetime(jObject.getString("create_datetime"));
            live.setLiveId(JsonUtils2.getString(jObject,"live_id"));
            live.setLiveName(JsonUtils2.getString(jObject,"live_name"));
            live.setHsOpenid(jObject.getString("hs_openid"));
            live.setNickname(jObject.getString("nickname"));
            live.setStatus(jObject.getString("status"));
            // Title, praise flag and digest are fixed to empty strings here instead of being read,
            // while the list requests read praise_flag and digest from each entry.
            live.setTitle("");
            live.setType(jObject.getString("type"));
            live.setUpdateDatetime(jObject.getString("update_datetime"));
            JSONArray urlArray = jObject.getJSONArray("pic_urls");
            // Order of pic_urls is kept, and an empty array yields an empty list rather than null.
            List<String> urls = new ArrayList<String>(urlArray.length());
            for (int i=0; i<urlArray.length(); i++) {
                urls.add(urlArray.getString(i));
            }
            live.setPicUrls(urls);
            live.setPraiseNum(JsonUtils2.getString(jObject,"praise_num"));
            live.setPraiseFlag("");
            live.setDigest("");

            JSONObject commentObj = JsonUtils2.getJSONObject(jObject, "quote_comment");
            // A missing or empty quote_comment object leaves quoteComment null, so callers must
            // check it before use.
            if (commentObj != null && commentObj.length() > 0) {
                LiveQuoteComment comment = new LiveQuoteComment();
                comment.setContent(JsonUtils2.getString(commentObj,"content"));
                comment.setCommentId(JsonUtils2.getString(commentObj,"comment_id"));
                comment.setHsOpenid(JsonUtils2.getString(commentObj,"hs_openid"));
                comment.setJobVerifyStatus(JsonUtils2.getString(commentObj,"job_verify_status"));
                comment.setNickname(JsonUtils2.getString(commentObj,"nickname"));
                comment.setPicUrl(JsonUtils2.getString(commentObj,"pic_url"));
                comment.setPortraitUrl(JsonUtils2.getString(commentObj,"portrait_url"));
                live.setQuoteComment(comment);
            }
        }
    }

    /**
     * 直播ID
     * @param liveId
     */
    public void setLiveId(String liveId) {
        addParam("live_id", liveId);
    }

    public LiveInfo getLive() {
        return live;
    }
}
