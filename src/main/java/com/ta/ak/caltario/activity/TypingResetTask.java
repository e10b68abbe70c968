/*
 * Timer task that clears its TypingWatcher's typing flag and writes typing false to the chat, on
 * the Timer's thread.
 */
package com.ta.ak.caltario.activity;

import java.util.TimerTask;

class TypingResetTask extends TimerTask {

    final TypingWatcher watcher;

    TypingResetTask(TypingWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.isTyping = false;
        watcher.activity.setTypingStatus(false);
    }

}
