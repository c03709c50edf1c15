// Stand-in for the ad SDK: the splash view is an empty placeholder; once it is on screen the ad
// reports shown, then its time over (closed), posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {

  private final View splashView;
  private AdInteractionListener listener;

  public interface AdInteractionListener {
    void onAdShow(View view, int type);

    void onAdSkip();

    void onAdTimeOver();
  }

  TTSplashAd(Context context) {
    splashView = new View(context);
    splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        new Handler(Looper.getMainLooper()).post(() -> {
          if (listener != null) {
            listener.onAdShow(splashView, 0);
            // Reports time over right after showing; the SDK waits out the splash countdown first.
            // onAdSkip is never called here.
            listener.onAdTimeOver();
          }
        });
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
      }
    });
  }

  public View getSplashView() {
    return splashView;
  }

  public void setSplashInteractionListener(AdInteractionListener listener) {
    this.listener = listener;
  }
}
