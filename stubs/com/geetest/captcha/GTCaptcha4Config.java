// Stand-in for the Geetest captcha SDK's config (com.geetest.captcha, a vendor AAR not served on Maven
// Central): what the captcha dialog is shown with. See GTCaptcha4Client.
package com.geetest.captcha;

import java.util.Map;

/**
 * Carries the options the captcha dialog is shown with; this stub only stores them and offers no
 * getters, while the real SDK's client applies them.
 */
public class GTCaptcha4Config {
    private final Map<String, Object> mParams;
    private final int mBackgroundColor;
    private final boolean mCanceledOnTouchOutside;
    private final String mLanguage;

    private GTCaptcha4Config(Builder builder) {
        mParams = builder.mParams;
        mBackgroundColor = builder.mBackgroundColor;
        mCanceledOnTouchOutside = builder.mCanceledOnTouchOutside;
        mLanguage = builder.mLanguage;
    }

    public static class Builder {
        private Map<String, Object> mParams;
        private int mBackgroundColor;
        private boolean mCanceledOnTouchOutside = true;
        private String mLanguage;

        public Builder setParams(Map<String, Object> params) {
            mParams = params;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            mCanceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setLanguage(String language) {
            mLanguage = language;
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(this);
        }
    }
}
