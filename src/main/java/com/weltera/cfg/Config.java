package com.weltera.cfg;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Server root, current city and the app font.
 */
public class Config {
	/**
	 * Root of every server path; set with the system property "weltera.api", this machine by
	 * default.
	 */
	public static String BASE_API = System.getProperty("weltera.api", "http://127.0.0.1:8080");
	public static String CUR_CITY = "广州";
	private static Typeface ttf;

	public static Typeface getTTF(Context context) {
		// The font is loaded once on first use and kept for the process; the first caller's
		// context supplies the assets.
		if (ttf == null) {
			ttf = Typeface.createFromAsset(context.getAssets(), "fonts/weltera.ttf");
		}
		return ttf;
	}
}
