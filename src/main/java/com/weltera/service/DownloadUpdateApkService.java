/*
 * Bound service that downloads the update build. A client binds, gets the DownloadBinder from
 * onBind, sets its ICallbackResult and calls start, which runs download on a new thread. The file
 * is written under Contents.UPDATE on external storage and named after the last path segment of
 * Contents.app.url. The install screen is then opened and the callback told "finish" on the main
 * thread. A failure is only printed, and then the callback hears nothing.
 */
package com.weltera.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.weltera.utils.Contents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the build that Contents.app names into Contents.UPDATE, then opens it for install
 * and tells the callback "finish".
 */
public class DownloadUpdateApkService extends Service {
	private final DownloadBinder binder = new DownloadBinder();
	/**
	 * Set by addCallback and read on the main thread after the download; only the most recent
	 * caller's callback is kept.
	 */
	private ICallbackResult callback;

	public class DownloadBinder extends Binder {
		public void addCallback(ICallbackResult callback) {
			DownloadUpdateApkService.this.callback = callback;
		}

		/**
		 * Runs download off the calling thread, since opening and reading the URL blocks.
		 */
		public void start() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}).start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void download() {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), Contents.UPDATE);
			dir.mkdirs();
			// The URL's last path segment becomes the file name, so a URL ending in "/app.apk" is
			// saved as app.apk in that folder.
			File apk = new File(dir, Uri.parse(Contents.app.url).getLastPathSegment());
			InputStream in = new URL(Contents.app.url).openStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			final Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is needed because the activity is started from a service context, which has
			// no task of its own.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// startActivity and the callback are posted to the main looper, so the callback can
			// touch the caller's views.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					startActivity(install);
					if (callback != null) {
						callback.OnBackResult("finish");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
