// Stand-in for com.google.firebase.database.Transaction (see DatabaseReference.runTransaction).
package com.google.firebase.database;

/**
 * Firebase may rerun doTransaction after a competing write; here DatabaseReference.runTransaction
 * calls it exactly once, under the database lock.
 */
public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
