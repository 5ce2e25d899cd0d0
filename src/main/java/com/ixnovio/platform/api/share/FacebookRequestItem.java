/*
 * Holds one game request's fields as separate strings, with the recipient, the sender and the
 * application each split into an id and a name, next to a JSONObject for the whole request.
 */
package com.ixnovio.platform.api.share;

import org.json.JSONObject;

/**
 * A game request as Graph gives it, with its JSON.
 */
public class FacebookRequestItem {

	private String id;
	private String data;
	private String message;
	/**
	 * createdTime is kept as the string it was given, not parsed into a date, so comparing or
	 * sorting requests by time needs a parse first.
	 */
	private String createdTime;
	private String toId;
	private String toName;
	private String fromId;
	private String fromName;
	private String applicationId;
	private String applicationName;
	private String applicationNameSpace;
	/**
	 * The JSON is stored as given and has no link to the string fields; setting one does not
	 * update the other.
	 */
	private JSONObject json;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationNameSpace() {
		return applicationNameSpace;
	}

	public void setApplicationNameSpace(String applicationNameSpace) {
		this.applicationNameSpace = applicationNameSpace;
	}

	public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}
}
