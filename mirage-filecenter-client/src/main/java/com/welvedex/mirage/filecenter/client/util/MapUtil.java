package com.welvedex.mirage.filecenter.client.util;

import org.apache.commons.collections.MapUtils;

/**
 * Map工具，沿用commons-collections的MapUtils
 * 
 */
public class MapUtil extends MapUtils {

}
