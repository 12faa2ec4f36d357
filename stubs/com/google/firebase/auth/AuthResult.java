/* Stand-in: the result of a sign-in to the in-memory FirebaseAuth (see there). */
package com.google.firebase.auth;

public interface AuthResult {

	FirebaseUser getUser();
}
