/*
 * Plain holder for a stored file's name, path, size and content type, with a toString that prints
 * all four.
 */
package com.welvedex.mirage.filecenter.client.core;

/**
 * 文件信息
 * 
 */
public class FileInfo {

	private String name;
	private String path;
	private long size;
	private String contentType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		// For path p this gives FileInfo[name=notes.txt, path=p, size=6, contentType=text/plain];
		// null fields print as null.
		return "FileInfo[name=" + name + ", path=" + path + ", size=" + size + ", contentType=" + contentType + "]";
	}

}
