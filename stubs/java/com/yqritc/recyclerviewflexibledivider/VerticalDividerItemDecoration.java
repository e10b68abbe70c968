// Stand-in for com.yqritc:recyclerview-flexibledivider 1.4.0 VerticalDividerItemDecoration (not served).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

/**
 * Stands in for com.yqritc:recyclerview-flexibledivider 1.4.0 (not served): a line of the given colour
 * and size right of every item but the last (see HorizontalDividerItemDecoration).
 */
public class VerticalDividerItemDecoration extends HorizontalDividerItemDecoration {

    VerticalDividerItemDecoration(int color, int size) {
        super(color, size, true);
    }

    public static class Builder extends HorizontalDividerItemDecoration.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder color(int color) {
            super.color(color);
            return this;
        }

        @Override
        public Builder size(int size) {
            super.size(size);
            return this;
        }

        @Override
        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(color, size);
        }
    }
}
