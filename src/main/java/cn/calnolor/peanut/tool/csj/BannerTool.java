/*
 * Requests one express banner with the stored banner code id and the given accepted size. On load,
 * it replaces the container's contents with the ad's view and renders it. Errors are only logged
 * and leave the container unchanged.
 */
package cn.calnolor.peanut.tool.csj;

import android.util.Log;
import android.view.ViewGroup;

import cn.calnolor.peanut.tool.SPUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerTool {

  private static final String TAG = "12345";

  /** Puts a banner ad's view in the container; 0 for width or height leaves that size to the ad. */
  public static void setBanner(ViewGroup container, int width, int height) {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(SPUtils.Companion.getData("csj_banner_id", "", "key_csj"))
        .setExpressViewAcceptedSize(width, height)
        .build();
    TTAdManagerHolder.get().createAdNative(container.getContext())
        .loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
          @Override
          public void onError(int code, String message) {
            Log.i(TAG, "banner fail: code = " + code + " msg = " + message);
          }

          @Override
          public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // Only the first ad in the returned list is used.
            TTNativeExpressAd ad = ads.get(0);
            // Clearing first keeps a single banner when setBanner runs again on the same
            // container.
            container.removeAllViews();
            container.addView(ad.getExpressAdView());
            // Rendered after the view is attached, so the ad draws inside the container.
            ad.render();
          }
        });
  }
}
