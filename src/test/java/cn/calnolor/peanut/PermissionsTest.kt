package cn.calnolor.peanut

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import cn.calnolor.peanut.tool.PermissionsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    private val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    @Test
    fun allGrantedGivesTrueAndAsksNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(*perms)
        assertTrue(PermissionsUtils.checkPermissions(activity, *perms))
        assertTrue(PermissionsUtils.requestPermissions(activity, 1, *perms))
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun refusalsAskAgainOrLeadToTheSettingsPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(perms[0])
        assertFalse(PermissionsUtils.checkPermissions(activity, *perms))
        // never asked: asks for the missing one
        assertFalse(PermissionsUtils.requestPermissions(activity, 1, *perms))
        assertEquals(listOf(perms[1]), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // refused once, may be asked again: asks again, no dialog
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(perms[1], true)
        assertFalse(PermissionsUtils.requestPermissions(activity, 2, *perms))
        assertEquals(2, shadowOf(activity).lastRequestedPermission.requestCode)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // with one never asked for: asks for both, no dialog
        assertFalse(PermissionsUtils.requestPermissions(activity, 4, perms[1], Manifest.permission.RECORD_AUDIO))
        assertEquals(4, shadowOf(activity).lastRequestedPermission.requestCode)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // refused with "don't ask again": no request, the dialog's button opens the app's settings page
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(perms[1], false)
        assertFalse(PermissionsUtils.requestPermissions(activity, 3, *perms))
        assertEquals(4, shadowOf(activity).lastRequestedPermission.requestCode)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", activity.packageName, null), settings.data)
    }
}
