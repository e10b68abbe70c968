package com.ta.caltario.chat;

/**
 * Presence record under users/{id}/connectionStatus: online or not, and when that last changed
 * (epoch milliseconds).
 */
public class UserConnectionStatus {
    /**
     * The field names become the stored keys; renaming one changes the presence record.
     */
    public long lastSeen;
    public boolean isConnected;

    public UserConnectionStatus(long lastSeen, boolean isConnected) {
        this.lastSeen = lastSeen;
        this.isConnected = isConnected;
    }
}
