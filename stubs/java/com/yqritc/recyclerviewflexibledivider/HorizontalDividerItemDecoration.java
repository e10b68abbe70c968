// Stand-in for com.yqritc:recyclerview-flexibledivider 1.4.0 HorizontalDividerItemDecoration (not served).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for com.yqritc:recyclerview-flexibledivider 1.4.0 (not served): a line of the given colour
 * and size under every item but the last. Only the members the app calls.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    final Paint paint = new Paint();
    final int size;
    private final boolean vertical;

    HorizontalDividerItemDecoration(int color, int size, boolean vertical) {
        paint.setColor(color);
        this.size = size;
        this.vertical = vertical;
    }

    private boolean isLast(View child, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || parent.getChildAdapterPosition(child) >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) outRect.set(0, 0, 0, 0);
        else if (vertical) outRect.set(0, 0, size, 0);
        else outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            if (vertical) c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            else c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }

    public static class Builder {
        int color;
        int size = 1;

        /**
         * The context is ignored in this stub, unlike the library's builder, which keeps it to
         * read resources and, when no colour is given, the theme's list divider drawable.
         */
        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(color, size, false);
        }
    }
}
