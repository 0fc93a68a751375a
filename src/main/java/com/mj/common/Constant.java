/*
 * String constants of the ad SDK: its log tag, its settings asset's name and some preference keys.
 */
package com.mj.common;

public class Constant {

	public static final String TAG = "MjSDK";

	/** SDK配置文件，在assets目录下 */
	public static final String SETTINGS_FILE = "mj.properties";

	public static final String ONSTART_0 = "0";

	public static final String CLIENT_SDK_CONFIG = "mj_client_config";

	public static final String LAST_CHECK_UPDATE_TIME = "lastCheckUpdateTime";
}
