/*
 * Carries an error's code and message to a listener and can render the pair as a JSON object.
 */
package com.ixnovio.platform.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error handed to a listener: a code and a message for the player.
 */
public class Error {

	private int code;
	private String message;

	/**
	 * Leaves code at 0 and message null until the setters run.
	 */
	public Error() {
	}

	public Error(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * A null message leaves out the message key, because org.json's put removes a key that is
	 * given null; a JSONException is only printed, and the object is returned with whatever was
	 * already put.
	 */
	public JSONObject buildJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
