/*
 * Static checks that report whether the running device's API level, read from
 * Build.VERSION.SDK_INT, is at or above a given Android release.
 */
package com.zennolio.gamesdk.base;

public class XxStrictModeUtils {

	public static boolean hasFroyo() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
	}
	
	public static boolean hasGingerbread() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}
	
	public static boolean hasHoneycomb() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static boolean hasHoneycombMR1() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
	}
	
	/**
	 * Uses >= so every later release also returns true, not only Jelly Bean itself.
	 */
	public static boolean hasJellyBean() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}
	
}
