/*
 * Collects the new user's avatar, nickname and sex and sends them in one update. A tap on the
 * avatar opens the gallery under request 2. The picked picture goes to the crop screen under
 * request 3, and the cropped bitmap is kept in icon and shown. Submitting sends icon's string form
 * from Utils, with the trimmed nickname and the sex. The screen is registered on the default
 * EventBus from onCreate to onDestroy, so it receives GetRegisterDetailsEvent on the main thread.
 * A success code "0" saves and posts Contents.user and closes the screen.
 */
package com.weltera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.GetRegisterDetailsEvent;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

/**
 * After registering: the new user's avatar, nickname and sex, sent in one update.
 */
@EActivity(R.layout.activity_persondetails)
public class OfPersonDetailsActivity extends BaseActivity {
	/**
	 * The two request codes tell the gallery answer from the crop answer in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	@ViewById
	ImageView personal_icon;
	@ViewById
	EditText nickname;
	@ViewById
	RadioButton man;
	private Bitmap icon;

	/**
	 * Crops the picture at uri to a square; the crop answers request 3 with the bitmap in "data".
	 */
	public static void imageCut(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this registration onEventMainThread is never called; the unregister in onDestroy
		// pairs with it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Click
	void personal_icon() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	@Click
	void personal_select() {
		// When no picture was cropped, null is sent for the avatar.
		String img = icon == null ? null : Utils.convertimgToString(icon);
		// The sex is "1" when the man button is checked and "0" otherwise, for example "0" when
		// neither button is checked.
		Event.postRegisterDetails(img, nickname.getText().toString().trim(), man.isChecked() ? "1" : "0", this);
	}

	public void onEventMainThread(GetRegisterDetailsEvent event) {
		// Any other code leaves the screen open, so the user can submit again.
		if (event.rsp.code.equals("0")) {
			// The user is written as JSON before type is set below, so the saved copy keeps the
			// type it had before this step.
			Utils.savePreferences(this, "userinfo", JSON.toJSON(Contents.user).toString());
			// Type 0 asks listeners of the posted user to redraw every part.
			Contents.user.type = 0;
			EventBus.getDefault().post(Contents.user);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the picker or crop is left without a choice, changes nothing.
		if (data == null) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			imageCut(data.getData(), this);
		} else if (requestCode == PHOTO_REQUEST_CUT && data.getParcelableExtra("data") != null) {
			icon = (Bitmap) data.getExtras().getParcelable("data");
			personal_icon.setImageBitmap(icon);
		}
	}
}
