/* Stand-in: an error of the in-memory database of FirebaseDatabase, which never fails a read. */
package com.google.firebase.database;

public class DatabaseError {

	private final String message;

	DatabaseError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
