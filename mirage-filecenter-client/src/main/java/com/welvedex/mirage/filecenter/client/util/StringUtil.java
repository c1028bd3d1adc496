/*
 * Extends commons-lang3 StringUtils and adds Spring's comma splitter.
 */
package com.welvedex.mirage.filecenter.client.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具，沿用commons-lang3的StringUtils
 * 
 */
public class StringUtil extends StringUtils {

	public static String[] commaDelimitedListToStringArray(String str) {
		// "a, b" gives "a" and " b" with no trimming, and null gives an empty array.
		return org.springframework.util.StringUtils.commaDelimitedListToStringArray(str);
	}

}
