/* Stand-in for the Vpon ad SDK: the platform a license key belongs to. */
package com.vpon.adon.android;

public enum AdOnPlatform {
	CN
}
