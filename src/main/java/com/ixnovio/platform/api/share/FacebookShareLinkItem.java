/*
 * Adds the link post's title, description and image url, which KNPlatformShareActivity sends to
 * me/feed as name, description and picture.
 */
package com.ixnovio.platform.api.share;

/**
 * A link posted to the feed, with its title, description and image.
 */
public class FacebookShareLinkItem extends FacebookShareItem {

	private String contentTitle;
	private String contentDescription;
	private String imageUrl;

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
