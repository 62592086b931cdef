// Stand-in for Firebase Instance ID (firebase-iid: its token server can't be had): issues this
// install's token once and keeps it in the app's own SharedPreferences file
// "com.google.firebase.iid.token" (key "token"), so the app gets the same token after a restart
// until its data is cleared, as a reinstall would. Like the real one, it works on the default
// FirebaseApp, whose context holds that file.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences store = context.getSharedPreferences("com.google.firebase.iid.token", Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            String token = store.getString("token", null);
            if (token == null) {
                byte[] random = new byte[24];
                new SecureRandom().nextBytes(random);
                token = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                store.edit().putString("token", token).commit();
            }
            return Tasks.forResult(new InstanceIdResult(token));
        }
    }
}
