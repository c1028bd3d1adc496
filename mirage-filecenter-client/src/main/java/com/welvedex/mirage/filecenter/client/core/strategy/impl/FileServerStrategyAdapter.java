/*
 * Base class for the selection strategies. It rejects an empty or missing server array at
 * construction and keeps the array in servers for subclasses to index.
 */
package com.welvedex.mirage.filecenter.client.core.strategy.impl;

import com.welvedex.mirage.filecenter.client.core.FileServer;
import com.welvedex.mirage.filecenter.client.core.strategy.FileServerStrategy;
import com.welvedex.mirage.filecenter.client.util.ArrayUtil;

/**
 * 服务器选择策略基类，构造时校验服务器列表非空
 * 
 */
public abstract class FileServerStrategyAdapter implements FileServerStrategy {

	protected FileServer[] servers;
	
	
	public FileServerStrategyAdapter(FileServer[] servers) {
		beforeCheck(servers);
		this.servers = servers;
	}

	/**
	 * Throwing IllegalArgumentException here means a strategy never exists without servers to pick
	 * from.
	 */
	public void beforeCheck(FileServer[] servers) {
		if (ArrayUtil.isEmpty(servers)) {
			throw new IllegalArgumentException("illegal file server locations["
					+ servers + "]");
		}
	}

}
