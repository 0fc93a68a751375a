/*
 * Process-wide state shared by the ad layout, the adapters and the listener thread. It holds
 * static lookup maps and the screen density, plus one singleton carrying volatile flags.
 * handleWithError marks a failed request. requestAdResult holds 0, 1 or -1 as written by
 * reportImpression. callbackTimeout is fixed at 10000 ms, since nothing sets it.
 */
package com.mj.basic;

import com.mj.obj.DownloadingProgress;

import java.util.HashMap;
import java.util.Map;

/**
 * Signals between the layout, the adapters' callbacks and the callback listener thread.
 */
public class GlobalSignal {

	/** 广告平台类型 -> 名称 */
	public static final Map<Integer, String> networkMapping = new HashMap<Integer, String>();

	static {
		// Keys match the types handled by MjLayout.createAdapter; a type not listed gives null in
		// log text.
		networkMapping.put(1, "Youmi");
		networkMapping.put(2, "Baidu");
		networkMapping.put(3, "LmMob");
		networkMapping.put(4, "MobiSage");
		networkMapping.put(5, "WQ");
		networkMapping.put(7, "Domob");
		networkMapping.put(8, "AdChina");
		networkMapping.put(9, "Vpon");
		networkMapping.put(11, "Adwo");
		networkMapping.put(38, "Aduu");
	}

	/**
	 * Stays 1 until an MjLayout constructor stores the real display density.
	 */
	public static float density = 1;

	/** 下载地址 -> 下载进度条 */
	public static final Map<String, DownloadingProgress> downloaders = new HashMap<String, DownloadingProgress>();

	/**
	 * Eagerly created, so every caller shares the same flags.
	 */
	private static final GlobalSignal instance = new GlobalSignal();

	private volatile boolean handleWithError;

	/** 0：未返回；1：成功；-1：失败 */
	private volatile int requestAdResult;

	/** 广告未激活时，再次轮播前等待的毫秒数 */
	private long callbackTimeout = 10 * 1000;

	private GlobalSignal() {
	}

	public static GlobalSignal getInstance() {
		return instance;
	}

	public boolean isHandleWithError() {
		return handleWithError;
	}

	public void setHandleWithError(boolean handleWithError) {
		this.handleWithError = handleWithError;
	}

	public int requestAdResult() {
		return requestAdResult;
	}

	public void setRequestAdResult(int requestAdResult) {
		this.requestAdResult = requestAdResult;
	}

	public long getCallbackTimeout() {
		return callbackTimeout;
	}
}
