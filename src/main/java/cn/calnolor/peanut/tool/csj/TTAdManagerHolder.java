/*
 * Starts the ad SDK once per process with an app id read through SPUtils and gives out the SDK's
 * ad manager. init calls doInit, which builds the config and calls TTAdSdk.init with a callback
 * that only logs the outcome. A static flag stops later init calls from reaching the SDK. get does
 * not check that flag.
 */
package cn.calnolor.peanut.tool.csj;

import android.content.Context;
import android.util.Log;

import cn.calnolor.peanut.tool.SPUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

  private static final String TAG = "12345";
  /**
   * Set as soon as TTAdSdk.init is called, not in the success callback, so a failed start is not
   * attempted again by this class.
   */
  private static boolean sInit;

  private static TTAdConfig buildConfig(Context context) {
    // App id is read under key csj_appid from the key_csj store.
    String appId = SPUtils.Companion.getData("csj_appid","","key_csj");
    return new TTAdConfig.Builder()
        .appId(appId)
        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
        .allowShowNotify(true) //是否允许sdk展示通知栏提示,若设置为false则会导致通知栏不显示下载进度
        .debug(false) //关闭SDK调试日志
        .directDownloadNetworkType(4, 3)//允许直接下载的网络状态集合,没有设置的网络下点击下载apk会有二次确认弹窗，弹窗中会披露应用信息
        .supportMultiProcess(false) //是否支持多进程，true支持
        .needClearTaskReset()
        .build();
  }

  private static void doInit(Context context) {
    if (!sInit) {
      TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
        @Override
        public void fail(int i, String s) {
          Log.i(TAG, "fail:  code = " + i + " msg = " + s);
        }

        @Override
        public void success() {
          Log.i(TAG, "success: " + TTAdSdk.isInitSuccess());
        }
      });
      // Set right after the init call and regardless of which callback later fires.
      sInit = true;
    }
  }

  /**
   * 获取单例的广告sdk管理对象
   *
   * @return 单例的广告sdk管理对象
   */
  public static TTAdManager get() {
    return TTAdSdk.getAdManager();
  }

  /**
   * 初始化广告sdk，只会执行一次
   *
   * @param context 请使用application的上下文.
   */
  public static void init(Context context) {
    doInit(context);
  }
}
