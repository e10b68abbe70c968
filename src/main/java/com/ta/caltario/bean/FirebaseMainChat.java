package com.ta.caltario.bean;

import com.ta.caltario.chat.FirebaseChatMessage;

import java.util.ArrayList;

/**
 * One buyer-seller conversation about a post, as stored at chat/{postId}/{buyerId}: its messages,
 * whether the seller blocked it and whether the other side is typing.
 */
public class FirebaseMainChat {
    /**
     * Firebase maps this class by getter and setter names, so isBlocked/setBlocked store under
     * "blocked". Renaming an accessor changes the stored key.
     */
    private ArrayList<FirebaseChatMessage> messages;
    /**
     * Both flags read false when they are absent.
     */
    private boolean blocked;
    private boolean typing;

    public ArrayList<FirebaseChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<FirebaseChatMessage> messages) {
        this.messages = messages;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }
}
