// Stand-in for Firebase Realtime Database's @Exclude (firebase-database is not served): a getter
// or field so marked is left out when a bean is written to or read from the database stand-in.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
