package com.ta.caltario.network.retrofit.client;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every marketplace API answer: {"Success":"true"|"false", "Error":"0"|code,
 * "Message":text, "Result":data}.
 */
public class CaltarioUMResponse<T> {
    @SerializedName("Success")
    private String success;
    @SerializedName("Error")
    private String error;
    @SerializedName("Message")
    private String message;
    @SerializedName("Result")
    private T result;

    public String getSuccess() { return success; }
    public String getError() { return error; }
    public String getMessage() { return message; }
    public T getResult() { return result; }

    /** The Result as text: a string as it is, anything else as its JSON. */
    public String getResultStr() {
        // With a raw envelope, Result is read as Object, so an integer 5 comes back as "5.0".
        return result == null ? "" : result instanceof String ? (String) result : new Gson().toJson(result);
    }
}
