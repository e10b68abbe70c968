// Stand-in for io.branch.referral.BranchError (io.branch.sdk.android:library; see Branch.java).
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
