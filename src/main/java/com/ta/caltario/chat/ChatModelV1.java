/*
 * Carries one chat message between socket frames and the local chat table as thirteen private
 * strings with plain accessors. Nothing is parsed, checked or derived here: ids, both timestamps,
 * the type, status and delivery flag stay text exactly as they were set or deserialized. No field
 * depends on another, so consistency, such as an image URL being present for an image message, is
 * left to whoever fills the object.
 */
package com.ta.caltario.chat;

/**
 * A chat message as the chat server and the local chat table hold it (field names are the keys
 * of the socket frames). Message type "3" carries an image URL in imagefullUrl.
 */
public class ChatModelV1 {
    private String message;
    private String chatid;
    private String latlongjsonstring;
    private String messagetype;
    private String productid;
    /**
     * Server and device timestamps are kept side by side as text; any ordering or arithmetic on
     * them needs a parse by the caller.
     */
    private String servertimestamp;
    private String timestampfromdevice;
    private String useridfrom;
    private String useridto;
    /**
     * Kept apart from uri; neither value is derived from the other.
     */
    private String imagefullUrl;
    private String uri;
    /**
     * Status is free text; this class fixes no set of values and never changes it itself.
     */
    private String status;
    private String ismessagedeliveredtoreciver;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getLatlongjsonstring() {
        return latlongjsonstring;
    }

    public void setLatlongjsonstring(String latlongjsonstring) {
        this.latlongjsonstring = latlongjsonstring;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getServertimestamp() {
        return servertimestamp;
    }

    public void setServertimestamp(String servertimestamp) {
        this.servertimestamp = servertimestamp;
    }

    public String getTimestampfromdevice() {
        return timestampfromdevice;
    }

    public void setTimestampfromdevice(String timestampfromdevice) {
        this.timestampfromdevice = timestampfromdevice;
    }

    public String getUseridfrom() {
        return useridfrom;
    }

    public void setUseridfrom(String useridfrom) {
        this.useridfrom = useridfrom;
    }

    public String getUseridto() {
        return useridto;
    }

    public void setUseridto(String useridto) {
        this.useridto = useridto;
    }

    public String getImagefullUrl() {
        return imagefullUrl;
    }

    public void setImagefullUrl(String imagefullUrl) {
        this.imagefullUrl = imagefullUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsmessagedeliveredtoreciver() {
        return ismessagedeliveredtoreciver;
    }
}
