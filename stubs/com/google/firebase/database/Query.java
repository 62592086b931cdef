// Stand-in for Firebase Realtime Database's Query (firebase-database is not served): the children
// of a location in key order, or ordered by one child's value and kept within [startAt, endAt].
package com.google.firebase.database;

import java.util.Map;
import java.util.Objects;

public class Query {
    /** The bound of a range that has none; null is a value a range can take. */
    static final Object UNBOUNDED = new Object();

    final FirebaseDatabase database;
    final String path;
    final String orderBy;
    final Object start;
    final Object end;

    Query(FirebaseDatabase database, String path, String orderBy, Object start, Object end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, FirebaseDatabase.normalize(path), start, end);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(database, path, orderBy, start, value);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, false, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, listener, true, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener, true);
    }

    DatabaseReference ref() {
        return new DatabaseReference(database, path);
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The value a child is ordered and filtered by: its key, or the value at the ordering path. */
    Object orderValue(Map.Entry<String, Object> child) {
        if (orderBy == null) return child.getKey();
        Object node = child.getValue();
        for (String segment : orderBy.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    boolean sameAs(Query other) {
        return path.equals(other.path) && Objects.equals(orderBy, other.orderBy)
                && Objects.equals(start, other.start) && Objects.equals(end, other.end);
    }
}
