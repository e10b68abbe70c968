package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of an ApiDelegates endpoint that nothing calls yet; its fields come with its first caller. */
public class MobileVerificationRequest {
}
