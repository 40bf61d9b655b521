// Stand-in for the hosted sign-in service (com.google.firebase.auth), which no registry serves.
// The accounts (email, password, uid) come from the "accounts" part of stubs/firebase-data.json;
// the signed-in user lasts for the app process.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static Application process;

    /** email -> {password, uid} */
    private final Map<String, String[]> accounts = new TreeMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
        for (Map.Entry<String, JsonElement> e : FirebaseDatabase.readSeed("accounts").entrySet()) {
            JsonObject account = e.getValue().getAsJsonObject();
            accounts.put(e.getKey(), new String[]{account.get("password").getAsString(), account.get("uid").getAsString()});
        }
    }

    /** The sign-in state of this process: a new Application (a new process to the app) starts signed out. */
    public static synchronized FirebaseAuth getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || process != app) {
            instance = new FirebaseAuth();
            process = app;
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Succeeds only on an account's own email and password. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null || !account[0].equals(password)) {
            return Tasks.forException(new Exception("The email or the password is wrong."));
        }
        currentUser = new FirebaseUser(account[1]);
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }

    /** Removes the account of the uid, and signs it out. */
    void deleteAccount(String uid) {
        accounts.values().removeIf(account -> account[1].equals(uid));
        signOut();
    }
}
