/*
 * Holds one chat-list row: text, sender, status, type, server timestamp and an optional image
 * wrapped in Image. The three-argument constructor is for a new message and stamps createdAt with
 * the current time, while the empty one leaves every field null for a caller or mapper to fill.
 */
package com.ta.caltario.chat;

import java.util.Date;

/**
 * One row of the chat list. Message type "1" is text and "3" an image; the id is the sender's
 * device timestamp.
 */
public class Message {
    private String id;
    private String text;
    private Date createdAt;
    private User user;
    private String status;
    private String messageType;
    private String serverTimestamp;
    private Image image;

    public Message() {
    }

    /**
     * createdAt is the moment of construction on this device, not a server time; serverTimestamp
     * is kept separately as text.
     */
    public Message(String id, User user, String text) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = new Date();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(String serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /** The image's URL, or null for a message without an image. */
    public String getImageUrl() {
        return image == null ? null : image.url;
    }

    /**
     * Wraps the image URL; code outside Message can only create one and read its URL back through
     * getImageUrl, because the field is private and final.
     */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
