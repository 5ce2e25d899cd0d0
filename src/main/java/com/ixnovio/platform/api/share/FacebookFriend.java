/*
 * Holds one friend's profile fields as plain strings, each null until its setter runs.
 */
package com.ixnovio.platform.api.share;

/**
 * A Facebook friend; k9id is the friend's platform id where one is known.
 */
public class FacebookFriend {

	private String id;
	private String name;
	private String picture;
	private String link;
	private String gender;
	private String first_name;
	private String last_name;
	/**
	 * Only setK9id fills it; until then it is null, and readers must allow for that.
	 */
	private String k9id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getK9id() {
		return k9id;
	}

	public void setK9id(String k9id) {
		this.k9id = k9id;
	}
}
