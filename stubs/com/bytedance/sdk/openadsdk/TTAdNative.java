// Stand-in for the ad SDK (no network): every load answers at once with an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

  private final Context context;

  TTAdNative(Context context) {
    this.context = context;
  }

  public interface SplashAdListener {
    void onError(int code, String message);

    void onTimeout();

    void onSplashAdLoad(TTSplashAd ad);
  }

  public interface FullScreenVideoAdListener {
    void onError(int code, String message);

    void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
  }

  public interface RewardVideoAdListener {
    void onError(int code, String message);

    void onRewardVideoAdLoad(TTRewardVideoAd ad);
  }

  public interface NativeExpressAdListener {
    void onError(int code, String message);

    void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
  }

  /**
   * This stub never calls onError or onTimeout, so callers' failure paths are never reached; the
   * SDK calls them when a load fails or times out.
   */
  public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
    listener.onSplashAdLoad(new TTSplashAd(context));
  }

  public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
  }

  public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
  }

  public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
    listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
  }

  public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
    listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
  }
}
