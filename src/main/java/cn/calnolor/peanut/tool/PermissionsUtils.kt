/*
 * Checks and requests runtime permissions for an activity, and sends the user to the app's system
 * settings page when asking again would not help. requestPermissions stores a marker in an SPUtils
 * preferences file for each permission it has asked for. On a later call, a marked permission
 * whose rationale flag is false is read as permanently denied, and a dialog is shown that can open
 * settings. A call where no missing permission is marked goes straight to the system prompt. The
 * system returns the results to the activity's onRequestPermissionsResult with the given
 * requestCode.
 */
package cn.calnolor.peanut.tool

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import org.jetbrains.anko.alert

object PermissionsUtils {

    //检测权限，全部已授权时返回true
    fun checkPermissions(activity: Activity, vararg stringList: String): Boolean {
        // Works on a copy so granted entries can be removed while looping over a separate
        // snapshot; an empty vararg returns true.
        val requestList = stringList.toMutableList()
        //把权限申请列表转化为集合
        for (str in requestList.toList()) {
            if (ContextCompat.checkSelfPermission(activity, str) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                //判断是否已经有该权限，是则移除该权限
                requestList.remove(str)
            }
        }
        return requestList.isEmpty()
    }

    // 申请权限，全部已授权时返回true，否则申请或提示并返回false
    fun requestPermissions(activity: Activity, requestCode: Int, vararg otherArray: String): Boolean {
        // Collects only the permissions not yet granted; if none remain, nothing is requested and
        // true is returned.
        val permissionList = ArrayList<String>()
        for (permission in otherArray) {
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                permissionList.add(permission)
            }
        }
        if(permissionList.isEmpty()) {
            return true
        }
        // If any missing permission was asked for before, this branch chooses between the settings
        // dialog and a new system request, and returns false either way.
        for(permission in permissionList) {
            val permissConst = SPUtils.getData(permission, "", "1231")
            if(!TextUtils.isEmpty(permissConst))  { // 获取上一次的权限拒绝情况
                // Example: if CAMERA is marked and its rationale is false, needSettings becomes
                // true and the scan stops; if CAMERA is marked but its rationale is true, the scan
                // goes on to the next permission.
                var needSettings = false
                // 任一权限不再显示申请说明时，需要去设置界面手动开启
                for(requestPermission in permissionList) {
                    // For a permission whose marker shows it was asked for before, a false result
                    // here is read as "don't ask again". That case can only be fixed in Settings.
                    needSettings = !TextUtils.isEmpty(SPUtils.getData(requestPermission, "", "1231")) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, requestPermission)
                    if(needSettings) {
                        break
                    }
                }
                if(needSettings) {
                    showDialog(activity)
                } else {
                    ActivityCompat.requestPermissions(
                        activity,
                        permissionList.toTypedArray(),
                        requestCode
                    )
                }
                return false
            }
        }
        // 如果以前从未请求过直接申请权限
        ActivityCompat.requestPermissions(
            activity,
            permissionList.toTypedArray(),
            requestCode
        )
        // Markers are written after the request starts; each stores the permission name as its own
        // value, so the next getData with an empty default returns non-empty.
        for(permission in permissionList) {
            // 本次请求的权限全缓存起来，以便下次比较 进行去拒绝情况的记录
            SPUtils.putData(permission, permission, "1231")
        }
        return false
    }


    //跳转到设置界面
    fun showSetting(activity: Activity) {
        // The first branch matches every API level from 9 up and opens the app's details page
        // through a package URI; the second names the older settings component explicitly and
        // passes the package name as an extra.
        var intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        when {
            Build.VERSION.SDK_INT >= 9 -> {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package",activity.packageName,null)
            }
            Build.VERSION.SDK_INT <= 8 -> {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails")
                intent.putExtra("com.android.settings.ApplicationPkgName",activity.packageName)
            }
        }
        activity.startActivity(intent)
    }

    /**
     * Shown by requestPermissions when a marked permission gives no rationale; the positive button
     * calls showSetting, and the negative one only dismisses.
     */
    private fun showDialog(activity: Activity) {
        val dialog = activity.alert ("请至应用管理中心查看相应权限并允许", "尊敬的用户") {
            positiveButton("前去") {
                showSetting(activity)
            }
            negativeButton("我再想想") {
            }
        }.show() as AlertDialog
        // Touching outside the dialog does not close it, so the user has to answer with a button.
        dialog.setCanceledOnTouchOutside(false)
    }
}
