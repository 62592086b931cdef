// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (firebase-auth is not
// served): a phone number not in international form, or a verification code that is not the one sent.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
