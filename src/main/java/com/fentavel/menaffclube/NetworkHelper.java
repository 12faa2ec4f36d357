/*
 * Static connectivity queries over the system ConnectivityManager, looking only at the transport
 * types of the currently active network. isConnected accepts Wi-Fi, cellular or Ethernet, while
 * isWifi and isMobileData each test a single transport through checkTransport. Every step that can
 * come back null, from the context to the capabilities, yields false instead of throwing.
 */
package com.fentavel.menaffclube;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * يوفر وظائف اساسية للتحقق من الاتصال.
 * هذه الوظائف لا تعرض رسائل الخطأ (ذلك يتم بواسطة UIHelper)
 */
public class NetworkHelper {

	public static boolean isConnected(Context ctx) {
		if (ctx == null) return false;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		Network n = cm.getActiveNetwork();
		if (n == null) return false;
		NetworkCapabilities caps = cm.getNetworkCapabilities(n);
		if (caps == null) return false;
		// Any active network whose transport is outside these three, such as Bluetooth, counts as
		// not connected.
		return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
	}

	public static boolean isWifi(Context ctx) {
		return checkTransport(ctx, NetworkCapabilities.TRANSPORT_WIFI);
	}

	public static boolean isMobileData(Context ctx) {
		return checkTransport(ctx, NetworkCapabilities.TRANSPORT_CELLULAR);
	}

	private static boolean checkTransport(Context ctx, int transport) {
		if (ctx == null) return false;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		Network n = cm.getActiveNetwork();
		if (n == null) return false;
		NetworkCapabilities caps = cm.getNetworkCapabilities(n);
		// A null capabilities object, for example when the network has just disconnected, reports
		// false for every transport.
		return caps != null && caps.hasTransport(transport);
	}
}
