package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class UpdateReadTagRequest {
    private String userId;
    /**
     * Also written by setLanguageId. Gson serialises fields, so the key stays language, and
     * whichever setter ran last decides its value.
     */
    private String language;
    private String itemId;
    private String activityId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }

    /** The other callers' name for the language. */
    public void setLanguageId(String language) { this.language = language; }
}
