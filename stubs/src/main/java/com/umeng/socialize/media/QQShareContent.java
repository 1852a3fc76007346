/* Stand-in for the Umeng social SDK (not served by any registry): only what the app calls. */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
