// Stand-in for com.google.firebase.auth.FirebaseUser: the signed-in account of FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private String displayName;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.getDisplayName();
        return Tasks.forResult(null);
    }

    /** Deletes the account and signs it out. */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().deleteAccount(uid);
        return Tasks.forResult(null);
    }
}
