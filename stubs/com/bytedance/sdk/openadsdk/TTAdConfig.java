// Stand-in for the ad SDK: the config is accepted and not used.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

  public static class Builder {
    public Builder appId(String appId) {
      return this;
    }

    public Builder useTextureView(boolean useTextureView) {
      return this;
    }

    public Builder allowShowNotify(boolean allowShowNotify) {
      return this;
    }

    public Builder debug(boolean debug) {
      return this;
    }

    public Builder directDownloadNetworkType(int... networkTypes) {
      return this;
    }

    public Builder supportMultiProcess(boolean supportMultiProcess) {
      return this;
    }

    public Builder needClearTaskReset(String... activities) {
      return this;
    }

    /**
     * Each setter here drops its value and the built config is empty; the SDK's own builder keeps
     * them.
     */
    public TTAdConfig build() {
      return new TTAdConfig();
    }
  }
}
