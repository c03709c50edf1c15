/*
 * Requests a splash ad with the stored splash code id and puts its view into the full-size
 * container. Control goes back to the start screen through navigateToNext on a load error, a
 * timeout, a skip or the end of the ad's countdown. Every outcome that ends the splash leads to
 * navigateToNext, so the start screen continues with or without an ad.
 */
package cn.calnolor.peanut.tool.csj;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.calnolor.peanut.tool.SPUtils;
import cn.calnolor.peanut.view.StartActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Splash ad in the start screen's full-size container; when it ends, or fails to load, the start
 * screen goes on as without ads.
 */
public class SplashTool {

  public static void loadSplashAd(StartActivity activity, LinearLayout halfSizeLayout,
      FrameLayout halfSizeContainer, FrameLayout container, ImageView startImage) {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(SPUtils.Companion.getData("csj_splash_id", "", "key_csj"))
        .build();
    TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
      @Override
      public void onError(int code, String message) {
        // A failed load moves on immediately instead of waiting.
        activity.navigateToNext();
      }

      @Override
      public void onTimeout() {
        activity.navigateToNext();
      }

      @Override
      public void onSplashAdLoad(TTSplashAd ad) {
        // The listener is set before the view is added, so skip and countdown end are reported
        // from the moment the ad appears.
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
          @Override
          public void onAdShow(View view, int type) {
          }

          @Override
          public void onAdSkip() {
            activity.navigateToNext();
          }

          @Override
          public void onAdTimeOver() {
            activity.navigateToNext();
          }
        });
        // The view is added to the container without removing its current children.
        container.addView(ad.getSplashView());
      }
    });
  }
}
