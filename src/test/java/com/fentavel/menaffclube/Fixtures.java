/*
 * Static helpers shared by the tests. They work on process-wide singletons: Robolectric's
 * ConnectivityManager, the FirebaseAuth instance and the single FirebaseDatabase tree. Tests that
 * need no signed-in user call signOut first, and the others sign up with an email of their own.
 * Database reads and asynchronous callbacks need idle() to drain the main looper before they can
 * be seen.
 */
package com.fentavel.menaffclube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Shared steps of the tests: the network, the signed-in user and the database tree. */
final class Fixtures {

	static void idle() {
		// Runs every task queued on the paused main looper, which is where listeners and posted
		// transaction results run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The active network with the given transports; none given means no active network.
	static void network(int... transports) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		if (transports.length == 0) {
			shadowOf(cm).setActiveNetworkInfo(null);
			return;
		}
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		for (int transport : transports) shadowOf(caps).addTransportType(transport);
		// The capabilities are attached to the current active network, so only its transports
		// change.
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
	}

	static FirebaseUser signUp(String email) {
		// Uses the fixed password secret1, which LoginActivityTest relies on. Creating an account
		// also signs it in, so the new user is returned. A repeated email fails, and then whoever
		// is already signed in is returned.
		FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
		return FirebaseAuth.getInstance().getCurrentUser();
	}

	static void signOut() {
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		// Deleting removes the account, so its email can be signed up again.
		if (user != null) user.delete();
	}

	static void write(String path, Object value) {
		// An update with one path key writes just that path and leaves its siblings alone; a null
		// value deletes the path.
		FirebaseDatabase.getInstance().getReference().updateChildren(Collections.singletonMap(path, value));
	}

	static Object read(String path) {
		// The array lets the anonymous listener hand back the result; it stays null if no data
		// arrives before idle() returns.
		Object[] value = new Object[1];
		FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				value[0] = snapshot.getValue();
			}

			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		idle();
		return value[0];
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		// Keys and values alternate. An odd count throws on the last key, and a key that is not a
		// String throws ClassCastException.
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String startedClass(Activity activity) {
		android.content.Intent next = shadowOf(activity).getNextStartedActivity();
		// Pops the next started intent, so each call uses up one; it returns null when nothing was
		// started.
		return next == null ? null : next.getComponent().getClassName();
	}
}
