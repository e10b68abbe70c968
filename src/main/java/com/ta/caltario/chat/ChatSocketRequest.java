package com.ta.caltario.chat;

/**
 * One frame on the chat socket: tag "1" a chat message, "2" presence for a product, "3" a ping;
 * the message itself travels in chatModel.
 */
public class ChatSocketRequest {
    /**
     * The tag is a string, so compare it with equals("1"), not as a number and not with ==.
     */
    private String tag;
    private ChatModelV1 chatModel;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ChatModelV1 getChatModel() {
        return chatModel;
    }

    public void setChatModel(ChatModelV1 chatModel) {
        this.chatModel = chatModel;
    }
}
