/* Stand-in for the Umeng social SDK (not served by any registry): only what the app calls. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, RENREN, DOUBAN;

	/**
	 * The platform's name as the app sends it to its server, such as "qq".
	 */
	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
