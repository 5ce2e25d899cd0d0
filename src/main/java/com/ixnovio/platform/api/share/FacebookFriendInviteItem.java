/*
 * Holds the fields of one game request as KNPlatformShareActivity reads them from the intent's
 * extras, so any field whose extra is missing stays null.
 */
package com.ixnovio.platform.api.share;

/**
 * A game request: its text, recipients (to), data and, for a gift or a call for help, the object's id.
 */
public class FacebookFriendInviteItem {

	private String title;
	private String message;
	private String data;
	private String objectId;
	private String to;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
