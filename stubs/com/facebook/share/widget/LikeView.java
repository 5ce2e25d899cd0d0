// Stand-in for the Facebook SDK's LikeView (Facebook's like service can't be had here): a plain
// button-coloured view with the word Like on it.
package com.facebook.share.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class LikeView extends TextView {

	public enum Style {
		BUTTON
	}

	public enum ObjectType {
		PAGE
	}

	public LikeView(Context context) {
		super(context);
		setText("Like");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(59, 89, 152));
	}

	/**
	 * Both setters are empty, while the SDK's LikeView uses the style and object it is given.
	 */
	public void setLikeViewStyle(Style style) {
	}

	public void setObjectIdAndType(String objectId, ObjectType objectType) {
	}
}
