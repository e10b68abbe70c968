/*
 * Bundles a user's privacy and notification settings into one body. Each setting is a string
 * rather than a boolean, so the caller chooses the exact text sent, such as "1" or "true". Two
 * naming styles sit side by side: nine fields have capitalized names and eleven are camel case.
 * Gson keys the JSON by field name, so both styles appear on the wire exactly as written. Each
 * getter and setter reads or writes only its own field, and nothing links a capitalized setting to
 * a camel-case one of similar meaning.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class SettingsRequest {
    /**
     * The capital letters are part of the JSON key, so this field goes out as "LocationService".
     * Renaming it to camel case would change the key the server receives, even though its getter
     * is already named getLocationService.
     */
    private String LocationService;
    private String EnableNotificationActivityonListedItems;
    private String EnableNotificationChat;
    private String PushActivityoffollowedusers;
    private String PushActivityonfavoriteitems;
    private String PushActivityonlisteditems;
    private String PushFlashdeals;
    private String PushNewfollowers;
    private String PushNotificationChatAllMessage;
    /**
     * From here on the fields use camel case and are keyed that way, for example "allowMessages".
     */
    private String userId;
    private String language;
    private String allowMessages;
    private String chatNotify;
    private String emailNotify;
    private String privacyMode;
    /**
     * pushNotify is a separate key from the Push... fields above. Setting it does not change them,
     * and setting them does not change it.
     */
    private String pushNotify;
    private String showEmail;
    private String showLocation;
    private String showPhone;
    private String smsNotify;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getAllowMessages() { return allowMessages; }
    public void setAllowMessages(String allowMessages) { this.allowMessages = allowMessages; }

    public String getChatNotify() { return chatNotify; }
    public void setChatNotify(String chatNotify) { this.chatNotify = chatNotify; }

    public String getEmailNotify() { return emailNotify; }
    public void setEmailNotify(String emailNotify) { this.emailNotify = emailNotify; }

    public String getPrivacyMode() { return privacyMode; }
    public void setPrivacyMode(String privacyMode) { this.privacyMode = privacyMode; }

    public String getPushNotify() { return pushNotify; }
    public void setPushNotify(String pushNotify) { this.pushNotify = pushNotify; }

    public String getShowEmail() { return showEmail; }
    public void setShowEmail(String showEmail) { this.showEmail = showEmail; }

    public String getShowLocation() { return showLocation; }
    public void setShowLocation(String showLocation) { this.showLocation = showLocation; }

    public String getShowPhone() { return showPhone; }
    public void setShowPhone(String showPhone) { this.showPhone = showPhone; }

    public String getSmsNotify() { return smsNotify; }
    public void setSmsNotify(String smsNotify) { this.smsNotify = smsNotify; }

    /**
     * The accessors for the capitalized fields use JavaBean casing, but the fields themselves do
     * not. Only the field name decides the JSON key, so renaming a method leaves the JSON
     * unchanged, while renaming a field changes its key.
     */
    public String getLocationService() { return LocationService; }
    public void setLocationService(String LocationService) { this.LocationService = LocationService; }

    public String getEnableNotificationActivityonListedItems() { return EnableNotificationActivityonListedItems; }
    public void setEnableNotificationActivityonListedItems(String EnableNotificationActivityonListedItems) { this.EnableNotificationActivityonListedItems = EnableNotificationActivityonListedItems; }

    public String getEnableNotificationChat() { return EnableNotificationChat; }
    public void setEnableNotificationChat(String EnableNotificationChat) { this.EnableNotificationChat = EnableNotificationChat; }

    public String getPushActivityoffollowedusers() { return PushActivityoffollowedusers; }
    public void setPushActivityoffollowedusers(String PushActivityoffollowedusers) { this.PushActivityoffollowedusers = PushActivityoffollowedusers; }

    public String getPushActivityonfavoriteitems() { return PushActivityonfavoriteitems; }
    public void setPushActivityonfavoriteitems(String PushActivityonfavoriteitems) { this.PushActivityonfavoriteitems = PushActivityonfavoriteitems; }

    public String getPushActivityonlisteditems() { return PushActivityonlisteditems; }
    public void setPushActivityonlisteditems(String PushActivityonlisteditems) { this.PushActivityonlisteditems = PushActivityonlisteditems; }

    public String getPushFlashdeals() { return PushFlashdeals; }
    public void setPushFlashdeals(String PushFlashdeals) { this.PushFlashdeals = PushFlashdeals; }

    public String getPushNewfollowers() { return PushNewfollowers; }
    public void setPushNewfollowers(String PushNewfollowers) { this.PushNewfollowers = PushNewfollowers; }

    public String getPushNotificationChatAllMessage() { return PushNotificationChatAllMessage; }
    public void setPushNotificationChatAllMessage(String PushNotificationChatAllMessage) { this.PushNotificationChatAllMessage = PushNotificationChatAllMessage; }
}
