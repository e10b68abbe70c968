// Stand-in for com.google.firebase.database.DataSnapshot (see FirebaseDatabase.java): the value at a
// path when it was read, turned back into the caller's class by Gson.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.lists(value), valueType);
    }
}
