/*
 * Adds a list of photo urls; KNPlatformShareActivity makes one post to me/photos for each of them.
 */
package com.ixnovio.platform.api.share;

import java.util.ArrayList;

/**
 * Photos posted by their urls.
 */
public class FacebookSharePhotoItem extends FacebookShareItem {

	private ArrayList<String> photos;

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}
}
