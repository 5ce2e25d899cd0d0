// Stand-in for the Facebook SDK's GameRequestContent: what a game request dialog sends.
package com.facebook.share.model;

public final class GameRequestContent {

	public enum ActionType {
		SEND, ASKFOR
	}

	private final Builder builder;

	private GameRequestContent(Builder builder) {
		// Keeps the builder itself, so setters called after build change this content, while the
		// SDK's class copies the values at build time.
		this.builder = builder;
	}

	public String getMessage() {
		return builder.message;
	}

	public String getTitle() {
		return builder.title;
	}

	public String getTo() {
		return builder.to;
	}

	public String getData() {
		return builder.data;
	}

	public ActionType getActionType() {
		return builder.actionType;
	}

	public String getObjectId() {
		return builder.objectId;
	}

	public static class Builder {
		private String message;
		private String title;
		private String to;
		private String data;
		private ActionType actionType;
		private String objectId;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTo(String to) {
			this.to = to;
			return this;
		}

		public Builder setData(String data) {
			this.data = data;
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder setObjectId(String objectId) {
			this.objectId = objectId;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
