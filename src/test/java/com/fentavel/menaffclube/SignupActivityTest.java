/*
 * Fills the SignupActivity form with a fixed password and clicks signup. A complete form creates
 * the account, writes a users node holding the typed fields with 0 points, and starts
 * HomeActivity. A username already recorded elsewhere is toasted, the account is deleted and
 * nothing starts.
 */
package com.fentavel.menaffclube;

import static com.fentavel.menaffclube.Fixtures.*;
import static org.junit.Assert.*;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

	@Before
	public void setUp() {
		// signUpWith creates a new account, so any user left signed in by earlier tests is removed
		// first.
		signOut();
	}

	private SignupActivity signUpWith(String username, String ffUid, String email) {
		SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
		type(activity, R.id.username_input, username);
		type(activity, R.id.ffuid_input, ffUid);
		type(activity, R.id.email_input, email);
		type(activity, R.id.password_input, "secret1");
		activity.findViewById(R.id.signup_btn).performClick();
		idle();
		return activity;
	}

	@Test
	public void filledFormCreatesUserAndReachesHome() {
		SignupActivity activity = signUpWith("ali", "1001", "ali@club.example");
		assertEquals(HomeActivity.class.getName(), startedClass(activity));
		String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
		Map<?, ?> user = (Map<?, ?>) read("users/" + uid);
		assertEquals("ali", user.get("username"));
		assertEquals("1001", user.get("ffUid"));
		assertEquals("ali@club.example", user.get("email"));
		// Points read back as Long, because whole numbers are stored that way.
		assertEquals(0L, user.get("points"));
	}

	@Test
	public void takenUsernameIsToldAndAccountRemoved() {
		// Any key under usernames whose value is sara marks that name as taken.
		write("usernames/someone", "sara");
		SignupActivity activity = signUpWith("sara", "2002", "sara@club.example");
		assertEquals("اسم المستخدم مستخدم بالفعل. يرجى اختيار اسم آخر.", ShadowToast.getTextOfLatestToast());
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
		assertNull(startedClass(activity));
	}
}
