/*
 * Maps each load-balancing mode to the server-selection strategy it builds; FileClient.init calls
 * getStrategy once per client with the resolved server array.
 */
package com.welvedex.mirage.filecenter.client.core;

import com.welvedex.mirage.filecenter.client.core.strategy.FileServerStrategy;
import com.welvedex.mirage.filecenter.client.core.strategy.impl.LoadBalanceFileServerStrategy;
import com.welvedex.mirage.filecenter.client.core.strategy.impl.RandomFileServerStrategy;
import com.welvedex.mirage.filecenter.client.core.strategy.impl.RoundRobinFileServerStrategy;

/**
 * 负载模式
 * 
 */
public enum LoadBalanceMode {

	/**
	 * Builds a strategy that picks at random on every call and keeps no state.
	 */
	RD {
		@Override
		public FileServerStrategy getStrategy(FileServer[] servers) {
			return new RandomFileServerStrategy(servers);
		}
	},
	RRB {
		@Override
		public FileServerStrategy getStrategy(FileServer[] servers) {
			return new RoundRobinFileServerStrategy(servers);
		}
	},
	/**
	 * Builds a least-assigned strategy; each getStrategy call makes a new counter array, so
	 * clients never share counts.
	 */
	LB {
		@Override
		public FileServerStrategy getStrategy(FileServer[] servers) {
			return new LoadBalanceFileServerStrategy(servers);
		}
	};

	public abstract FileServerStrategy getStrategy(FileServer[] servers);
}
