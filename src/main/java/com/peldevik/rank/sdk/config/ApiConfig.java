/*
 * Holds the base URL the endpoints are built on, plus a version number and extra URL text that can
 * be changed at run time.
 */
package com.peldevik.rank.sdk.config;

/**
 * Description：API的配置信息，包括 url，使用的默认版本等
 */

public class ApiConfig {

	public static final String BASE_URL = "http://api.example/sns/";
	public static final String API_BASE_URL=BASE_URL;
	
	public static int DEFAULT_VERSION = 1;
	
	public static  String extraUrl="";
	
}
