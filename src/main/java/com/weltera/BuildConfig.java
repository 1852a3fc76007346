package com.weltera;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
