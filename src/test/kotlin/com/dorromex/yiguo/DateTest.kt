package com.dorromex.yiguo

import android.Manifest
import android.app.Activity
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.AboutTaActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import kotlinx.android.synthetic.main.activity_user_info_man.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 15 and 16: asking a member on a date from their profile, and managing dates from the Me tab. */
class DateTest : AppTest() {
    @Before
    fun storage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Signs [me] in, opens [them] from the nearby list and taps 约TA on the profile. */
    private fun <T : Activity> ask(me: User, them: User, type: Class<T>): T {
        resident(them)
        val main = signIn(me)
        tap(row(homeList(main, 0), 0))
        val profile = next(main, UserInfoManActivity::class.java)
        await("the profile") { profile.tv_name.text.toString() == them.nickName }
        tap(profile.ll_yt)
        return next(profile, type)
    }

    @Test
    fun aManAsksAWomanForAPhotoTakenNowWithAGift() {
        val me = member("1").apply { diamonds = 30 } // a past recharge
        val ask = ask(me, member("2", "小红"), AboutTaActivity::class.java)
        await("the price") { text(ask, R.id.tv_yes) == "10果币约TA" }
        tap(ask, R.id.tv_2)
        item(ask, R.id.rv, 0)
        assertEquals("15果币约TA", text(ask, R.id.tv_yes))
        type(ask, R.id.et_content, "周末看电影")
        tap(ask, R.id.tv_yes)
        await("the date") { toast() == "邀约成功，等待TA应约" }
        assertTrue(ask.isFinishing)
        assertEquals(15, me.diamonds)
    }
}
