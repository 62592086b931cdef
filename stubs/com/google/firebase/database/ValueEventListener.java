// Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database is not served):
// told of the data at a location or query when it is added and after each write that changes it.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
