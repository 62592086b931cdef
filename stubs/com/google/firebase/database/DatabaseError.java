// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served). The
// in-memory database has no access rules and no server, so no read of it is ever cancelled; the
// type is what ValueEventListener.onCancelled and ChildEventListener.onCancelled receive.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
