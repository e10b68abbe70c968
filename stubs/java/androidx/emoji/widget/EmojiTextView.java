// Stand-in for androidx.emoji.widget.EmojiTextView (androidx.emoji:emoji, not served here): a TextView;
// emoji are drawn by the system font, as the EmojiCompat stand-in does.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) { super(context); }
    public EmojiTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
