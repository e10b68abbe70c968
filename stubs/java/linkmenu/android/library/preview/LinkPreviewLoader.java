// Stand-in for the link-preview loader of the "linkmenu" Android library (not served here; the SDK
// builds it, obfuscated as k.f.a.g.b, for the chat screen's link previews): only the builder the
// SDK's network module calls, and load(), which the chat screen's view model calls: it fetches the
// page and reads its Open Graph tags (or <title>) into a LinkPreview.
package linkmenu.android.library.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import linkmenu.android.library.preview.data.model.LinkPreview;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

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

    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE =
            Pattern.compile("(property|name|content)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    private final Map<String, LinkPreview> cache = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** What load() hands back, on the main thread. */
    public interface Callback {
        void onLoaded(LinkPreview preview);
    }

    /**
     * Fetches the page at url and hands its preview to callback on the main thread. A page that
     * can't be had gives a preview titled "Not found".
     */
    public void load(String url, Callback callback) {
        LinkPreview cached = cache.get(url);
        if (cached != null) {
            callback.onLoaded(cached);
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url.contains("://") ? url : "http://" + url);
        if (httpUrl == null) {
            deliver(url, new LinkPreview(url, "Not found", null, null, null), callback);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(url, new LinkPreview(url, "Not found", null, null, null), callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    LinkPreview preview = response.isSuccessful() && body != null
                            ? parse(url, httpUrl, body.string())
                            : new LinkPreview(url, "Not found", null, null, null);
                    deliver(url, preview, callback);
                }
            }
        });
    }

    private void deliver(String url, LinkPreview preview, Callback callback) {
        if (cacheEnabled) cache.put(url, preview);
        mainHandler.post(() -> callback.onLoaded(preview));
    }

    /** The page's og:title (else its <title>), og:description, og:image (made absolute) and og:site_name. */
    private static LinkPreview parse(String url, HttpUrl page, String html) {
        Map<String, String> tags = new java.util.HashMap<>();
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            String key = null, content = null;
            Matcher attribute = ATTRIBUTE.matcher(meta.group());
            while (attribute.find()) {
                String value = attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                if (attribute.group(1).equalsIgnoreCase("content")) content = value;
                else key = value.toLowerCase(java.util.Locale.ROOT);
            }
            if (key != null && content != null && !tags.containsKey(key)) tags.put(key, text(content));
        }
        String title = tags.get("og:title");
        if (title == null) {
            Matcher matcher = TITLE.matcher(html);
            title = matcher.find() ? text(matcher.group(1)).trim() : "Not found";
        }
        String image = tags.get("og:image");
        HttpUrl imageUrl = image != null ? page.resolve(image) : null;
        String description = tags.containsKey("og:description") ? tags.get("og:description") : tags.get("description");
        return new LinkPreview(url, title, description, imageUrl != null ? imageUrl.toString() : null,
                tags.get("og:site_name"));
    }

    @SuppressWarnings("deprecation")
    private static String text(String html) {
        return Html.fromHtml(html).toString();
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
