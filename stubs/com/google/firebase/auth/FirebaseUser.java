/* Stand-in: an account of the in-memory FirebaseAuth (see there). */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {

	private final String uid = UUID.randomUUID().toString().replace("-", "");
	final String email;
	final String password;

	FirebaseUser(String email, String password) {
		this.email = email;
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	// Removes the account and signs it out.
	public Task<Void> delete() {
		FirebaseAuth.getInstance().remove(this);
		// Always succeeds, unlike Firebase, which can fail when the sign-in is not recent.
		return Tasks.forResult(null);
	}
}
