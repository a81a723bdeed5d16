/*
 * Stand-in for the mediation ad SDK, which no registry serves: just what the reward-video builders
 * call, so that they can run. It is not the SDK.
 */
package com.bytedance.msdk.api;

/** Called once the mediation config has loaded. */
public interface TTSettingConfigCallback {
    void configLoad();
}
