// Stand-in for io.branch.referral.Branch (io.branch.sdk.android:library). The real 5.0.0 starts a
// session with Branch's servers from the first activity it sees, and no run here may reach them, so
// this plain stand-in keeps the one instance the app asks for; short links are built locally
// (BranchShortLinkBuilder).
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static Branch instance;
    private final Context context;

    private Branch(Context context) {
        this.context = context;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch(context.getApplicationContext());
        return instance;
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }
}
