package com.weltera.service;

/**
 * Told by DownloadUpdateApkService how the download went; "finish" closes the caller.
 */
public interface ICallbackResult {
	/**
	 * Called on the main thread, and only after a download succeeded.
	 */
	void OnBackResult(Object result);
}
