// Stand-in for com.google.firebase.database.DatabaseReference (see FirebaseDatabase.java): a path in
// the in-memory tree. Values are stored as Gson turns them into JSON, lists as index-keyed objects.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, normalize(path + "/" + pathString));
    }

    /**
     * Returns nothing, unlike the library's Task.
     */
    public void setValue(Object value) {
        database.write(path, FirebaseDatabase.tree(value));
    }

    /** Writes each key's value under this path in one step; the listeners hear it once. */
    public void updateChildren(Map<String, Object> update) {
        synchronized (database) {
            JsonElement value = database.read(path);
            JsonObject children = value instanceof JsonObject ? (JsonObject) value : new JsonObject();
            for (Map.Entry<String, Object> e : update.entrySet()) {
                FirebaseDatabase.put(children, FirebaseDatabase.segments(normalize(e.getKey())), FirebaseDatabase.tree(e.getValue()));
            }
            database.write(path, children);
        }
    }

    /**
     * Hands the value stored now to the handler and writes what it makes of it, in one step that no
     * other write comes between; the handler hears the outcome on the main thread.
     */
    public void runTransaction(final Transaction.Handler handler) {
        final Transaction.Result result;
        final JsonElement value;
        synchronized (database) {
            // Runs once, on the caller's thread; the library may run doTransaction several times.
            result = handler.doTransaction(new MutableData(database.read(path)));
            if (result.data != null) database.write(path, result.data.value());
            value = database.read(path);
        }
        database.main.post(() -> handler.onComplete(null, result.data != null, new DataSnapshot(value)));
    }

    /** The listener hears the current value now and every later change at or under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        database.deliver(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.stopListening(listener);
    }
}
