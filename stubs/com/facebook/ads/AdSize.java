// Stand-in for the ad service's banner sizes: BANNER_HEIGHT_50 is the 50 dp tall
// banner that GameActivity asks for.
package com.facebook.ads;

public class AdSize {
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
