/*
 * Stand-in for the GeeTest captcha v4 SDK's GTCaptcha4Config (the SDK can't be had): holds the params the
 * app configures, for the stand-in GTCaptcha4Client to answer with.
 */
package com.geetest.captcha;

import java.util.HashMap;
import java.util.Map;

public class GTCaptcha4Config {

    private final Map<String, Object> params;

    private GTCaptcha4Config(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private Map<String, Object> params = new HashMap<>();

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(params);
        }
    }
}
