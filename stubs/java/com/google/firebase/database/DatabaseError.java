// Stand-in for com.google.firebase.database.DatabaseError (see FirebaseDatabase.java): the in-memory
// tree never cancels a listener, so none is made; the type is what listeners are declared with.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
