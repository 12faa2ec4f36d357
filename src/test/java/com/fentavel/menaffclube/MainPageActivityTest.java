/*
 * Tests the launch checks and buttons of MainPageActivity. Online it shows no toast, and its
 * buttons start LoginActivity and SignupActivity. Offline it toasts and starts nothing. A
 * signed-in user is sent to HomeActivity at once, and back must be pressed twice to exit. Each
 * test first signs out any user left by other tests.
 */
package com.fentavel.menaffclube;

import static com.fentavel.menaffclube.Fixtures.*;
import static org.junit.Assert.*;

import android.net.NetworkCapabilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

	@Before
	public void setUp() {
		signOut();
	}

	private MainPageActivity open() {
		return Robolectric.buildActivity(MainPageActivity.class).setup().get();
	}

	@Test
	public void onlineButtonsOpenLoginAndSignup() {
		network(NetworkCapabilities.TRANSPORT_WIFI);
		MainPageActivity activity = open();
		// No toast at all shows that the connection check passed silently.
		assertNull(ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(activity));
		activity.findViewById(R.id.signup_btn).performClick();
		assertEquals(SignupActivity.class.getName(), startedClass(activity));
	}

	@Test
	public void offlineTellsAndOpensNothing() {
		network();
		MainPageActivity activity = open();
		assertEquals("لا يوجد اتصال بالإنترنت", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.login_btn).performClick();
		assertNull(startedClass(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void signedInUserIsSentHome() {
		// signUp leaves the new account signed in, and that is what sends the activity home.
		signUp("home@club.example");
		MainPageActivity activity = open();
		assertEquals(HomeActivity.class.getName(), startedClass(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backTwiceExits() {
		MainPageActivity activity = open();
		activity.getOnBackPressedDispatcher().onBackPressed();
		assertEquals("اضغط مرة اخرى للخروج", ShadowToast.getTextOfLatestToast());
		// The first press only warns; the second, right after it, finishes the activity.
		assertFalse(activity.isFinishing());
		activity.getOnBackPressedDispatcher().onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
