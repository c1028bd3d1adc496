package com.welvedex.mirage.filecenter.client.util;

import org.apache.commons.io.IOUtils;

/**
 * IO工具，沿用commons-io的IOUtils
 * 
 */
public class IOUtil extends IOUtils {

}
