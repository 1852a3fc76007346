/* Stand-in for the Umeng social SDK (not served by any registry): only what the app calls.
 * The activity WeChat calls back; nothing calls it here, so it shows nothing. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
