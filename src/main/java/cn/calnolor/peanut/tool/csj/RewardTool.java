/*
 * sAd holds at most one loaded reward video, and sListener one static listener shared by every
 * caller. setReward preloads, and startReward shows the held ad or loads one to show on arrival.
 * show empties sAd before display, reports a verified reward to sListener and preloads the next ad
 * when the video closes.
 */
package cn.calnolor.peanut.tool.csj;

import android.app.Activity;
import android.util.Log;

import cn.calnolor.peanut.app.MyApp;
import cn.calnolor.peanut.tool.SPUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Reward video: each loaded ad is shown once; after it closes the next one is loaded. The listener
 * gets 1 once the reward is earned.
 */
public class RewardTool {

  private static final String TAG = "12345";
  private static TTRewardVideoAd sAd;
  /**
   * Static, so it outlives the screen that set it, and a later setOnListener replaces it.
   */
  private static OnListener sListener;

  public interface OnListener {
    void onClick(int code);
  }

  public static void setOnListener(OnListener listener) {
    sListener = listener;
  }

  public static void setReward() {
    load(null);
  }

  /** Shows the loaded ad, or loads one and shows it when it arrives. */
  public static void startReward(Activity activity) {
    // While a load is pending, sAd is still null, so a second call starts another load.
    if (sAd == null) {
      load(activity);
    } else {
      show(activity);
    }
  }

  private static void load(Activity showOn) {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(SPUtils.Companion.getData("csj_reward_id", "", "key_csj"))
        .build();
    // Ads are created against the application context. The activity is used only for showing.
    TTAdManagerHolder.get().createAdNative(MyApp.Companion.getInstance())
        .loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
          @Override
          public void onError(int code, String message) {
            // On failure nothing is shown and sAd keeps its previous value.
            Log.i(TAG, "reward fail: code = " + code + " msg = " + message);
          }

          @Override
          public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            sAd = ad;
            // Without a target, the ad waits in sAd for startReward.
            if (showOn != null) {
              show(showOn);
            }
          }
        });
  }

  private static void show(Activity activity) {
    TTRewardVideoAd ad = sAd;
    // Cleared before showing, so the same ad can never be shown twice.
    sAd = null;
    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
      @Override
      public void onAdShow() {
      }

      @Override
      public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // An unverified reward, or no listener, gives no callback. The reward amount and name are
        // not passed on.
        if (rewardVerify && sListener != null) {
          sListener.onClick(1);
        }
      }

      @Override
      public void onAdClose() {
        // Preloads the ad that the next startReward will show.
        setReward();
      }
    });
    ad.showRewardVideoAd(activity);
  }
}
