/*
 * Holds seven string values for one request: two user ids, a post id, a language id and the paging
 * values historyType, direction and lastTimestamp. Gson reads the fields themselves, so the
 * getters and setters matter only to Java callers. Under Gson's default settings, any field still
 * null is dropped from the JSON.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class ChatRequest {
    private String userId;
    private String otherUserId;
    private String postId;
    private String languageId;
    private String historyType;
    private String direction;
    /**
     * lastTimestamp is a String, so the caller picks its text form. The JSON carries it quoted
     * exactly as set, with no date or number conversion.
     */
    private String lastTimestamp;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getOtherUserId() { return otherUserId; }
    public void setOtherUserId(String otherUserId) { this.otherUserId = otherUserId; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }

    public String getLanguageId() { return languageId; }
    public void setLanguageId(String languageId) { this.languageId = languageId; }

    public String getHistoryType() { return historyType; }
    public void setHistoryType(String historyType) { this.historyType = historyType; }

    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }

    public String getLastTimestamp() { return lastTimestamp; }
    public void setLastTimestamp(String lastTimestamp) { this.lastTimestamp = lastTimestamp; }
}
