/*
 * Read-only award record parsed once from a JSON object: date, player name, reward type text,
 * state text and numeric reward type.
 */
package com.qualevel.gamesdk.crop.facebook.bean;

import org.json.JSONObject;

public class AwardRecordItem {

	private String date; // 日期

	private String name; // 玩家名字

	private String awardTypeDis; // 实物或虚拟

	private String display;
	private int awardType;
	
	/**
	 * Missing keys give empty strings and a reward type of 0, since optString and optInt never
	 * throw.
	 */
	public AwardRecordItem(JSONObject jo) {
		this.date = jo.optString("DATE");
		this.name = jo.optString("NAME");
		this.awardTypeDis = jo.optString("REWARD_TYPE_DISPLAY");
		this.display = jo.optString("STATE_DISPLAY");
		this.awardType = jo.optInt("REWARD_TYPE");
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the REWARD_TYPE_DISPLAY text.
	 */
	public String getGotAwardType() {
		return awardTypeDis;
	}

	public String getStateDisplay() {
		return display;
	}

	public int getAwardType() {
		return awardType;
	}

	@Override
	public String toString() {
		return "AwardRecordItem [date=" + date + ", name=" + name
				+ ", gotAwardType=" + awardTypeDis + ", serial=" + display
				+ "]";
	}

}
