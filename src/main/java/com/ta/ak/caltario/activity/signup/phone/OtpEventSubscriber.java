/*
 * Registers itself through injectPhoneSignup on the component from
 * InjectingApplication.getComponent() when constructed.
 */
package com.ta.ak.caltario.activity.signup.phone;

import com.ta.ak.caltario.activity.InjectingApplication;

public class OtpEventSubscriber {

    public OtpEventSubscriber(FirebaseOtpPresenter presenter) {
        InjectingApplication.getComponent().injectPhoneSignup(this);
    }
}
