package com.ta.caltario.network.retrofit.modelrequest;

/**
 * Body of "UserBlockUnblock". Two callers name the same fields differently (language / languageId,
 * blockStatus / blockType, blockUserId / blockedUserId); both setters fill the one field.
 */
public class BlockUserRequest {
    /**
     * Field names are the JSON keys sent, so both setter names produce the same body.
     */
    private String userId;
    private String language;
    private String blockUserId;
    private String blockStatus;

    public void setUserId(String userId) { this.userId = userId; }
    public void setLanguage(String language) { this.language = language; }
    /**
     * This fills language; when both setters are called, the last one wins.
     */
    public void setLanguageId(String language) { this.language = language; }
    public void setBlockUserId(String blockUserId) { this.blockUserId = blockUserId; }
    /**
     * This fills blockUserId; when both setters are called, the last one wins.
     */
    public void setBlockedUserId(String blockUserId) { this.blockUserId = blockUserId; }
    public void setBlockStatus(String blockStatus) { this.blockStatus = blockStatus; }
    /**
     * This fills blockStatus; when both setters are called, the last one wins.
     */
    public void setBlockType(String blockStatus) { this.blockStatus = blockStatus; }
}
