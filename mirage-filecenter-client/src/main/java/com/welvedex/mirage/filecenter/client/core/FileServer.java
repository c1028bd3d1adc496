/*
 * Holds one file server base address and derives the service endpoint URL that FileClient appends
 * operation paths such as /upload to.
 */
package com.welvedex.mirage.filecenter.client.core;

import com.welvedex.mirage.filecenter.client.util.StringUtil;

import java.io.IOException;

/**
 * 文件服务器信息
 * 
 */
public class FileServer {

	private String server;

	public FileServer() {

	}

	public FileServer(String server) {
		this.server = server;
	}

	/**
	 * The stored address is overwritten with the result of StringUtil.removeEnd before the check,
	 * so getServer returns that value afterwards; a blank address fails with IOException.
	 */
	public String getServiceLocation() throws IOException {
		this.server = StringUtil.removeEnd(server, "/");
		if (StringUtil.isBlank(server)) {
			throw new IOException("server must not null");
		}
		return this.server + "/service";
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

}
