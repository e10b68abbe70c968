// Stand-in for androidx.emoji.widget.EmojiAppCompatTextView (androidx.emoji:emoji-appcompat, not served
// here): an AppCompatTextView; emoji are drawn by the system font, as the EmojiCompat stand-in does.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class EmojiAppCompatTextView extends AppCompatTextView {
    public EmojiAppCompatTextView(Context context) { super(context); }
    public EmojiAppCompatTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public EmojiAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
