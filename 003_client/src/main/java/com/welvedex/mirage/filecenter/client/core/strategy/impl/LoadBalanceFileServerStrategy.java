package com.welvedex.mirage.filecenter.client.core.strategy.impl;

import com.welvedex.mirage.filecenter.client.core.FileServer;

/**
 * 均衡算法
 * 
 */
public class LoadBalanceFileServerStrategy extends FileServerStrategyAdapter {

	public LoadBalanceFileServerStrategy(FileServer[] servers) {
		super(servers);
	}

	@Override
	public FileServer getFileServer() {
		//TODO 完善负载均衡算法
		return null;
	}

}
