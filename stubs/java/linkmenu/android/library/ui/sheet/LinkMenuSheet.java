// Stand-in for the link sheet of the "linkmenu" Android library (not served here): a bottom sheet
// with a link's summary and the link, then "copy" and "open" rows and a cancel row, as the SDK's
// chat screen builds it. Colours may be colour resource ids or colours.
package linkmenu.android.library.ui.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class LinkMenuSheet {
    private static boolean opened;

    public interface Listener {
        void copyLink(String link);

        void openLinkIn(String link);
    }

    private final Builder b;

    private LinkMenuSheet(Builder b) {
        this.b = b;
    }

    /** Whether a sheet is showing now. */
    public static boolean isOpened() {
        return opened;
    }

    public void show() {
        if (b.context == null) return;
        Context ctx = b.context;
        BottomSheetDialog dialog = new BottomSheetDialog(ctx);
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        if (b.backgroundColor != null) list.setBackgroundColor(color(b.backgroundColor));
        row(list, b.summary, b.summaryTextColor, pad, null);
        row(list, b.link, b.linkTextColor, pad, null);
        row(list, b.copyText, b.copyTextColor, pad, v -> {
            dialog.dismiss();
            if (b.listener != null && b.link != null) b.listener.copyLink(b.link);
        });
        row(list, b.openText, b.openTextColor, pad, v -> {
            dialog.dismiss();
            if (b.listener != null && b.link != null) b.listener.openLinkIn(b.link);
        });
        row(list, ctx.getString(android.R.string.cancel), b.cancelTextColor, pad, v -> dialog.dismiss());
        dialog.setContentView(list);
        dialog.setOnDismissListener(d -> opened = false);
        opened = true;
        dialog.show();
    }

    private void row(LinearLayout list, String text, Integer textColor, int pad, View.OnClickListener click) {
        if (text == null || text.isEmpty()) return;
        TextView view = new TextView(b.context);
        view.setText(text);
        view.setPadding(pad, pad, pad, pad);
        if (textColor != null) view.setTextColor(color(textColor));
        if (click != null) view.setOnClickListener(click);
        list.addView(view);
    }

    private int color(int value) {
        try {
            return ContextCompat.getColor(b.context, value);
        } catch (Resources.NotFoundException e) {
            return value;
        }
    }

    public static final class Builder {
        private final Context context;
        private String copyText, openText, summary, link;
        private Integer summaryTextColor, linkTextColor, copyTextColor, openTextColor, cancelTextColor, backgroundColor;
        private View progressView;
        private Listener listener;

        public Builder(Context context) { this.context = context; }

        public Builder setCopyText(String text) { copyText = text; return this; }

        public Builder setOpenText(String text) { openText = text; return this; }

        public Builder setSummary(String text) { summary = text; return this; }

        public Builder setLink(String link) { this.link = link; return this; }

        public Builder setSummaryTextColor(int color) { summaryTextColor = color; return this; }

        public Builder setLinkTextColor(int color) { linkTextColor = color; return this; }

        public Builder setCopyTextColor(int color) { copyTextColor = color; return this; }

        public Builder setOpenTextColor(int color) { openTextColor = color; return this; }

        public Builder setCancelTextColor(int color) { cancelTextColor = color; return this; }

        public Builder setBackgroundColor(int color) { backgroundColor = color; return this; }

        /** The view shown while a page preview loads; this stand-in loads none, so it stays unused. */
        public Builder setProgressView(View view) { progressView = view; return this; }

        public Builder setListener(Listener listener) { this.listener = listener; return this; }

        public LinkMenuSheet build() { return new LinkMenuSheet(this); }
    }
}
