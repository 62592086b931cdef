// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served): a
// location in the in-memory tree of FirebaseDatabase. Writes apply at once; the tasks they return
// are complete, and their listeners run on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, UNBOUNDED, UNBOUNDED);
    }

    public DatabaseReference child(String path) {
        String child = FirebaseDatabase.normalize(path);
        return new DatabaseReference(database, this.path.isEmpty() ? child : this.path + "/" + child);
    }

    /** A new child whose key is unique and sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, ValueMapper.toNode(value)));
        return Tasks.forResult(null);
    }

    /**
     * The form geofire-common 2.3.1 calls (GeoFire.setLocation without a listener), compiled
     * against com.google.firebase.tasks.Task. Nothing here orders by priority, so it is not kept.
     */
    public com.google.firebase.tasks.Task<Void> setValue(Object value, Object priority) {
        setValue(value);
        return new com.google.firebase.tasks.Task<>();
    }

    /**
     * Writes each value (null removes) at its path below this one, then tells the listeners once.
     * The values' type is open, as callers pass maps of Boolean, Double or String values.
     */
    public Task<Void> updateChildren(Map<String, ?> update) {
        Map<String, Object> nodes = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : update.entrySet()) {
            nodes.put(child(entry.getKey()).path, ValueMapper.toNode(entry.getValue()));
        }
        database.write(nodes);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** The listener type that geofire-common's GeoFire names; GeoFire cannot load without it. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
