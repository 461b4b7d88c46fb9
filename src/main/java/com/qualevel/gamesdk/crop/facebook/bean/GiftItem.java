/*
 * Reward tier parsed from JSON with its ID, name, target count, and claim state plus display text;
 * only the state can change afterwards.
 */
package com.qualevel.gamesdk.crop.facebook.bean;

import org.json.JSONObject;

public class GiftItem {

	private int ID;

	private String name; // 奖励名称

	private int targetCount; // 目标数量

	private int rewardState;

	private String rewardText;

	/**
	 * Absent keys become 0 or an empty string instead of throwing.
	 */
	public GiftItem(JSONObject jo) {
		ID = jo.optInt("ID");
		name = jo.optString("NAME");
		targetCount = jo.optInt("TARGET");
		rewardState = jo.optInt("REWARD_STATE");
		rewardText = jo.optString("REWARD_STATE_DISPLAY");
	}

	public String getRewardText() {
		return rewardText;
	}

	public int getRewardState() {
		return rewardState;
	}

	/**
	 * The display text in rewardText is not updated along with it.
	 */
	public void setRewardState(int rewardState) {
		this.rewardState = rewardState;
	}

	/**
	 * 获取当前奖品ID
	 * 
	 * @return
	 */
	public int getID() {
		return ID;
	}

	/**
	 * 获取奖品名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 目标数量
	 * 
	 * @return
	 */
	public int getTargetCount() {
		return targetCount;
	}

	/**
	 * Leaves out rewardText.
	 */
	@Override
	public String toString() {
		return "AwardItem [ID=" + ID + ", name=" + name + ", targetCount="
				+ targetCount + ", rewardState=" + rewardState + "]";
	}

}
