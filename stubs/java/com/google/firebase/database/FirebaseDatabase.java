// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database, not served here):
// one in-memory JSON tree shared by everything in the process. A write replaces the value at its
// path and tells the value listeners on that path, its ancestors and its descendants, on the main
// thread, as the Realtime Database's local cache does. As there, a list is stored as an object keyed
// by index ("0", "1", ...), so a child of it can be written, and is read back as a list.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
    final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.normalize(path));
    }

    synchronized JsonElement read(String path) {
        JsonElement node = get(root, segments(path));
        return node == null ? null : node.deepCopy();
    }

    static JsonElement get(JsonElement node, String[] keys) {
        for (String key : keys) {
            if (!(node instanceof JsonObject)) return null;
            node = ((JsonObject) node).get(key);
        }
        return node;
    }

    /** Replaces the value at keys under parent, making the objects on the way; null removes it. */
    static void put(JsonObject parent, String[] keys, JsonElement value) {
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
    }

    /** The value as stored: lists become objects keyed by index; empty lists and objects, nothing. */
    static JsonElement tree(Object value) {
        return stored(value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value));
    }

    private static JsonElement stored(JsonElement value) {
        JsonObject out = new JsonObject();
        if (value.isJsonArray()) {
            JsonArray list = value.getAsJsonArray();
            for (int i = 0; i < list.size(); i++) put(out, new String[]{String.valueOf(i)}, stored(list.get(i)));
        } else if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) put(out, new String[]{e.getKey()}, stored(e.getValue()));
        } else {
            return value;
        }
        return out.size() == 0 ? JsonNull.INSTANCE : out;
    }

    /** The value as read: an object whose keys are 0, 1, ... n-1 is a list again. */
    static JsonElement lists(JsonElement value) {
        if (!(value instanceof JsonObject) || ((JsonObject) value).size() == 0) return value;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : ((JsonObject) value).entrySet()) out.add(e.getKey(), lists(e.getValue()));
        JsonArray list = new JsonArray();
        // Only keys 0..n-1 make a list; the library also reads mostly filled integer keys, such as
        // 0, 1, 3, as a list with a gap.
        for (int i = 0; i < out.size(); i++) {
            if (!out.has(String.valueOf(i))) return out;
            list.add(out.get(String.valueOf(i)));
        }
        return list;
    }

    void write(String path, JsonElement value) {
        List<ValueEventListener> affected = new ArrayList<>();
        synchronized (this) {
            String[] keys = segments(path);
            // Unlike the library, writing at the root throws.
            if (keys.length == 0) throw new IllegalArgumentException("cannot write the root");
            put(root, keys, value);
            for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
                String at = e.getValue();
                // A listener hears every overlapping write, even one that leaves its value
                // unchanged; the library fires only on a change.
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

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
