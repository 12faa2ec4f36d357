/* Stand-in: a read of the in-memory database of FirebaseDatabase (see there). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

public class Query {

	final FirebaseDatabase db;
	final String[] path;
	private final Object equalTo;

	Query(FirebaseDatabase db, String[] path, Object equalTo) {
		this.db = db;
		this.path = path;
		this.equalTo = equalTo;
	}

	/**
	 * Records no ordering and drops any equalTo filter already set, unlike Firebase, which keeps
	 * both.
	 */
	public Query orderByValue() {
		return new Query(db, path, null);
	}

	// Keeps only the children whose value equals the given one (ordered by value).
	public Query equalTo(String value) {
		return new Query(db, path, value);
	}

	// Delivers a snapshot of the value now at the query on the main thread, after this call returns.
	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		Object value = db.get(path);
		if (equalTo != null) {
			Map<String, Object> matches = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
			if (value instanceof Map) {
				for (Map.Entry<String, Object> e : FirebaseDatabase.castMap(value).entrySet()) {
					if (equalTo.equals(e.getValue())) matches.put(e.getKey(), e.getValue());
				}
			}
			value = matches.isEmpty() ? null : matches;
		}
		DataSnapshot snapshot = new DataSnapshot(value);
		// Never calls onCancelled, unlike Firebase, which does when the read is denied.
		postToMain(() -> listener.onDataChange(snapshot));
	}

	static void postToMain(Runnable action) {
		new Handler(Looper.getMainLooper()).post(action);
	}
}
