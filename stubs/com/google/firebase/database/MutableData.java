/* Stand-in: the value a transaction on the in-memory database of FirebaseDatabase works on. */
package com.google.firebase.database;

public class MutableData {

	private Object value;

	MutableData(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = FirebaseDatabase.normalize(value);
	}
}
