// Stand-in for Firebase Instance ID's InstanceIdResult (firebase-iid is not in the build): the
// token that FirebaseInstanceId issued for this install.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
