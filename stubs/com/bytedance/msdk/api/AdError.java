/*
 * Stand-in for the mediation ad SDK, which no registry serves: just what the reward-video builders
 * call, so that they can run. It is not the SDK.
 */
package com.bytedance.msdk.api;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
