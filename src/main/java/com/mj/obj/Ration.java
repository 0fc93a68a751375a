package com.mj.obj;

/**
 * One ad network's turn in the rotation, read from the settings file.
 */
public class Ration {

	public int type;

	public String name;

	public String key;

	public String key2;

	public int testmode;
}
