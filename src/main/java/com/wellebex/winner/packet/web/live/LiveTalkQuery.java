/*
 * Builds a live-talk request from a fixed code string and raw body. Setters add hs_openid,
 * live_id, content_id and limit parameters. parseData maps each element of the response's "data"
 * array to a LiveTalk, attaching at most one nested reply. The list is created lazily on the first
 * element, so getTalks can return null even after a successful parse.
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

public class LiveTalkQuery extends LiveRequest {

    /**
     * Stays null until the first element is parsed, so a missing data array and an empty one both
     * leave getTalks returning null.
     */
    private List<LiveTalk> talks;

    public LiveTalkQuery() {
        super("812044");
        setRawBody("live812044");
    }

    public LiveTalkQuery(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        JSONArray talkList = JsonUtils2.getJSONArray(data, "data");
        if (talkList != null) {
            for (int i = 0; i < talkList.length(); i++) {
                JSONObject talkObject = talkList.getJSONObject(i);
                LiveTalk talk = parseTalk(talkObject);
                JSONObject replyObject = JsonUtils2.getJSONObject(talkObject, "reply_comment");
                // A reply is attached only when reply_comment is present and replyObject.length() is
                // above zero.
                if (replyObject != null && replyObject.length() > 0) {
                    talk.setReplyComment(parseTalk(replyObject));
                }
                // Lazy creation: for "data": [] the loop body never runs and talks stays null. For
                // two elements the list is built on the first pass and ends up holding both.
                if (talks == null) {
                    talks = new ArrayList<>();
                }
                talks.add(talk);
            }
        }
    }

    /**
     * Reads ten string fields by key. It ignores reply_comment, so a reply's own nested reply is
     * not parsed.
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

    public void setHsOpenid(String hsOpenid) {
        addParam("hs_openid", hsOpenid);
    }

    public void setLiveId(String liveId) {
        addParam("live_id", liveId);
    }

    public void setContentId(String contentId) {
        addParam("content_id", contentId);
    }

    /**
     * The limit is sent as a string, and this code makes no numeric check.
     */
    public void setLimit(String limit) {
        addParam("limit", limit);
    }

    /**
     * Callers must allow for null, which covers both an empty result and an unparsed one.
     */
    public List<LiveTalk> getTalks() {
        return talks;
    }
}
