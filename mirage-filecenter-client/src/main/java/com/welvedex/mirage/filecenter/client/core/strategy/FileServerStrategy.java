/*
 * Contract for choosing which file server handles the next request.
 */
package com.welvedex.mirage.filecenter.client.core.strategy;

import com.welvedex.mirage.filecenter.client.core.FileServer;

/**
 * 获取FileServer策略
 * 
 */
public interface FileServerStrategy {

	public FileServer getFileServer();
}
