package com.ta.caltario.chat;

/**
 * A chat participant. Also the record stored under users/{id} in the chat database, so the field
 * names are the stored keys.
 */
public class User {
    private String id;
    private String name;
    private String avatar;
    private boolean online;
    private long lastActive;
    private String fcmToken;

    /**
     * This constructor leaves every field at its default: null, false or 0.
     */
    public User() {
    }

    public User(String id, String name, String avatar, boolean online, long lastActive, String fcmToken) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
        this.lastActive = lastActive;
        this.fcmToken = fcmToken;
    }

    /**
     * There are only getters, so fields set at construction cannot change through this class.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isOnline() {
        return online;
    }

    public long getLastActive() {
        return lastActive;
    }

    public String getFcmToken() {
        return fcmToken;
    }
}
