// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, not served here): the
// instance id and push token are made on this device (random, kept until deleteInstanceId) instead
// of being registered with Google's servers.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String id;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getId() {
        if (id == null) id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
        return id;
    }

    /**
     * The real getToken can return null until a token has been fetched; here a token is made at
     * once, so it is never null.
     */
    public synchronized String getToken() {
        if (token == null) token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String currentId = getId();
        final String currentToken = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return currentId;
            }

            @Override
            public String getToken() {
                return currentToken;
            }
        });
    }

    public synchronized void deleteInstanceId() throws IOException {
        id = null;
        token = null;
    }
}
