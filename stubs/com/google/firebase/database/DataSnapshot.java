/* Stand-in: a value read from the in-memory database of FirebaseDatabase (see there). */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

	private final Object value;

	DataSnapshot(Object value) {
		this.value = value;
	}

	public boolean exists() {
		return value != null;
	}

	public DataSnapshot child(String path) {
		return new DataSnapshot(FirebaseDatabase.walk(value, FirebaseDatabase.segments(path)));
	}

	public Object getValue() {
		return value;
	}

	public <T> T getValue(Class<T> type) {
		// A value of another type gives null here, while Firebase converts it, as from Long to
		// Integer.
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (value instanceof Map) {
			for (Object child : ((Map<?, ?>) value).values()) children.add(new DataSnapshot(child));
		}
		return children;
	}
}
