// Stand-in for Firebase's FirebaseInstanceId: the real one gets id and token from Google's
// servers; this one generates both once per install.
package com.google.firebase.iid;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final InstanceIdResult result = new InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Log.i("FirebaseInstanceId", "getInstanceId " + result.getId());
        return Tasks.forResult(result);
    }
}
