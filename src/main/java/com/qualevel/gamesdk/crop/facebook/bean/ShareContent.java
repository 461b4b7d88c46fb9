/*
 * Holds separate Facebook and Line share payloads, each parsed from its own JSON object using the
 * same TITLE, LINK, THUMB and DESCRIPTION keys. The outer object stores the two parts exactly as
 * given, so either may be null, and exposes them both as public fields and through getters.
 */
package com.qualevel.gamesdk.crop.facebook.bean;

import org.json.JSONObject;

public class ShareContent {

	public Facebook facebookContent;

	public Line lineContent;

	public ShareContent(Facebook f, Line l) {
		this.facebookContent = f;
		this.lineContent = l;
	}

	public Facebook getFacebookContent() {
		return facebookContent;
	}

	public Line getLineContent() {
		return lineContent;
	}

	/**
	 * Nested parts print through their own toString, or as null.
	 */
	@Override
	public String toString() {
		return "ShareContent [facebookContent=" + facebookContent
				+ ", lineContent=" + lineContent + "]";
	}

	/**
	 * Line payload; absent keys become empty strings, and the fields are fixed after construction.
	 */
	public static class Line {

		private String title;

		private String link;

		private String thumb;

		private String description;

		public Line(JSONObject jo) {
			this.title = jo.optString("TITLE");
			this.link = jo.optString("LINK");
			this.thumb = jo.optString("THUMB");
			this.description = jo.optString("DESCRIPTION");
		}

		public String getTitle() {
			return title;
		}

		public String getLink() {
			return link;
		}

		public String getThumb() {
			return thumb;
		}

		public String getDescription() {
			return description;
		}

		@Override
		public String toString() {
			return "Line [title=" + title + ", link=" + link + ", thumb="
					+ thumb + ", description=" + description + "]";
		}

	}

	/**
	 * Facebook payload parsed exactly like Line; absent keys become empty strings.
	 */
	public static class Facebook {

		private String title;

		private String link;

		private String thumb;

		private String description;

		public Facebook(JSONObject jo) {
			this.title = jo.optString("TITLE");
			this.link = jo.optString("LINK");
			this.thumb = jo.optString("THUMB");
			this.description = jo.optString("DESCRIPTION");
		}

		public String getTitle() {
			return title;
		}

		public String getLink() {
			return link;
		}

		public String getThumb() {
			return thumb;
		}

		public String getDescription() {
			return description;
		}

		@Override
		public String toString() {
			return "Facebook [title=" + title + ", link=" + link + ", thumb="
					+ thumb + ", description=" + description + "]";
		}

	}
}
