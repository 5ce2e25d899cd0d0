// Stand-in for the Facebook SDK's AccessToken (Facebook sign-in can't be had here): the token of
// the signed-in user, which LoginManager's stand-in sets on a successful login.
package com.facebook;

public class AccessToken {

	private static AccessToken currentAccessToken;

	private final String token;
	private final String applicationId;
	private final String userId;

	public AccessToken(String token, String applicationId, String userId) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	/**
	 * Kept in memory only, while the SDK also caches the token and broadcasts the change.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getUserId() {
		return userId;
	}
}
