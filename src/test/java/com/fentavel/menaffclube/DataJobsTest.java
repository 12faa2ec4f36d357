/*
 * Robolectric tests that call the data helpers directly against the in-memory FirebaseAuth and
 * FirebaseDatabase: point additions, creating a user record and its failure paths, the once-a-day
 * gift, and parsing of update data. Each test signs up a fresh account through Fixtures. Each runs
 * idle() before checking, because results arrive on the main looper.
 */
package com.fentavel.menaffclube;

import static com.fentavel.menaffclube.Fixtures.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** AddPoints, CreateUserData, DailyGiftManager and UpdateHelper called as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

	/**
	 * Callback outcomes in arrival order, null for a success and the message for a failure, so one
	 * list checks both their kind and their count.
	 */
	private final List<String> failures = new ArrayList<>();

	private final CreateUserData.OnUserDataReady recorder = new CreateUserData.OnUserDataReady() {
		@Override
		public void onSuccess() {
			failures.add(null);
		}

		@Override
		public void onFailure(String errorMessage) {
			failures.add(errorMessage);
		}
	};

	@Test
	public void addPointsAddsOverlappingCallsToExistingPoints() {
		String uid = signUp("points@club.example").getUid();
		write("users/" + uid + "/points", 5);
		// Two additions are issued before any idle(); the expected 55 = 5 + 20 + 30 shows that the
		// second does not overwrite the first.
		AddPoints.addPointsToUserSilent(20);
		AddPoints.addPointsToUserSilent(30);
		idle();
		assertEquals(55L, read("users/" + uid + "/points"));
	}

	@Test
	public void takenFfUidFailsAndDeletesAccount() {
		// Another entry under ffUids already holds 3003, so creating a user with that ffUid must
		// be refused.
		write("ffUids/other", "3003");
		String uid = signUp("taken@club.example").getUid();
		CreateUserData.createUserIfNotExists(uid, "3003", "taken", "taken@club.example", 0, false, recorder);
		idle();
		assertEquals(List.of("معرف UID مستخدم بالفعل. يرجى اختيار معرف آخر."), failures);
		// The refusal also deletes the signed-in account and leaves no users node behind.
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
		assertNull(read("users/" + uid));
	}

	@Test
	public void emptyFieldFailsAtOnce() {
		String uid = signUp("empty@club.example").getUid();
		// An empty ffUid. No idle() follows, so the failure must be reported synchronously.
		CreateUserData.createUserIfNotExists(uid, "", "empty", "empty@club.example", 0, false, recorder);
		assertEquals(List.of("بيانات المستخدم ناقصة أو غير صالحة"), failures);
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
	}

	@Test
	public void secondGiftWithinADayAddsNothing() {
		String uid = signUp("twice@club.example").getUid();
		DailyGiftManager.getDailyGift(RuntimeEnvironment.getApplication());
		DailyGiftManager.getDailyGift(RuntimeEnvironment.getApplication());
		idle();
		// Two calls before any idle() still give one toast and 50 points in all, starting from no
		// points node, so the second call adds nothing.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(50L, read("users/" + uid + "/points"));
		DailyGiftManager.getDailyGift(RuntimeEnvironment.getApplication());
		idle();
		assertEquals(50L, read("users/" + uid + "/points"));
		// A third call, made after the first one landed, gets the wait message with the remaining
		// time appended.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("⏳ عد لاحقاً للحصول على هديتك اليومية: "));
	}

	@Test
	public void updateHelperSkipsNonTextFeaturesAndNeedsLatestVersion() {
		// The node has no latest_version or downloadUrl, and the first features entry is a number;
		// only the text entry survives and no update is reported.
		write("appVersion/bare", map("features", map("0", 7, "1", "ميزة")));
		// fetchUpdateData needs an Activity, so a bare one is built without running its lifecycle.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		List<Object> result = new ArrayList<>();
		UpdateHelper.fetchUpdateData(activity, "bare", new UpdateHelper.UpdateDataListener() {
			@Override
			public void onResult(boolean updateAvailable, @NonNull String latestVersion, @NonNull String downloadUrl,
					boolean forceUpdate, @NonNull List<String> features, @NonNull String currentVersion) {
				result.add(updateAvailable);
				result.add(features);
			}

			@Override
			public void onFailure(@NonNull String errorMessage) {
				result.add(errorMessage);
			}
		});
		idle();
		assertEquals(List.of(false, List.of("ميزة")), result);
	}
}
