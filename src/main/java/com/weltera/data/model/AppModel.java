package com.weltera.data.model;

/**
 * The latest build as checkVersion reports it: need and must are "yes" or "no", url is where the APK is downloaded.
 */
public class AppModel {
	public String need;
	/**
	 * These are strings, not booleans; null or any text other than "yes" is not equal to "yes".
	 */
	public String must;
	public String content;
	public String url;
}
