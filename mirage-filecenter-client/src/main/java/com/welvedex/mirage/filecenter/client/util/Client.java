/*
 * Loads file-server addresses and a load-balance mode from properties into static fields shared by
 * callers; the path overload reads the file and hands it to the Properties overload.
 */
package com.welvedex.mirage.filecenter.client.util;

import com.welvedex.mirage.filecenter.client.core.FileServer;
import com.welvedex.mirage.filecenter.client.core.LoadBalanceMode;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class Client {
	public static FileServer[] fileServers;
	public static LoadBalanceMode loadBalanceMode;
	

	public static void init(String conf) throws IOException{
		// 加载配置文件
		Properties p = new Properties();
		try (FileReader reader = new FileReader(conf)) {
			p.load(reader);
		}
		init(p);
	}
	public static void init(Properties p) throws IOException{
		String file_server = p.getProperty("file.server");
		String[] servs = StringUtil.commaDelimitedListToStringArray(file_server);
		// Each call replaces the array, so servers from an earlier init are dropped.
		fileServers = new FileServer[servs.length];
		for(int i=0,j=servs.length; i < j; i++){
			fileServers[i] = new FileServer(servs[i]);
		}
		
		try{
			// A missing lb.mode fails on toUpperCase and an unknown name fails in valueOf; both
			// fall back to RRB.
			loadBalanceMode = LoadBalanceMode.valueOf(p.getProperty("lb.mode").toUpperCase());
		}catch(Exception e){
			loadBalanceMode = LoadBalanceMode.RRB; // 默认轮询
		}
	}
}
