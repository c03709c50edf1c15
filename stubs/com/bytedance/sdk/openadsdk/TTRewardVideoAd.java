// Stand-in for the ad SDK: showing reports shown, then the reward earned, then closed, posted to
// the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

  private RewardAdInteractionListener listener;

  public interface RewardAdInteractionListener {
    void onAdShow();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onAdClose();
  }

  public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
    this.listener = listener;
  }

  public void showRewardVideoAd(Activity activity) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onAdShow();
        // Always reports a verified reward of 1 with an empty name; the SDK reports the reward
        // actually granted.
        listener.onRewardVerify(true, 1, "");
        listener.onAdClose();
      }
    });
  }
}
