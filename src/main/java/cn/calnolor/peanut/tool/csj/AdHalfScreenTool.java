/*
 * Keeps at most one loaded interstitial in sAd. setHalfScreen preloads without showing.
 * startHalfScreen shows the held ad, or loads one and shows it on arrival. show empties sAd before
 * displaying, and closing the ad triggers the next preload.
 */
package cn.calnolor.peanut.tool.csj;

import android.app.Activity;
import android.util.Log;

import cn.calnolor.peanut.app.MyApp;
import cn.calnolor.peanut.tool.SPUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Half-screen interstitial: each loaded ad is shown once; after it closes the next one is loaded.
 */
public class AdHalfScreenTool {

  private static final String TAG = "12345";
  private static TTFullScreenVideoAd sAd;

  public static void setHalfScreen() {
    // A null target means load only and keep the ad for later.
    load(null);
  }

  /** Shows the loaded ad, or loads one and shows it when it arrives. */
  public static void startHalfScreen(Activity activity) {
    // While a load is still pending, sAd is null, so a second call starts another load.
    if (sAd == null) {
      load(activity);
    } else {
      show(activity);
    }
  }

  /**
   * The callback shows the ad on showOn only when it is non-null.
   */
  private static void load(Activity showOn) {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(SPUtils.Companion.getData("csj_half_id", "", "key_csj"))
        .build();
    TTAdManagerHolder.get().createAdNative(MyApp.Companion.getInstance())
        .loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
          @Override
          public void onError(int code, String message) {
            // On failure nothing is shown and sAd keeps its previous value.
            Log.i(TAG, "half screen fail: code = " + code + " msg = " + message);
          }

          @Override
          public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // Stored first so show can take it. With a target, the ad is used right away.
            sAd = ad;
            if (showOn != null) {
              show(showOn);
            }
          }
        });
  }

  private static void show(Activity activity) {
    TTFullScreenVideoAd ad = sAd;
    // Cleared before showing, so a later startHalfScreen cannot show the same ad again.
    sAd = null;
    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
      @Override
      public void onAdShow() {
      }

      @Override
      public void onAdClose() {
        // Preloads the ad that the next startHalfScreen will show.
        setHalfScreen();
      }
    });
    ad.showFullScreenVideoAd(activity);
  }
}
