package com.mj.config;

import java.util.Map;

/**
 * What MJReader read: the listener APIs and the API configs, each by the name after the key's
 * prefix. A part the file does not have stays null.
 */
public class MJConfiguration {

	private Map<String, Object> listenerAPIs;

	private Map<String, APIConfig> apiConfigs;

	public Map<String, Object> getListenerAPIs() {
		return listenerAPIs;
	}

	public void setListenerAPIs(Map<String, Object> listenerAPIs) {
		this.listenerAPIs = listenerAPIs;
	}

	public Map<String, APIConfig> getAPIConfigs() {
		return apiConfigs;
	}

	public void setAPIConfigs(Map<String, APIConfig> apiConfigs) {
		this.apiConfigs = apiConfigs;
	}
}
