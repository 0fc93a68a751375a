/* Stand-in for the Baidu ad SDK: the kinds of ad a request may ask for. */
package com.baidu.mobads;

public enum AdType {
	TEXT, IMAGE, ANIMATION
}
