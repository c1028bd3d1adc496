/*
 * Picks the server that this object has handed out the fewest times; it counts assignments, not
 * actual server load.
 */
package com.welvedex.mirage.filecenter.client.core.strategy.impl;

import com.welvedex.mirage.filecenter.client.core.FileServer;

/**
 * 均衡算法
 * 
 */
public class LoadBalanceFileServerStrategy extends FileServerStrategyAdapter {

	// 各服务器已分配的请求数
	private int[] counts;

	public LoadBalanceFileServerStrategy(FileServer[] servers) {
		super(servers);
		counts = new int[servers.length];
	}

	@Override
	public synchronized FileServer getFileServer() {
		// 选择分配请求最少的服务器
		int index = 0;
		// Ties keep the lowest index: counts [1,0,0] picks index 1, and then [1,1,0] picks index
		// 2.
		for (int i = 1; i < counts.length; i++) {
			if (counts[i] < counts[index]) {
				index = i;
			}
		}
		counts[index]++;
		return servers[index];
	}

}
