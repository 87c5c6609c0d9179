// Stand-in for the Geetest captcha SDK (com.geetest.captcha, a vendor AAR not served on Maven Central).
// The real client opens a dialog in which the user solves a puzzle that Geetest's remote verification
// service checks, and hands the service's verdict to the listeners. Neither the dialog nor the service can
// be had here, so verifyWithCaptcha only makes this client the one awaiting a verdict (getVerifying()), and
// whoever plays the user and the service delivers it through onVerified / onError, which run the listeners
// as the real client does. Only the members this app calls, plus those two and getVerifying().
package com.geetest.captcha;

import android.app.Activity;

public class GTCaptcha4Client {
    public interface OnSuccessListener {
        /** status: the service accepted the user's answer; response: its JSON result. */
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        /** error: JSON describing why the verification ended (e.g. the user closed the dialog). */
        void onFailure(String error);
    }

    private static GTCaptcha4Client sVerifying;

    private final Activity mActivity;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;
    private String mCaptchaId;
    private GTCaptcha4Config mConfig;

    private GTCaptcha4Client(Activity activity) {
        mActivity = activity;
    }

    public static GTCaptcha4Client getClient(Activity activity) {
        return new GTCaptcha4Client(activity);
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        mOnSuccessListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        mOnFailureListener = listener;
        return this;
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        mCaptchaId = captchaId;
        mConfig = config;
        return this;
    }

    /** Shows the captcha: from now on this client awaits the verdict. */
    public GTCaptcha4Client verifyWithCaptcha() {
        if (mCaptchaId == null) {
            throw new IllegalStateException("init must come before verifyWithCaptcha");
        }
        sVerifying = this;
        return this;
    }

    /** Closes the captcha: no verdict is awaited any more. */
    public void cancel() {
        if (sVerifying == this) {
            sVerifying = null;
        }
    }

    public void destroy() {
        cancel();
        mOnSuccessListener = null;
        mOnFailureListener = null;
    }

    /** The client whose captcha is showing, or null. */
    public static GTCaptcha4Client getVerifying() {
        return sVerifying;
    }

    /** The service's verdict on the user's answer; a rejected answer leaves the captcha showing for another try. */
    public void onVerified(boolean status, String response) {
        if (status) {
            cancel();
        }
        if (mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess(status, response);
        }
    }

    /** The verification ended without a verdict. */
    public void onError(String error) {
        cancel();
        if (mOnFailureListener != null) {
            mOnFailureListener.onFailure(error);
        }
    }
}
