/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt: accounts are kept in
 * memory, with only the members that the app calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

	private static final FirebaseAuth INSTANCE = new FirebaseAuth();

	private final Map<String, FirebaseUser> accounts = new HashMap<>();
	private FirebaseUser currentUser;

	public static FirebaseAuth getInstance() {
		return INSTANCE;
	}

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}

	/**
	 * Returns an already finished task; unlike Firebase, it checks neither the email format nor
	 * the password length.
	 */
	public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
		if (accounts.containsKey(email)) return Tasks.forException(new Exception("البريد الإلكتروني مستخدم بالفعل"));
		FirebaseUser user = new FirebaseUser(email, password);
		accounts.put(email, user);
		return signIn(user);
	}

	public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
		FirebaseUser user = accounts.get(email);
		if (user == null || !user.password.equals(password)) {
			return Tasks.forException(new Exception("البريد الإلكتروني أو كلمة المرور غير صحيحة"));
		}
		return signIn(user);
	}

	private Task<AuthResult> signIn(FirebaseUser user) {
		currentUser = user;
		return Tasks.forResult(() -> user);
	}

	void remove(FirebaseUser user) {
		accounts.remove(user.email);
		if (currentUser == user) currentUser = null;
	}
}
