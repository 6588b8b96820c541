/*
 * Holds one beach's data as a flat object rather than a reply with a result code. It carries the
 * beach's code, name and post time, plus an "fcData" list whose rows hold only swimming status,
 * water temperature and prompt, all as strings. Its nested JsonFcData is a separate type from
 * JsonBeachFcInfo.JsonFcData, even though both read the same key, and it has no URL or parameter
 * keys.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonBeachPushInfo {
	private String postTime;
	private String beachCode;
	private String beachName;

	/**
	 * The key matches the field name, so the annotation only pins the key if the field is later
	 * renamed.
	 */
	@SerializedName("fcData")
	private List<JsonFcData> fcData;

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public List<JsonFcData> getFcData() {
		return fcData;
	}

	public void setFcData(List<JsonFcData> fcData) {
		this.fcData = fcData;
	}

	public String getBeachCode() {
		return beachCode;
	}

	public void setBeachCode(String beachCode) {
		this.beachCode = beachCode;
	}

	public String getBeachName() {
		return beachName;
	}

	public void setBeachName(String beachName) {
		this.beachName = beachName;
	}

	public static class JsonFcData {
		private String swimmingStatus;
		private String waterTemperature;
		private String prompt;

		public String getWaterTemperature() {
			return waterTemperature;
		}

		public void setWaterTemperature(String waterTemperature) {
			this.waterTemperature = waterTemperature;
		}

		public String getSwimmingStatus() {
			return swimmingStatus;
		}

		public void setSwimmingStatus(String swimmingStatus) {
			this.swimmingStatus = swimmingStatus;
		}

		public String getPrompt() {
			return prompt;
		}

		public void setPrompt(String prompt) {
			this.prompt = prompt;
		}
	}
}
