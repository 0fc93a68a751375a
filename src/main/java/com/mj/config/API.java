package com.mj.config;

import java.util.List;

/**
 * A class, and optionally one of its methods with its parameters, named by the SDK's config.
 */
public class API {

	private String classname;

	private String method;

	private List<ParamEntry> params;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public List<ParamEntry> getParams() {
		return params;
	}

	public void setParams(List<ParamEntry> params) {
		this.params = params;
	}

	public void addParam(ParamEntry param) {
		params.add(param);
	}
}
