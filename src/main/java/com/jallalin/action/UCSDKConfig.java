package com.jallalin.action;

import com.jallalin.utils.MetaDataUtils;
import com.jallalin.utils.UtilsManager;

/**
 * UC SDK配置类 
 */
public class UCSDKConfig {
    /**
     * 游戏ID，从meta-data UCGameId读取
     */	public static int gameId = Integer.valueOf(MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "UCGameId"));

    /**
     * CP ID
     */	public static int cpId = 0;

    /**
     * 服务器ID
     */	public static int serverId = 0;
	
  /**
  *   debug mode，从meta-data UCDebugMode读取
  */	
  	public static String debugMode = MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "UCDebugMode");
  
}
