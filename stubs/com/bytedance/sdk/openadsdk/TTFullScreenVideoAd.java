// Stand-in for the ad SDK: showing reports shown, then closed, posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

  private FullScreenVideoAdInteractionListener listener;

  public interface FullScreenVideoAdInteractionListener {
    void onAdShow();

    void onAdClose();
  }

  public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
    this.listener = listener;
  }

  /**
   * Ignores the activity and draws nothing; the SDK opens a video screen.
   */
  public void showFullScreenVideoAd(Activity activity) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onAdShow();
        listener.onAdClose();
      }
    });
  }
}
