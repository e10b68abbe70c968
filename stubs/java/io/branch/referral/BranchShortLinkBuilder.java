// Stand-in for io.branch.referral.BranchShortLinkBuilder (io.branch.sdk.android:library; see
// Branch.java): the link is made here, on the host of the one setting (system property
// "caltario.host"), from the channel, feature and parameters, instead of by Branch's servers.
package io.branch.referral;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

public class BranchShortLinkBuilder {
    private String channel = "";
    private String feature = "";
    private JSONObject parameters = new JSONObject();

    public BranchShortLinkBuilder(Context context) {
    }

    public BranchShortLinkBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public BranchShortLinkBuilder setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public BranchShortLinkBuilder setParameters(JSONObject parameters) {
        this.parameters = parameters;
        return this;
    }

    /**
     * The callback runs at once on the calling thread; the real builder answers later, after its
     * server request.
     */
    public void generateShortUrl(Branch.BranchLinkCreateListener callback) {
        String host = System.getProperty("caltario.host");
        if (host == null) {
            callback.onLinkCreate(null, new BranchError("No link host set (system property caltario.host)"));
            return;
        }
        Uri.Builder link = Uri.parse(host).buildUpon().appendPath("link")
                .appendQueryParameter("channel", channel).appendQueryParameter("feature", feature);
        for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
            String key = keys.next();
            link.appendQueryParameter(key, parameters.optString(key));
        }
        callback.onLinkCreate(link.build().toString(), null);
    }
}
