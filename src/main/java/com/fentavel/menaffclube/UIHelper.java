/*
 * ensureConnected returns true when NetworkHelper.isConnected does; otherwise it shows a long
 * no-connection toast and returns false.
 */
package com.fentavel.menaffclube;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the user the messages of the connection checks that NetworkHelper makes.
 */
public class UIHelper {

	public static boolean ensureConnected(Activity activity) {
		if (NetworkHelper.isConnected(activity)) return true;
		Toast.makeText(activity, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show();
		return false;
	}
}
