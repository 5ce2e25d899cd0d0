/*
 * Keeps the signed-in player's user id and token in one process-wide instance; both are held only
 * in memory and stay null until set.
 */
package com.ixnovio.platform.login;

/**
 * The signed-in player: the user id and token that the platform's login sets.
 */
public class VariableManager {

	private static VariableManager instance;

	private String userId;
	private String token;

	public static synchronized VariableManager getInstance() {
		if (instance == null) {
			instance = new VariableManager();
		}
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
