package com.ta.caltario.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The message list: newest message at the bottom (the adapter keeps it at position 0), and older
 * pages asked for when the top is reached.
 */
public class ChatMessageList extends RecyclerView {

    public ChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final MessagesListAdapter<?> adapter) {
        // reverseLayout puts position 0, the newest message, at the bottom; older positions go
        // upward.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        setLayoutManager(layoutManager);
        // Each call adds another scroll listener, so set the adapter only once.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Under reversed layout the last position is the oldest message, at the top. Any
                // upward scroll while it is visible asks again, so this can fire many times in a
                // row.
                if (dy < 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    adapter.onTopReached();
                }
            }
        });
        super.setAdapter(adapter);
    }
}
