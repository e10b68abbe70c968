// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database, not served here):
// one in-memory JSON tree shared by everything in the process. A write replaces the value at its
// path and tells the value listeners on that path, its ancestors and its descendants, on the main
// thread, as the Realtime Database's local cache does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    static final Gson GSON = new Gson();
    private final JsonObject root = new JsonObject();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.normalize(path));
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : segments(path)) {
            if (!(node instanceof JsonObject)) return null;
            node = ((JsonObject) node).get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    void write(String path, JsonElement value) {
        List<ValueEventListener> affected = new ArrayList<>();
        synchronized (this) {
            String[] keys = segments(path);
            if (keys.length == 0) throw new IllegalArgumentException("cannot write the root");
            JsonObject parent = root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement child = parent.get(keys[i]);
                if (!(child instanceof JsonObject)) {
                    child = new JsonObject();
                    parent.add(keys[i], child);
                }
                parent = (JsonObject) child;
            }
            if (value == null || value.isJsonNull()) parent.remove(keys[keys.length - 1]);
            else parent.add(keys[keys.length - 1], value);
            for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
                String at = e.getValue();
                if (at.isEmpty() || path.equals(at) || path.startsWith(at + "/") || at.startsWith(path + "/")) affected.add(e.getKey());
            }
        }
        for (ValueEventListener listener : affected) {
            String at;
            synchronized (this) {
                at = listeners.get(listener);
            }
            if (at != null) deliver(at, listener);
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
    }

    synchronized void stopListening(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Hands the value at path, as it is when the main thread runs, to the listener. */
    void deliver(final String path, final ValueEventListener listener) {
        main.post(() -> listener.onDataChange(new DataSnapshot(read(path))));
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
