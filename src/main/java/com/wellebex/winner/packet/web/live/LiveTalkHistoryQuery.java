/*
 * Builds a live-talk history request from a fixed code string and raw body. The setters collect
 * the query parameters. parseData turns the response's "data" array into LiveTalk objects, each
 * with at most one nested reply. The response constructor hands the HttpResponse2 to LiveRequest,
 * and getTalks returns whatever parseData has built.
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

public class LiveTalkHistoryQuery extends LiveRequest {

    /**
     * Null until parseData finds a data array. An empty array gives an empty list here, while
     * LiveTalkQuery leaves its list null in that case.
     */
    private List<LiveTalk> talks;

    public LiveTalkHistoryQuery() {
        super("812060");
        setRawBody("live812060");
    }

    public LiveTalkHistoryQuery(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        JSONArray talkList = JsonUtils2.getJSONArray(data, "data");
        if (null != talkList) {
            // The list is created before the loop, so a response with "data": [] yields a list of
            // size 0 rather than null.
            talks = new ArrayList<LiveTalk>();
            for (int i = 0; i < talkList.length(); i++) {
                JSONObject talkObject = talkList.getJSONObject(i);
                LiveTalk talk = parseTalk(talkObject);
                // reply_comment is looked up only on the top-level talk object.
                JSONObject replyObject = JsonUtils2.getJSONObject(talkObject, "reply_comment");
                // Same rule as the live query: a reply needs replyObject.length() above zero.
                if (null != replyObject && replyObject.length() > 0) {
                    // parseTalk never reads reply_comment, so only one level of reply is kept, and
                    // a reply's own reply_comment is dropped.
                    talk.setReplyComment(parseTalk(replyObject));
                }
                talks.add(talk);
            }
        }
    }

    /**
     * Copies ten string fields by key into a new LiveTalk. The same mapping is used for the
     * top-level talk and for its reply.
     */
    private LiveTalk parseTalk(JSONObject talkObject) {
        LiveTalk talk = new LiveTalk();
        talk.setPortraitUrl(JsonUtils2.getString(talkObject, "portrait_url"));
        talk.setNickname(JsonUtils2.getString(talkObject, "nickname"));
        talk.setJobVerifyStatus(JsonUtils2.getString(talkObject, "job_verify_status"));
        talk.setContent(JsonUtils2.getString(talkObject, "content"));
        talk.setContentId(JsonUtils2.getString(talkObject, "content_id"));
        talk.setCreateDatetime(JsonUtils2.getString(talkObject, "create_datetime"));
        talk.setHsOpenid(JsonUtils2.getString(talkObject, "hs_openid"));
        talk.setPicUrl(JsonUtils2.getString(talkObject, "pic_url"));
        talk.setRole(JsonUtils2.getString(talkObject, "role"));
        talk.setStatus(JsonUtils2.getString(talkObject, "status"));
        return talk;
    }

    /**
     * Each setter adds one request parameter through addParam and passes the value unchanged.
     */
    public void setHsOpenid(String hsOpenid) {
        addParam("hs_openid", hsOpenid);
    }

    public void setLiveId(String liveId) {
        addParam("live_id", liveId);
    }

    public void setContentId(String contentId) {
        addParam("content_id", contentId);
    }

    public void setStartTime(String startTime) {
        addParam("start_time", startTime);
    }

    /**
     * Returns null before parseData runs or when the response had no data array.
     */
    public List<LiveTalk> getTalks() {
        return talks;
    }
}
