/*
 * Holds the SDK's shared constants: the working directory name, log tags derived from it, version
 * string, server endpoints and cache path.
 */
package com.jallalin;

public class Config {
	/**
	 * SDK主目录
	 */
	public static String SDK_DIR = "JALLALIN";

	/**
	 * SDK_ERROR_TAG信息
	 */
	public static String SDK_ERROR_TAG = SDK_DIR + "_ERROR";

	/**
	 * SDK_INFO_TAG信息
	 */
	public static String SDK_INFO_TAG = SDK_DIR + "_INFO";

	/**
	 * 版本号
	 */
	public static String VERSION = "1.0";

	/**
	 * API地址
	 */
	public final static String API_URL = "http://api.sdkhost.example/index.php?r=";

	public final static String DOWNLOAD_CACHE_URL = "http://cache.sdkhost.example/index.php?r=cache/index&name=";
	  public final static String REPORT_URL = "http://api.sdkhost.example/index.php?r=pay/upGradeGameUserRoles";

	/**
	 * 缓存路径
	 */
	public static final String CACHE_PATH = "/" + Config.SDK_DIR + "/cache/web/";

}
