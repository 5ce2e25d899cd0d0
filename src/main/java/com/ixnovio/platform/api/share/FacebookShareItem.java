/*
 * Base of the post types, holding the fields that KNPlatformShareActivity adds to every post as
 * place, tags and link.
 */
package com.ixnovio.platform.api.share;

import java.util.ArrayList;

/**
 * What every Facebook post can carry: a place, tagged people and a link.
 */
public class FacebookShareItem {

	private String placeId;
	/**
	 * The list is stored as given, not copied, so later changes made by the caller show through
	 * here.
	 */
	private ArrayList<String> peopleIds;
	private String contentUrl;

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public ArrayList<String> getPeopleIds() {
		return peopleIds;
	}

	public void setPeopleIds(ArrayList<String> peopleIds) {
		this.peopleIds = peopleIds;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}
