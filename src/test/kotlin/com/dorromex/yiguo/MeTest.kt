package com.dorromex.yiguo

import android.view.View
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.CodeLoginActivity
import com.dorromex.yiguo.ui.activity.SettingActivity
import com.dorromex.yiguo.utils.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Job 34: the Me tab, my profile and album, settings and sign-out, feedback, reports and the blacklist. */
class MeTest : AppTest() {

    /** Signs [user] in and opens the Me tab once it shows their name. */
    private fun me(user: User): MainActivity {
        val main = signIn(user)
        tap(main.findViewById<View>(R.id.tab4).findViewById<View>(R.id.tab_btn_container))
        await("the personal centre") { text(main, R.id.name) == user.nickName }
        return main
    }

    @Test
    fun theMeTabShowsTheProfileAndSettingsSignOut() {
        val woman = member("2", "小雨")
        val main = me(woman)
        assertEquals("·1995-05-05·设计师", text(main, R.id.zl))
        tap(main, R.id.setting)
        val settings = next(main, SettingActivity::class.java)
        await("the bound mobile") { text(settings, R.id.phone) == woman.mobile }
        tap(settings, R.id.tc)
        dialog("确定退出登录吗", "确定")
        next(settings, CodeLoginActivity::class.java)
        assertFalse(AccountUtils.isLogin())
    }
}
