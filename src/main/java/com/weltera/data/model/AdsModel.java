package com.weltera.data.model;

/**
 * One ad: img is the picture URL; url is opened on a tap, relative to Config.BASE_API when it has no "http".
 */
public class AdsModel {
	/**
	 * This is passed to ImageLoader by ViewPagerAdapter, so it must be a URL that can be fetched.
	 */
	public String img;
	public String url;
}
