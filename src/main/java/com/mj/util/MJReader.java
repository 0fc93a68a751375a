/*
 * Parses a properties stream into an MJConfiguration. Keys containing listenerAPIs become a
 * name-to-value map, and keys containing APIConfigs become lists of class, method and parameter
 * descriptors. Map keys are the second underscore-separated segment of the property key. Any
 * exception stops parsing and returns whatever was set so far, possibly an empty configuration.
 */
package com.mj.util;

import com.mj.config.API;
import com.mj.config.APIConfig;
import com.mj.config.MJConfiguration;
import com.mj.config.ParamEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MJReader {

	// SDK配置文件前缀
	public static final String APICONFIG_PREFIX = "APIConfigs";

	public static final String LISENTER_PREFIX = "listenerAPIs";

	public static MJConfiguration read(InputStream propertiesFile) {

		MJConfiguration config = new MJConfiguration();
		// 加载sdk定制属性
		Properties props = new Properties();
		//存放监听列表的key
		List<String> listenerAPIs = new ArrayList<String>();
		//存放各个APIConfig的key
		List<String> apiConfigs = new ArrayList<String>();

		try {
			props.load(propertiesFile);
			for (Object item : props.keySet()) {
				String key = (String) item;
				// Matching uses contains rather than a prefix test, so a key containing both
				// markers lands in both lists.
				if (key.contains(LISENTER_PREFIX)) {
					listenerAPIs.add(key);
				}
				if (key.contains(APICONFIG_PREFIX)) {
					apiConfigs.add(key);
				}

			}

			if (listenerAPIs != null && listenerAPIs.size() > 0) {
				// Sorting fixes the iteration order. When two keys share a second segment, the
				// later one in sorted order overwrites the earlier in the HashMap.
				Collections.sort(listenerAPIs);
				Map<String, Object> listnersMap = new HashMap<String, Object>();
				for (String listnerAPI : listenerAPIs) {
					String value = props.getProperty(listnerAPI);
					// For example, "listenerAPIs_click" maps to "click". A key with no underscore
					// throws ArrayIndexOutOfBoundsException, which aborts the whole parse.
					String key = listnerAPI.split("_")[1];
					listnersMap.put(key, value);
				}

				config.setListenerAPIs(listnersMap);
			}
			
			if (apiConfigs != null && apiConfigs.size() > 0) {
				Collections.sort(apiConfigs);
				Map<String, APIConfig> apiMap = new HashMap<String, APIConfig>();
				for (String apiconfigkey : apiConfigs) {
					String value = props.getProperty(apiconfigkey);
					String[] realKey = apiconfigkey.split("_");
					// Each comma-separated entry is pipe-separated as
					// class|method|type&position... For example, "a.B|run|java.lang.String&0"
					// gives class a.B, method run, and one String parameter at standard position
					// 0.
					String[] valuevo = value.split(",");
					if (valuevo != null && valuevo.length > 0) {
						APIConfig apiConfig = new APIConfig();
						for (String s : valuevo) {
							String[] apiInfo = s.split("\\|");
							int length = apiInfo.length;
							if(length>=2){//有方法名，有参数
								API apiVO = new API();
								apiVO.setClassname(apiInfo[0]);
								apiVO.setMethod(apiInfo[1]);

								apiVO.setParams(new ArrayList<ParamEntry>());
								for (int i = 2; i < length; i++) {
									String[] paramInfo = apiInfo[i].split("&");
									ParamEntry paramEntry = new ParamEntry();
									// An unknown class name or a non-numeric position throws here
									// and ends parsing for every remaining key.
									Class clazz = Class.forName(paramInfo[0]);
									paramEntry.setType(clazz);
									paramEntry.setStandardPosition(Integer.valueOf(paramInfo[1]));
									apiVO.addParam(paramEntry);
								}
								apiConfig.add(apiVO);
								
							}else if(length == 1){//没有方法名
								API apiVO = new API();
								apiVO.setClassname(apiInfo[0]);
								apiConfig.add(apiVO);
							}
						}//of single APIConfig
						apiMap.put(realKey[1], apiConfig);
					}
					
				}//of APIConfigs.
				config.setAPIConfigs(apiMap);
			}


		} catch (Exception e) {
			e.printStackTrace();
			// load failure.
		}

		return config;

	}

}
