package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class TokenRequest {
    /**
     * Both values go out under their field names, and a null refreshTokenId is left out by Gson's
     * defaults.
     */
    private String userId;
    private String refreshTokenId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getRefreshTokenId() { return refreshTokenId; }
    public void setRefreshTokenId(String refreshTokenId) { this.refreshTokenId = refreshTokenId; }
}
