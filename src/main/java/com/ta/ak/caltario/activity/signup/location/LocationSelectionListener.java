/*
 * Contract for delivering a resolved LocationResult; ActivityLocation implements it to fill the
 * free-text field and store the address.
 */
package com.ta.ak.caltario.activity.signup.location;

public interface LocationSelectionListener {
    void onLocationSelected(LocationResult location);
}
