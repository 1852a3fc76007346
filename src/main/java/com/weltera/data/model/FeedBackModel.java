/*
 * Holds the fields of a feedback request: the screen size and phone details as strings, the user's
 * id and key, a contact phone and the text.
 */
package com.weltera.data.model;

/**
 * Feedback request with the device fields.
 */
public class FeedBackModel {
	public String heightPixels;
	public String widthPixels;
	public String mobileModel;
	public String systemVersion;
	public String mobileName;
	public String userId;
	public String userKey;
	public String tel;
	public String content;
}
