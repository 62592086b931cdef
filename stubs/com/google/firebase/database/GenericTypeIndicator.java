// Stand-in for Firebase Realtime Database's GenericTypeIndicator (firebase-database is not
// served): a subclass names the generic type, e.g. Map<String, Object>, that
// DataSnapshot.getValue(GenericTypeIndicator) converts to.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
