/* Stand-in for Google Mobile Ads, which is not served here: ads are not rebuilt, so it does nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context) {
	}
}
