/*
 * Tests UpdateActivity against the appVersion/meaffc node. open writes that node before building
 * the activity, then drains the looper so the fetched data is shown. The tests check the displayed
 * versions and features, the download and website intents, the up-to-date and empty-link toasts,
 * the error for a missing node, and that back must be pressed twice to leave.
 */
package com.fentavel.menaffclube;

import static com.fentavel.menaffclube.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	private UpdateActivity open(Object node) {
		write("appVersion/meaffc", node);
		UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		idle();
		return activity;
	}

	@Test
	public void newVersionShowsFeaturesAndOpensDownload() {
		// features is a map keyed 0 and 1, which fills features1 and features2 in key order.
		UpdateActivity activity = open(map("latest_version", "1.1", "downloadUrl", "https://dl.club.example/app.apk",
				"features", map("0", "هدايا أكثر", "1", "واجهة أسرع")));
		// 1.0 is the app's own version as the activity shows it, and comparing it with 1.1 is what
		// finds the update.
		assertEquals("1.0", text(activity, R.id.current_ver_num));
		assertEquals("1.1", text(activity, R.id.new_update_num));
		assertEquals("هدايا أكثر", text(activity, R.id.features1));
		assertEquals("واجهة أسرع", text(activity, R.id.features2));
		activity.findViewById(R.id.update_btn).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://dl.club.example/app.apk", view.getDataString());
		// The textview8 click opens a fixed web page, not the download link.
		activity.findViewById(R.id.textview8).performClick();
		assertEquals("https://www.club-site.example/updates", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void sameVersionIsUpToDateAndEmptyUrlIsTold() {
		// A remote version equal to the app's counts as up to date, and an empty downloadUrl makes
		// the update button show a toast instead of starting an intent.
		UpdateActivity activity = open(map("latest_version", "1.0", "downloadUrl", ""));
		assertEquals("التطبيق محدث", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.update_btn).performClick();
		assertEquals("رابط التحديث غير متوفر", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void olderRemoteVersionIsUpToDate() {
		// 0.9 is lower than the app's 1.0, so an older remote version also counts as up to date
		// rather than as an update.
		open(map("latest_version", "0.9"));
		assertEquals("التطبيق محدث", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingNodeIsToldAndBackTwiceExits() {
		// A null value deletes the node, so the fetch finds no data and reports the failure
		// message.
		UpdateActivity activity = open(null);
		assertEquals("خطأ عند جلب بيانات التحديث: لا توجد بيانات التحديث في Firebase", ShadowToast.getTextOfLatestToast());
		activity.getOnBackPressedDispatcher().onBackPressed();
		assertFalse(activity.isFinishing());
		activity.getOnBackPressedDispatcher().onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
