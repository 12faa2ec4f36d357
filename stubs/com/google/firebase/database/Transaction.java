/* Stand-in: transactions on the in-memory database of FirebaseDatabase (see there). */
package com.google.firebase.database;

public class Transaction {

	public interface Handler {
		Result doTransaction(MutableData currentData);

		void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
	}

	public static class Result {
		final MutableData data;

		Result(MutableData data) {
			this.data = data;
		}
	}

	public static Result success(MutableData data) {
		return new Result(data);
	}

	/** Leaves the value as it is and completes with committed false. */
	public static Result abort() {
		return new Result(null);
	}
}
