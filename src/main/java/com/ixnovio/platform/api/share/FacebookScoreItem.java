/*
 * Pairs a leaderboard entry's user id and name with its score, an int that stays 0 until it is
 * set.
 */
package com.ixnovio.platform.api.share;

/**
 * A player's score on the game's Facebook leaderboard.
 */
public class FacebookScoreItem {

	private String userId;
	private String name;
	private int score;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
