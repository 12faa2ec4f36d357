/*
 * Fills in LoginActivity and clicks login against the in-memory FirebaseAuth. The right password
 * starts HomeActivity; a wrong or empty password gives a toast and starts nothing.
 */
package com.fentavel.menaffclube;

import static com.fentavel.menaffclube.Fixtures.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity logIn(String email, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.email_input, email);
		type(activity, R.id.password_input, password);
		activity.findViewById(R.id.login_btn).performClick();
		// The sign-in success or failure listener runs on the main looper, so it is drained before
		// any check.
		idle();
		return activity;
	}

	@Test
	public void rightPasswordReachesHome() {
		// The account is created with the Fixtures password secret1, which is matched below.
		signUp("login@club.example");
		assertEquals(HomeActivity.class.getName(), startedClass(logIn("login@club.example", "secret1")));
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsTold() {
		signUp("wrong@club.example");
		LoginActivity activity = logIn("wrong@club.example", "other");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("فشل تسجيل الدخول: "));
		assertNull(startedClass(activity));
		// An empty password is caught before FirebaseAuth is called.
		activity = logIn("wrong@club.example", "");
		assertEquals("يرجى ملء جميع الحقول", ShadowToast.getTextOfLatestToast());
		assertNull(startedClass(activity));
	}
}
