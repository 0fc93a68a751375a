package com.mj.obj;

/**
 * The banner's colours and timing, read from the settings file.
 */
public class Extra {

	public int bgRed;
	public int bgGreen;
	public int bgBlue;

	public int fgRed;
	public int fgGreen;
	public int fgBlue;

	/** 每个广告显示的秒数 */
	public int cycleTime;

	/** 1：启动后先进入催熟期 */
	public int startFlag;
}
