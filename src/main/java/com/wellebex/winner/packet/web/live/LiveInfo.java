/*
 * Plain holder for one live entry as filled by the live request parsers. Every field is a String
 * except the picture URL list and the optional quoted comment, and each has a getter and setter
 * with no checks or conversion.
 */
package com.wellebex.winner.packet.web.live;

import java.util.List;

/**
 * 直播详情
 *
 */
public class LiveInfo {

    /**
     * Among the parsers here, only LiveThemeListRequest sets role; entries from the others keep it
     * null.
     */
    private String role;//角色
    private String content;//评论内容
    private String contentId;//内容ID
    /**
     * Both timestamps are kept exactly as the server's strings, with no parsing.
     */
    private String createDatetime;//创建时间
    private String liveId;//直播ID
    private String liveName;//直播间名称
    private String hsOpenid;//用户ID
    private String nickname;//用户昵称
    private String status;//状态
    private String title;//标题
    private String type;//类型
    private String updateDatetime;//更新时间
    /**
     * setPicUrls stores the caller's list itself, so later changes to that list show through
     * getPicUrls.
     */
    private List<String> picUrls;//图片地址列表
    /**
     * Null when the response had no non-empty quote_comment object.
     */
    private LiveQuoteComment quoteComment;//行情评论的结构体


    /**
     * LiveListRequest drops entries whose tag is "1", so its results never carry that value.
     */
    private String tag;//标识
    /**
     * Kept as the server's string, not as a number.
     */
    private String praiseNum;//点赞数
    /**
     * LiveDetailRequest sets this to an empty string, while the list requests copy praise_flag
     * from the response.
     */
    private String praiseFlag;//用户是否点过赞
    private String digest;//直播摘要。

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(String praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * No parser here fills extraInfo, so it stays null unless a caller sets it.
     */
    private String extraInfo;//扩展信息

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getHsOpenid() {
        return hsOpenid;
    }

    public void setHsOpenid(String hsOpenid) {
        this.hsOpenid = hsOpenid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateDatetime() {
        return updateDatetime;
    }

    public void setUpdateDatetime(String updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public LiveQuoteComment getQuoteComment() {
        return quoteComment;
    }

    public void setQuoteComment(LiveQuoteComment quoteComment) {
        this.quoteComment = quoteComment;
    }
}
