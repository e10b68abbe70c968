/*
 * Holds one chat message for Gson to write by field name: sender and receiver ids, the text, a
 * timestamp, an int type and a post id. The accessors add no logic.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class FirebaseChatRequest {
    private String fromUserId;
    private String toUserId;
    private String message;
    private String timestamp;
    /**
     * type is a primitive int, so it defaults to 0 and is always written, even when setType is
     * never called.
     */
    private int type;
    private String postId;

    public String getFromUserId() { return fromUserId; }
    public void setFromUserId(String fromUserId) { this.fromUserId = fromUserId; }

    public String getToUserId() { return toUserId; }
    public void setToUserId(String toUserId) { this.toUserId = toUserId; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
}
