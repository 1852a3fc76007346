/*
 * Static helpers used across the app. Stored values live in one private SharedPreferences file.
 * The collection helpers share Contents.collects, a map from info id to collection id, which is
 * saved as JSON under Contents.COLLECTMARKS. creatCollect reads that JSON back into a fresh map.
 */
package com.weltera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.activity.OfClubDetailsActivity_;
import com.weltera.activity.OfDiscoverDetailActivity_;
import com.weltera.activity.OfTravelsNoteDetails_;
import com.weltera.data.model.CollectionsModel;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Utils {
	/**
	 * Name of the single preferences file used by every save and get below.
	 */
	private static final String PREFERENCES = "weltera";

	/**
	 * Returns the lowercase hex of the MD5 of the UTF-8 bytes, always 32 characters; b & 0xff
	 * turns a negative byte such as -1 into 255, printed as ff.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Only reached if MD5 or UTF-8 were unavailable, and the Java platform requires both.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNum(String mobile) {
		// matches needs the whole string to fit, so "13812345678" passes, while a 12-digit string
		// or one starting with "+86" fails.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static void savePreferences(Context context, String key, String value) {
		// commit writes synchronously and blocks until the value is stored.
		preferences(context).edit().putString(key, value).commit();
	}

	public static void savePreferences(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * null when the key was never saved.
	 */
	public static String getPreferencesString(Context context, String key) {
		return preferences(context).getString(key, null);
	}

	public static boolean getPreferencesboolean(Context context, String key) {
		// Returns false both when the key is unset and when false was saved.
		return preferences(context).getBoolean(key, false);
	}

	/**
	 * The suffix that asks the image server for a w x h thumbnail.
	 */
	public static String imgsize(int w, int h) {
		// For example, imgsize(200, 100) gives "?imageView2/1/w/200/h/100", which is appended to
		// an image URL.
		return "?imageView2/1/w/" + w + "/h/" + h;
	}

	public static String imgsize(Context context, int w, int h) {
		// context is ignored; the result equals imgsize(w, h).
		return imgsize(w, h);
	}

	/**
	 * The avatar and logo size.
	 */
	public static String imgsize(Context context) {
		return imgsize(50, 50);
	}

	/**
	 * The pull labels of both ends of a pull-to-refresh view.
	 */
	public static void initIndicator(PullToRefreshBase<?> view, Context context) {
		// (true, false) selects the labels at the top end, and (false, true) below selects the
		// bottom end.
		ILoadingLayout start = view.getLoadingLayoutProxy(true, false);
		start.setPullLabel(context.getString(R.string.pull_to_refresh_pull_label));
		start.setRefreshingLabel(context.getString(R.string.loading));
		start.setReleaseLabel(context.getString(R.string.pull_to_refresh_release_label));
		ILoadingLayout end = view.getLoadingLayoutProxy(false, true);
		end.setPullLabel(context.getString(R.string.push_to_load));
		end.setRefreshingLabel(context.getString(R.string.loadings));
		end.setReleaseLabel(context.getString(R.string.release_to_load));
	}

	public static void setLayoutHeight(View view, int height) {
		// The view must already have layout params, or getLayoutParams returns null.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * Hides the soft keyboard.
	 */
	public static void keyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void setWebSeting(WebView webView, Context context) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
	}

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean existCollect(String infoId) {
		// Looks up by info id in the in-memory map.
		return Contents.collects.containsKey(infoId);
	}

	public static void addCollect(Context context) {
		// Stores the whole of Contents.collects as JSON, replacing what was saved before, so
		// callers change the map first.
		savePreferences(context, Contents.COLLECTMARKS, JSON.toJSONString(Contents.collects));
	}

	public static void removeCollectByName(String infoId, Context context) {
		// The map is changed before saving so the stored JSON no longer holds the id.
		Contents.collects.remove(infoId);
		addCollect(context);
	}

	public static void addAllCollect(Context context, ArrayList<CollectionsModel> collections) {
		// Builds a separate map and leaves Contents.collects untouched; a duplicate info id keeps
		// the last entry's id.
		Map<String, String> collects = new HashMap<String, String>();
		for (CollectionsModel model : collections) {
			collects.put(model.getInfoId(), model.getId());
		}
		savePreferences(context, Contents.COLLECTMARKS, JSON.toJSONString(collects));
	}

	public static Map<String, String> creatCollect(Context context) {
		Map<String, String> collects = new HashMap<String, String>();
		String saved = getPreferencesString(context, Contents.COLLECTMARKS);
		if (saved != null) {
			for (Map.Entry<String, Object> entry : JSON.parseObject(saved).entrySet()) {
				// String.valueOf turns non-string JSON values into text, so a number 12 becomes
				// "12".
				collects.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return collects;
	}

	/**
	 * An item collected when the screen opened and no longer collected now answers 11, so the
	 * collections list drops its row.
	 */
	public static void isrefresh(boolean wasCollected, boolean isCollected, Context context) {
		// Collected on open and uncollected now gives result 11; every other combination gives
		// RESULT_OK. context must be an Activity.
		if (wasCollected && !isCollected) {
			((Activity) context).setResult(11);
		} else {
			((Activity) context).setResult(Activity.RESULT_OK);
		}
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			// Looks up the app's own package, so NameNotFoundException is not expected.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getVersion(Context context) {
		return packageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	/**
	 * Turns half-width characters into full-width ones, so a TextView breaks mixed lines evenly.
	 */
	public static String ToDBC(String input) {
		// Spaces become U+3000, and printable ASCII from 33 to 126 shifts by 65248 into the
		// full-width block, so 'A' (65) becomes 65313, full-width A. Other characters are
		// unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * The picture as base64 of its PNG bytes.
	 */
	public static String convertimgToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the encoded text on one line.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Baidu statistics setup; the stand-in needs none.
	 */
	public static void bdstatservice(Context context) {
	}

	/**
	 * Opens the screen of an item by its kind, as the collections list does.
	 */
	public static void openActivity(Context context, String type, String infoId) {
		Intent intent;
		// Unknown types return without opening anything. The four discover types share one screen,
		// which is told the type through an extra.
		if ("travel".equals(type)) {
			intent = new Intent(context, OfTravelsNoteDetails_.class);
		} else if ("businessactivity".equals(type)) {
			intent = new Intent(context, OfClubDetailsActivity_.class);
		} else if ("equipment".equals(type) || "raiders".equals(type) || "destination".equals(type)
				|| "line".equals(type)) {
			intent = new Intent(context, OfDiscoverDetailActivity_.class).putExtra("type", type);
		} else {
			return;
		}
		context.startActivity(intent.putExtra("infoId", infoId));
	}
}
