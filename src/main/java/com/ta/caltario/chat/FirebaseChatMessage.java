/*
 * Mirrors one stored chat message as eight string fields, each with a plain getter and setter, so
 * a reader or writer can map it field by field. Timestamps, type and status are kept as text and
 * this class performs no conversion; nothing here moves status along.
 */
package com.ta.caltario.chat;

/**
 * One message as stored in chat/{postId}/{buyerId}/messages. Type "1" is text, "3" an image whose
 * URL is in image; status goes from "Pending" to "Sent" when the other side has read it.
 */
public class FirebaseChatMessage {
    private String id;
    private String text;
    private String image;
    private String status;
    private String messageType;
    private String serverTimestamp;
    /**
     * createdAt and serverTimestamp are separate strings; neither is filled from the other.
     */
    private String createdAt;
    private String userId;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
