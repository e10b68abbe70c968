package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class SettingsRequest {
    private String userId;
    private String language;
    private String allowMessages;
    private String chatNotify;
    private String emailNotify;
    private String privacyMode;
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
}
