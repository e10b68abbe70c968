// Stand-in for the link-preview loader of the "linkmenu" Android library (not served here; the SDK
// builds it, obfuscated as k.f.a.g.b, for the chat screen's link previews): only the builder the
// SDK's network module calls. Loading previews comes with the chat screen.
package linkmenu.android.library.preview;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class LinkPreviewLoader {
    final Context context;
    final OkHttpClient client;
    final boolean cacheEnabled;
    final boolean loggingEnabled;

    private LinkPreviewLoader(Builder b) {
        context = b.context;
        client = b.client;
        cacheEnabled = b.cacheEnabled;
        loggingEnabled = b.loggingEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private OkHttpClient client;
        private boolean cacheEnabled;
        private boolean loggingEnabled;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder cacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public Builder loggingEnabled(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public LinkPreviewLoader build() {
            return new LinkPreviewLoader(this);
        }
    }
}
