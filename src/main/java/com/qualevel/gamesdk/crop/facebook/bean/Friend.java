/*
 * Facebook friend entry, either built empty and filled through setters or parsed from a friend
 * JSON object, carrying an invite state taken from the constants below.
 */
package com.qualevel.gamesdk.crop.facebook.bean;

import org.json.JSONObject;

/**
 * Fb上的朋友实体类
 */
public class Friend {
	/**
	 * 可邀请接收
	 */
	public static final int RECEIVABLE = 1;
    /**
     * 双向可邀请接收
     */
    public static final int SENDABLE_RECEIVABLE = 2;
    /**
     * 发出邀请，暂时不在线
     */
    public static final int SENDABLE = 3;
    /**
     * 什么邀请都发不了
     */
    public static final int INVAILD = 4;

	/**
	 * token id
	 */
	private String token;

	/**
	 * fb朋友名称
	 */
	private String mName;

	/**
	 * 图片地址
	 */
	private String mPicture;

	/**
	 * fb ID
	 */
	private String mFbId;
	
	/**
	 * 返回的邀请状态
	 */
	private int state;
	
	public Friend(){
		
	}
	
	/**
	 * The JSON must hold a picture object with a nested data object, because the chained lookups
	 * use their results directly; the id goes into token, the Facebook ID is left null for
	 * setFbId, and a missing state falls back to INVAILD (4).
	 */
	public Friend(JSONObject jo){
		token = jo.optString("id");
		mName = jo.optString("name");
		mPicture = jo.optJSONObject("picture").optJSONObject("data").optString("url");
		mFbId = null;
		state=jo.optInt("state",INVAILD);
	}
	
	public String getTokenId() {
		return token;
	}
	
	public void setTokenId(String token) {
		this.token = token;
	}

	public void setName(String mName) {
		this.mName = mName;
	}
	public String getName() {
		return mName;
	}

	public void setPicture(String mPicture) {
		this.mPicture = mPicture;
	}
	public  String getPicture() {
		return mPicture;
	}

	public void setFbId(String mFbId) {
		this.mFbId = mFbId;
	}
	public  String getFbId() {
		return mFbId;
	}
	
	/**
	 * Holds one of the four constants when parsed, though setState accepts any int.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "Friend{" +
				"token='" + token + '\'' +
				", mName='" + mName + '\'' +
				", mPicture='" + mPicture + '\'' +
				", mFbId='" + mFbId + '\'' +
				", state=" + state +
				'}';
	}
}
