/*
 * Adds the video post's fields, which KNPlatformShareActivity sends to me/videos as title,
 * description, file_url and thumb.
 */
package com.ixnovio.platform.api.share;

/**
 * A video posted by its url, with a title, a description and a preview photo.
 */
public class FacebookShareVideoItem extends FacebookShareItem {

	private String contentTitle;
	private String contentDescription;
	private String videoUrl;
	/**
	 * Held as a url string like the others, and read back from the extra of the same name for the
	 * thumb parameter.
	 */
	private String previewPhoto;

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

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getPreviewPhoto() {
		return previewPhoto;
	}

	public void setPreviewPhoto(String previewPhoto) {
		this.previewPhoto = previewPhoto;
	}
}
