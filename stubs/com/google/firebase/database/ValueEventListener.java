/* Stand-in: listener of reads from the in-memory database of FirebaseDatabase (see there). */
package com.google.firebase.database;

public interface ValueEventListener {

	void onDataChange(DataSnapshot snapshot);

	void onCancelled(DatabaseError error);
}
