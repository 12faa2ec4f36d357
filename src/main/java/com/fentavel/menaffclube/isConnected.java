/*
 * A stateless check that asks FirebaseAuth afresh on each call.
 */
package com.fentavel.menaffclube;

import com.google.firebase.auth.FirebaseAuth;

public class isConnected {

	// True when a user is signed in to FirebaseAuth.
	public static boolean isSignedIn() {
		return FirebaseAuth.getInstance().getCurrentUser() != null;
	}
}
