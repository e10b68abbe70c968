// Stand-in for com.google.firebase.database.MutableData (see DatabaseReference.runTransaction): a
// path in a copy of the value a transaction runs on, stored as FirebaseDatabase stores values.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class MutableData {
    private final JsonObject box;
    private final String[] keys;

    MutableData(JsonElement value) {
        this(new JsonObject(), new String[]{"value"});
        FirebaseDatabase.put(box, keys, value);
    }

    private MutableData(JsonObject box, String[] keys) {
        this.box = box;
        this.keys = keys;
    }

    JsonElement value() {
        return FirebaseDatabase.get(box, keys);
    }

    /**
     * Firebase rejects a path holding characters such as . # $ [ ], but this stub does no such
     * check: it only collapses repeated slashes and trims the slashes at either end.
     */
    public MutableData child(String path) {
        String[] more = FirebaseDatabase.segments(DatabaseReference.normalize(path));
        String[] all = Arrays.copyOf(keys, keys.length + more.length);
        System.arraycopy(more, 0, all, keys.length, more.length);
        return new MutableData(box, all);
    }

    public long getChildrenCount() {
        JsonElement value = value();
        return value instanceof JsonObject ? ((JsonObject) value).size() : 0;
    }

    public void setValue(Object value) {
        FirebaseDatabase.put(box, keys, FirebaseDatabase.tree(value));
    }
}
