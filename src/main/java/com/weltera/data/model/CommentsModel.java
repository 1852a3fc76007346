/*
 * Holds one comment as returned by the server, or one built on the client with every field at
 * once.
 */
package com.weltera.data.model;

/**
 * One comment; createTime is yyyy-MM-dd HH:mm:ss.
 */
public class CommentsModel {
	public String infoId;
	public String nick;
	public String content;
	public String header;
	public String createTime;

	/**
	 * Lets a comment be made empty and filled field by field.
	 */
	public CommentsModel() {
	}

	public CommentsModel(String infoId, String nick, String content, String header, String createTime) {
		this.infoId = infoId;
		this.nick = nick;
		this.content = content;
		this.header = header;
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public String getNick() {
		return nick;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getHeader() {
		return header;
	}
}
