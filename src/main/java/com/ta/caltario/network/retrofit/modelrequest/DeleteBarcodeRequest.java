package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class DeleteBarcodeRequest {
    private String userId;
    /**
     * A String, so a barcode's leading zeros survive; id is a separate key from userId.
     */
    private String barcode;
    private String id;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
