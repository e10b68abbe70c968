package com.ta.ak.caltario.activity.support;

/**
 * The hook OtpVerificationActivity calls when it pauses; it does nothing.
 */
public final class PauseHook {

    /**
     * Static use only; no instances.
     */
    private PauseHook() {
    }

    public static void noOp() {
    }
}
