package com.ta.caltario.network.retrofit.modelrequest;

/** Body of "ResendemailverificationlinkV1": the same fields as the verification itself. */
public class EmailVerificationCodeRequest extends EmailVerificationRequest {
}
