/*
 * Loads a full-screen video ad with the code id stored under csj_full_id and keeps the loaded ad
 * in a static field. The load answers asynchronously, so the value returned is whatever an earlier
 * load left. An ad loaded by this call becomes visible only to a later call.
 */
package cn.calnolor.peanut.tool.csj;

import android.util.Log;

import cn.calnolor.peanut.app.MyApp;
import cn.calnolor.peanut.tool.SPUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class AdFullScreenTool {

  private static final String TAG = "12345";
  private static TTFullScreenVideoAd sAd;

  /**
   * Loads a full-screen video ad and returns the latest loaded one (null until a load has
   * answered).
   */
  public static TTFullScreenVideoAd setFullScreen() {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(SPUtils.Companion.getData("csj_full_id", "", "key_csj"))
        .build();
    TTAdManagerHolder.get().createAdNative(MyApp.Companion.getInstance())
        .loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
          @Override
          public void onError(int code, String message) {
            Log.i(TAG, "full screen fail: code = " + code + " msg = " + message);
          }

          @Override
          public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // Replaces any earlier loaded ad, whether or not that ad was ever shown.
            sAd = ad;
          }
        });
    return sAd;
  }
}
