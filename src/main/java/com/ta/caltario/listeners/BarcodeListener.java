package com.ta.caltario.listeners;

import com.ta.caltario.bean.BarcodeModel;

/** A barcode row was entered, edited or rejected. */
public interface BarcodeListener {
    void onBarcodeScanned(int position, String barcode, BarcodeModel model);

    void onBarcodeUpdated(int position, String barcode, BarcodeModel model);

    /**
     * Errors carry no model, only the row position and the rejected text.
     */
    void onBarcodeError(int position, String barcode);
}
