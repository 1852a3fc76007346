package com.weltera.data.model;

/**
 * Register request; password is the md5 of the plain password.
 */
public class RegisterModel {
	public String mobile;
	/**
	 * Holds only the md5 hash; the plain password must not be put here.
	 */
	public String password;
	public String vcode;
	public String vcodeKey;
}
