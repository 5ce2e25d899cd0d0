/*
 * Passes input and flags unchanged to Android's Base64, whose DEFAULT flag breaks the output into
 * lines ending in a newline.
 */
package com.ixnovio.platform.helper;

/**
 * Base64 for the SDK, handed on to android.util.Base64 (flags as there).
 */
public class Base64 {

	public static final int DEFAULT = android.util.Base64.DEFAULT;

	public static byte[] encode(byte[] input, int flags) {
		return android.util.Base64.encode(input, flags);
	}
}
