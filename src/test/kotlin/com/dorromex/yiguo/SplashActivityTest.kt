/*
 * Checks SplashActivity's first-run agreement dialog under Robolectric, building and fully setting
 * up a fresh activity each time and taking the dialog from ShadowAlertDialog as the latest one
 * shown. Accepting must clear the FIRSTINTOAPP preference and request coarse location while
 * keeping the activity open. Declining must finish the activity and leave that preference reading
 * true.
 */
package com.dorromex.yiguo

import android.Manifest
import android.widget.TextView
import com.dorromex.yiguo.ui.activity.SplashActivity
import com.dorromex.yiguo.utils.ConstantSp
import com.dorromex.yiguo.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun tap(dialog: android.app.AlertDialog, id: Int) {
        dialog.findViewById<TextView>(id).performClick()
        // A click may post its work to the main looper, so idling it runs that work before the
        // test asserts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun firstRunShowsTheAgreementDialog() {
        launch()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("服务协议和隐私政策", dialog.findViewById<TextView>(R.id.tv_title2).text.toString())
    }

    @Test
    fun agreeingStoresTheFirstRunAndAsksForPermissions() {
        val activity = launch()
        tap(ShadowAlertDialog.getLatestAlertDialog(), R.id.tv_tes)
        assertFalse(PreferenceUtils.getBoolean(ConstantSp.FIRSTINTOAPP, true))
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val activity = launch()
        tap(ShadowAlertDialog.getLatestAlertDialog(), R.id.tv_no)
        assertTrue(activity.isFinishing)
        // Reading with true as the default means this holds whether declining stored true or
        // stored nothing.
        assertTrue(PreferenceUtils.getBoolean(ConstantSp.FIRSTINTOAPP, true))
    }
}
