/*
 * Chooses a server uniformly at random on each call and keeps no state.
 */
package com.welvedex.mirage.filecenter.client.core.strategy.impl;

import com.welvedex.mirage.filecenter.client.core.FileServer;

/**
 * 随机数选择服务器
 * 
 */
public class RandomFileServerStrategy extends FileServerStrategyAdapter {

	public RandomFileServerStrategy(FileServer[] servers) {
		super(servers);
	}

	@Override
	public FileServer getFileServer() {
		// 生成一个随机数
		int index = (int) (Math.random() * servers.length);
		// Math.random returns a value in [0,1), so the index stays within 0 to length-1.
		return servers[index];
	}

}
