// Stand-in for com.google.firebase.database.DatabaseReference: a path in the in-memory tree of
// FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    private String[] keys() {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** Answers once, later on the main thread and never inside this call, as the server does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] keys = keys();
                listener.onDataChange(new DataSnapshot(keys.length == 0 ? null : keys[keys.length - 1], database.read(keys)));
            }
        });
    }

    public Task<Void> setValue(Object value) {
        database.write(keys(), value);
        return Tasks.forResult(null);
    }
}
