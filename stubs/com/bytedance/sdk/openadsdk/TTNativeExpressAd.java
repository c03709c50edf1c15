// Stand-in for the ad SDK: a banner or draw ad whose view is an empty placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

  private final View expressAdView;

  TTNativeExpressAd(Context context) {
    expressAdView = new View(context);
  }

  public View getExpressAdView() {
    return expressAdView;
  }

  /**
   * Empty here; the SDK renders the ad.
   */
  public void render() {
  }
}
