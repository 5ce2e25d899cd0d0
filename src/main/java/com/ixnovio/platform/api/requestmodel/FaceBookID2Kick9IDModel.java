/*
 * Sets only the path; callers add the parameters through the base class's setters.
 */
package com.ixnovio.platform.api.requestmodel;

/**
 * Asks the platform server for the platform ids of Facebook users.
 */
public class FaceBookID2Kick9IDModel extends BaseRequestModel {

	public FaceBookID2Kick9IDModel() {
		super("user/facebook_ids");
	}
}
