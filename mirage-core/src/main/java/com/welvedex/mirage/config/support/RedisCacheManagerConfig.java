/*
 * Builds a Redis-backed `CacheManager` on the bean qualified "redisTemplate". Subclasses may
 * override `addExpires` to give named caches their own expiry times.
 */
package com.welvedex.mirage.config.support;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.RedisTemplate;

public class RedisCacheManagerConfig {

	@SuppressWarnings("rawtypes")
	@Autowired
	@Qualifier("redisTemplate")
	private RedisOperations redisTemplate;

	@Bean
	public CacheManager cacheManager() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		RedisCacheManager cacheManager = new RedisCacheManager((RedisTemplate) redisTemplate);
		Map<String, Long> expires = new HashMap<String, Long>();
		// The base hook adds nothing, so the map stays empty and `setExpires` is skipped. The
		// manager then keeps its default expiry for every cache.
		addExpires(expires);
		if (MapUtils.isNotEmpty(expires))
			cacheManager.setExpires(expires);
		return cacheManager;
	}

	/**
	 * Subclasses put cache-name-to-expiry entries into the given map. It arrives empty.
	 */
	protected void addExpires(Map<String, Long> expires) {
	}

}
