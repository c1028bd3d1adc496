/*
 * Hands out the servers in array order and starts over after the last one, so three servers give
 * 0, 1, 2, 0, 1.
 */
package com.welvedex.mirage.filecenter.client.core.strategy.impl;

import com.welvedex.mirage.filecenter.client.core.FileServer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 轮询服务器列表
 * 
 */
public class RoundRobinFileServerStrategy extends FileServerStrategyAdapter {

	private Iterator<FileServer> it;
	private List<FileServer> fs;

	public RoundRobinFileServerStrategy(FileServer[] servers) {
		super(servers);
		fs = Arrays.asList(servers);
		it = fs.iterator();
	}

	/**
	 * Synchronized because concurrent callers share the iterator and would otherwise advance it at
	 * the same time.
	 */
	@Override
	public synchronized FileServer getFileServer() {
		// 如果列表中没有下一个元素，则重新定位列表中的第一个元素
		if (!it.hasNext()) {
			it = fs.iterator();
		}
		return it.next();
	}

}
