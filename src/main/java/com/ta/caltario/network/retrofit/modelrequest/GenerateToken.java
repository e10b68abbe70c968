package com.ta.caltario.network.retrofit.modelrequest;

import com.google.gson.annotations.SerializedName;

/** Result of the token endpoint: a new JWT and the id of the refresh token that goes with it. */
public class GenerateToken {
    /**
     * There are no setters: Gson fills both fields from the JSON keys named in the annotations.
     */
    @SerializedName("jwt_token")
    private String jwtToken;
    @SerializedName("refresh_token_id")
    private String newTokenId;

    public String getJwtToken() { return jwtToken; }
    public String getNewTokenId() { return newTokenId; }
}
