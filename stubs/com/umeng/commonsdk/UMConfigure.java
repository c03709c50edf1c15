// Stand-in for the analytics SDK's set-up entry: init is accepted, nothing is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

  public static final int DEVICE_TYPE_PHONE = 1;

  public static void init(Context context, int deviceType, String pushSecret) {
  }
}
