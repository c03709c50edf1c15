/*
 * Loads one express draw-feed ad with the stored draw code id. Once the ad arrives, it opens a new
 * full-screen, no-title dialog holding the ad's view. Each call creates its own dialog. Failures
 * are only logged and show nothing.
 */
package cn.calnolor.peanut.tool.csj;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import cn.calnolor.peanut.tool.SPUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class DrawTool {

  private static final String TAG = "12345";

  /** Shows a draw (video feed) ad in a full-screen dialog; Back closes it. */
  public static void startDraw(Activity activity) {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(SPUtils.Companion.getData("csj_draw_id", "", "key_csj"))
        .build();
    // The activity serves both as the ad's context and, through the callback, as the dialog's
    // context.
    TTAdManagerHolder.get().createAdNative(activity)
        .loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
          @Override
          public void onError(int code, String message) {
            Log.i(TAG, "draw fail: code = " + code + " msg = " + message);
          }

          @Override
          public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // Only the first ad in the returned list is used.
            TTNativeExpressAd ad = ads.get(0);
            // A new dialog for each load. It is not stored anywhere, so nothing in this class
            // dismisses it.
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(ad.getExpressAdView());
            dialog.show();
            // Rendered after the dialog is shown, so the view is already attached when it draws.
            ad.render();
          }
        });
  }
}
