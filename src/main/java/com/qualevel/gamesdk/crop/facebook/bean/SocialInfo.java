/*
 * Social settings parsed from one JSON object: fan page link, invite and notice texts, accepted
 * invite count, and separate Facebook and Line share statuses. Only the count and the two statuses
 * have setters; the texts are fixed after construction.
 */
package com.qualevel.gamesdk.crop.facebook.bean;

import org.json.JSONObject;

public class SocialInfo {

	private String fansPage; // 开发者粉丝页面链接

	private String inviteTitle; // 邀请的标题

	private String inviteMessage; // 邀请信息

	private String noticeTitle; // 玩家邀请到一个好友，弹框提示标题

	private String noticeMessage; // 玩家邀请到一个好友，弹框提示内容

	private int acceptNum; // 完成的邀请好友的数量

	/**
	 * Read from FACEBOOK_SHARE_STATUS; its values are not interpreted here.
	 */
	private int shareStatusF; // Facebook分享状态
	
	private int shareStatusL; // Line分享状态

	/**
	 * Missing string keys become empty strings and missing numbers become 0, so a status of 0 also
	 * stands for an absent field.
	 */
	public SocialInfo(JSONObject json) {
		this.fansPage = json.optString("FANS_PAGE");
		this.inviteTitle = json.optString("INVITE_TITLE");
		this.inviteMessage = json.optString("INVITE_MESSAGE");
		this.noticeTitle = json.optString("NOTICE_TITLE");
		this.noticeMessage = json.optString("NOTICE_MESSAGE");
		// Read from ACCEPT_TOTAL.
		this.acceptNum = json.optInt("ACCEPT_TOTAL");
		this.shareStatusF = json.optInt("FACEBOOK_SHARE_STATUS");
		this.shareStatusL = json.optInt("LINE_SHARE_STATUS");
	}

	public int getAcceptNum() {
		return acceptNum;
	}

	public void setAcceptNum(int acceptNum) {
		this.acceptNum = acceptNum;
	}

	public String getFansPage() {
		return fansPage;
	}

	public String getInviteTitle() {
		return inviteTitle;
	}

	public String getInviteMessage() {
		return inviteMessage;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public String getNoticeMessage() {
		return noticeMessage;
	}

	public int getShareStatusF() {
		return shareStatusF;
	}

	public void setShareStatusF(int shareStatusF) {
		this.shareStatusF = shareStatusF;
	}

	public int getShareStatusL() {
		return shareStatusL;
	}

	public void setShareStatusL(int shareStatusL) {
		this.shareStatusL = shareStatusL;
	}

	/**
	 * Leaves out both share statuses.
	 */
	@Override
	public String toString() {
		return "ShareContent [fansPage=" + fansPage + ", inviteTitle="
				+ inviteTitle + ", inviteMessage=" + inviteMessage
				+ ", noticeTitle=" + noticeTitle + ", noticeMessage="
				+ noticeMessage + ", acceptNum=" + acceptNum + "]";
	}

}
