/*
 * Plain holder of a share's title, text, link and image link, each null until set; nothing here
 * checks them or combines them.
 */
package com.ixnovio.platform.api.share;

/**
 * Text shared by Facebook, e-mail or SMS.
 */
public class ThirdShareItem {

	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareImageUrl;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}
}
