// Stand-in for Firebase Realtime Database's DatabaseException (firebase-database is not served):
// thrown when a value cannot be written or converted to the class asked for.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }

    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
