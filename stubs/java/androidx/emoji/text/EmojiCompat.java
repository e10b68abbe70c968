// Stand-in for androidx.emoji.text.EmojiCompat (androidx.emoji:emoji, not served here): no emoji font
// is fetched; text is passed through as the system renders it, and init reports itself done.
package androidx.emoji.text;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {
    private static volatile EmojiCompat instance;

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }

    public abstract static class Config {
        final List<InitCallback> callbacks = new ArrayList<>();

        public Config setReplaceAll(boolean replaceAll) {
            return this;
        }

        public Config setUseEmojiAsDefaultStyle(boolean useEmojiAsDefaultStyle) {
            return this;
        }

        public Config registerInitCallback(InitCallback initCallback) {
            callbacks.add(initCallback);
            return this;
        }
    }

    /**
     * Each call replaces the instance, where the library keeps the first one. Callbacks registered
     * on the config always get onInitialized, posted to the main looper.
     */
    public static EmojiCompat init(Config config) {
        EmojiCompat compat = new EmojiCompat();
        instance = compat;
        final List<InitCallback> callbacks = new ArrayList<>(config.callbacks);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InitCallback c : callbacks) c.onInitialized();
        });
        return compat;
    }

    public static EmojiCompat get() {
        if (instance == null) throw new IllegalStateException("EmojiCompat is not initialized.");
        return instance;
    }

    public CharSequence process(CharSequence text) {
        return text;
    }
}
