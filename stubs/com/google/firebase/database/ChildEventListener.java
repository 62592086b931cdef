// Stand-in for Firebase Realtime Database's ChildEventListener (firebase-database is not served):
// told of each child when it is added, then of children added, changed, removed and moved, each
// with the key of the child before it in the query's order (null for the first).
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
