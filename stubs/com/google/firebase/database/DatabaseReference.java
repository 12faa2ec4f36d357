/* Stand-in: a place in the in-memory database of FirebaseDatabase (see there). */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Map;

public class DatabaseReference extends Query {

	DatabaseReference(FirebaseDatabase db, String[] path) {
		super(db, path, null);
	}

	public DatabaseReference child(String pathString) {
		return new DatabaseReference(db, join(pathString));
	}

	// Each key is a path below this reference; a null value deletes. All are written at once.
	public Task<Void> updateChildren(Map<String, Object> update) {
		for (Map.Entry<String, Object> e : update.entrySet()) db.set(join(e.getKey()), e.getValue());
		return Tasks.forResult(null);
	}

	public void runTransaction(Transaction.Handler handler) {
		MutableData data = new MutableData(db.get(path));
		// doTransaction runs once, on the calling thread, in this stub; Firebase runs it off the
		// main thread and may run it again.
		Transaction.Result result = handler.doTransaction(data);
		boolean committed = result.data != null;
		if (committed) db.set(path, result.data.getValue());
		DataSnapshot snapshot = new DataSnapshot(db.get(path));
		postToMain(() -> handler.onComplete(null, committed, snapshot));
	}

	private String[] join(String pathString) {
		String[] more = FirebaseDatabase.segments(pathString);
		String[] all = Arrays.copyOf(path, path.length + more.length);
		System.arraycopy(more, 0, all, path.length, more.length);
		return all;
	}
}
