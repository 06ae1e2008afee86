package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener; the stand-in interstitial never calls it.
 */
public abstract class AdListener {
	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
