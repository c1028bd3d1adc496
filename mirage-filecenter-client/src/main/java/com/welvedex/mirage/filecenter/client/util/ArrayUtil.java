/*
 * Extends commons-lang3 ArrayUtils with one helper that turns name/value rows into a String map.
 */
package com.welvedex.mirage.filecenter.client.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 数组工具，沿用commons-lang3的ArrayUtils
 * 
 */
public class ArrayUtil extends ArrayUtils {

	/**
	 * 二维数组转为参数Map，每行为{名称, 值}
	 */
	public static Map<String, String> toMap(Object[][] array) {
		Map<String, String> map = new HashMap<String, String>();
		for (Object[] entry : array) {
			// Each row must hold at least two String elements, and a repeated name keeps its last
			// value.
			map.put((String) entry[0], (String) entry[1]);
		}
		return map;
	}

}
