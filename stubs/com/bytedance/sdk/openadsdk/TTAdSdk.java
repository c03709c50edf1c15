// Stand-in for the ad SDK (no network): init succeeds at once and the manager is always there.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

  private static final TTAdManager MANAGER = new TTAdManager();
  private static boolean sInitSuccess;

  public interface InitCallback {
    void success();

    void fail(int code, String message);
  }

  public static void init(Context context, TTAdConfig config, InitCallback callback) {
    sInitSuccess = true;
    callback.success();
  }

  public static boolean isInitSuccess() {
    return sInitSuccess;
  }

  public static TTAdManager getAdManager() {
    return MANAGER;
  }
}
