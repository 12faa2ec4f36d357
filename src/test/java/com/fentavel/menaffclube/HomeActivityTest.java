/*
 * Drives the two HomeActivity buttons: the gift button adds 50 to the existing points and toasts
 * the amount, and the update button starts UpdateActivity.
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
public class HomeActivityTest {

	@Test
	public void giftButtonAddsFiftyPoints() {
		String uid = signUp("gift@club.example").getUid();
		// Starting from 10, so the expected 60 shows an addition rather than an overwrite with 50.
		write("users/" + uid + "/points", 10);
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.findViewById(R.id.daily_gift_btn).performClick();
		// The points reach the database only after the looper drains.
		idle();
		assertEquals(60L, read("users/" + uid + "/points"));
		assertEquals("🎁 حصلت على 50 نقطة اليوم!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateButtonOpensUpdateScreen() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.findViewById(R.id.update_btn).performClick();
		assertEquals(UpdateActivity.class.getName(), startedClass(activity));
	}
}
