/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: a small working
 * in-memory replacement of the database server, one tree for the whole app, with only the members
 * that the app calls. Values are kept as the real database keeps them: maps become child nodes,
 * whole numbers are Long, and an empty node does not exist.
 */
package com.google.firebase.database;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

	// Keys that are integers come first, numerically, then the rest as strings.
	static final Comparator<String> KEY_ORDER = Comparator.comparing((String key) -> !isIndex(key))
			.thenComparing(key -> isIndex(key) ? Long.parseLong(key) : 0L)
			.thenComparing(Comparator.naturalOrder());

	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

	private Object root;

	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}

	public DatabaseReference getReference() {
		return new DatabaseReference(this, new String[0]);
	}

	public DatabaseReference getReference(String path) {
		return getReference().child(path);
	}

	private static boolean isIndex(String key) {
		return key.matches("-?[0-9]{1,9}");
	}

	Object get(String[] path) {
		return walk(root, path);
	}

	static String[] segments(String path) {
		// No check is made for forbidden key characters such as . # $ [ ], which Firebase rejects.
		return Arrays.stream(path.split("/")).filter(key -> !key.isEmpty()).toArray(String[]::new);
	}

	static Object walk(Object node, String[] path) {
		for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		return node;
	}

	void set(String[] path, Object value) {
		root = put(root, path, 0, normalize(value));
	}

	// Copies the nodes along the path, so snapshots already handed out keep their values.
	private static Object put(Object node, String[] path, int i, Object value) {
		if (i == path.length) return value;
		Map<String, Object> map = new TreeMap<>(KEY_ORDER);
		if (node instanceof Map) map.putAll(castMap(node));
		Object child = put(map.get(path[i]), path, i + 1, value);
		if (child == null) map.remove(path[i]);
		else map.put(path[i], child);
		return map.isEmpty() ? null : map;
	}

	static Object normalize(Object value) {
		if (value instanceof Integer) return ((Integer) value).longValue();
		if (!(value instanceof Map)) return value;
		// Maps keep their map form even with keys 0, 1, 2; Firebase's getValue() gives such a node
		// as a List.
		Map<String, Object> map = new TreeMap<>(KEY_ORDER);
		for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
			Object child = normalize(e.getValue());
			if (child != null) map.put(String.valueOf(e.getKey()), child);
		}
		return map.isEmpty() ? null : map;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> castMap(Object node) {
		return (Map<String, Object>) node;
	}
}
