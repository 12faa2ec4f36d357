/*
 * Checks NetworkHelper against the active network's transports, as Fixtures.network sets them.
 * Wi-Fi and cellular count as connected and are told apart, while a Bluetooth-only network or no
 * network at all counts as not connected.
 */
package com.fentavel.menaffclube;

import static com.fentavel.menaffclube.Fixtures.network;
import static org.junit.Assert.*;

import android.content.Context;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void wifiAndCellularAreTold() {
		network(NetworkCapabilities.TRANSPORT_WIFI);
		assertTrue(NetworkHelper.isConnected(context));
		assertTrue(NetworkHelper.isWifi(context));
		assertFalse(NetworkHelper.isMobileData(context));
		network(NetworkCapabilities.TRANSPORT_CELLULAR);
		assertTrue(NetworkHelper.isConnected(context));
		assertFalse(NetworkHelper.isWifi(context));
		assertTrue(NetworkHelper.isMobileData(context));
	}

	@Test
	public void noNetworkOrAnotherTransportIsNotConnected() {
		// Bluetooth is a transport, but isConnected does not accept it, so in these tests only
		// Wi-Fi and cellular count as connected.
		network(NetworkCapabilities.TRANSPORT_BLUETOOTH);
		assertFalse(NetworkHelper.isConnected(context));
		// With no active network, all three checks give false rather than throwing.
		network();
		assertFalse(NetworkHelper.isConnected(context));
		assertFalse(NetworkHelper.isWifi(context));
		assertFalse(NetworkHelper.isMobileData(context));
	}
}
