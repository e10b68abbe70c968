// Stand-in for androidx.emoji.text.FontRequestEmojiCompatConfig (androidx.emoji:emoji, not served
// here): the font request is kept but never sent; see EmojiCompat.
package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    /**
     * Both arguments are ignored.
     */
    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}
