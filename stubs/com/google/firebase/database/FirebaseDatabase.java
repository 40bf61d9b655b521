// Stand-in for the hosted realtime database (com.google.firebase.database), which no registry
// serves. One in-memory tree per app process, seeded from the "database" part of
// stubs/firebase-data.json; the app's reads and writes go to it instead of a server.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Application process;

    /** Inner nodes are TreeMaps, so children come in key order; leaves are what was stored. */
    private final TreeMap<String, Object> root;

    private FirebaseDatabase(TreeMap<String, Object> root) {
        this.root = root;
    }

    /** The database of this process: a new Application (a new process to the app) starts from the seed. */
    public static synchronized FirebaseDatabase getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || process != app) {
            instance = new FirebaseDatabase(node(readSeed("database")));
            process = app;
        }
        return instance;
    }

    /** The part of the stand-ins' data file with the given name. */
    public static JsonObject readSeed(String part) {
        InputStreamReader reader = new InputStreamReader(
                FirebaseDatabase.class.getResourceAsStream("/firebase-data.json"), StandardCharsets.UTF_8);
        return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject(part);
    }

    private static TreeMap<String, Object> node(JsonObject json) {
        TreeMap<String, Object> node = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            node.put(e.getKey(), e.getValue().isJsonObject() ? node(e.getValue().getAsJsonObject()) : e.getValue().getAsString());
        }
        return node;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A copy of what stands at the path: a leaf, a TreeMap of children, or null. */
    synchronized Object read(String[] path) {
        Object at = root;
        for (String key : path) {
            at = at instanceof Map ? ((Map<?, ?>) at).get(key) : null;
        }
        return at instanceof Map ? copy((Map<?, ?>) at) : at;
    }

    private static TreeMap<String, Object> copy(Map<?, ?> node) {
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : node.entrySet()) {
            copy.put((String) e.getKey(), e.getValue() instanceof Map ? copy((Map<?, ?>) e.getValue()) : e.getValue());
        }
        return copy;
    }

    /** Stores the value at the path, making the nodes on the way; null removes what was there. */
    @SuppressWarnings("unchecked")
    synchronized void write(String[] path, Object value) {
        Map<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = node.get(path[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(path[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            node.remove(path[path.length - 1]);
        } else {
            node.put(path[path.length - 1], value);
        }
    }
}
