/*
 * Looks up one of the SDK's strings by name, at run time, in the game's package.
 */
package com.ixnovio.platform.resource;

import android.content.Context;

/**
 * Reads the SDK's resources by name, as they are merged into the game's package.
 */
public class KNPlatformResource {

	private static KNPlatformResource instance;

	public static synchronized KNPlatformResource getInstance() {
		if (instance == null) {
			instance = new KNPlatformResource();
		}
		return instance;
	}

	public String getString(Context context, String name) {
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException rather than returning null.
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(id);
	}
}
