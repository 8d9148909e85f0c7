/*
 * Covers the first run of a mobile number that has no account: the invitation-code screen, then
 * three profile steps that each start the next activity, ending on the main screen. The answers
 * are then checked on the server's user record. signIn, given a number or a member and the
 * activity it should land on, checks where sign-in leads. This is also how the last test shows
 * that a member's stored step chooses the screen.
 */
package com.dorromex.yiguo

import android.widget.TextView
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.BasicInformation2Activity
import com.dorromex.yiguo.ui.activity.BasicInformation3Activity
import com.dorromex.yiguo.ui.activity.BasicInformationActivity
import com.dorromex.yiguo.ui.activity.CheckAddressActivity
import com.dorromex.yiguo.ui.activity.InvitationCodeActivity
import com.dorromex.yiguo.ui.activity.WorkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A newcomer's invitation code and the three profile steps. */
class ProfileTest : AppTest() {
    /**
     * A number with no account, so signing in with it starts at the invitation-code screen.
     */
    private val newcomer = "13912345678"

    @Test
    fun aNewcomerMayGiveAKnownInvitationCodeOrSkipIt() {
        val screen = signIn(newcomer, InvitationCodeActivity::class.java)
        val button = screen.findViewById<TextView>(R.id.login)
        type(screen, R.id.come, "ABC")
        // Three letters leave the button disabled, and six letters enable it.
        assertFalse(button.isEnabled)
        type(screen, R.id.come, "ZZZZZZ")
        assertTrue(button.isEnabled)
        tap(button)
        await("the refusal") { toast() == "邀请码不存在" }
        // A refused code starts no activity.
        assertNull(shadowOf(screen).nextStartedActivity)
        tap(screen, R.id.tv_skip)
        next(screen, BasicInformationActivity::class.java)
    }

    @Test
    fun aNewcomerFillsTheThreeProfileStepsAndReachesTheMainScreen() {
        val inviter = member()
        val invitation = signIn(newcomer, InvitationCodeActivity::class.java)
        // The inviter's own code is accepted and later stored as inviterId.
        type(invitation, R.id.come, inviter.invitationCode)
        tap(invitation, R.id.login)

        val first = next(invitation, BasicInformationActivity::class.java)
        // line1 is the sex choice, and the warning says it cannot be changed after sign-up. The
        // value stored is "1".
        tap(first, R.id.line1)
        dialog("性别选择完成注册后不可修改！", "知道了")
        tap(first, R.id.add_head)
        dialog("上传头像", "上传头像")
        pickPhoto(first)
        type(first, R.id.name, "小明")
        tap(first, R.id.tv_city)
        pick(first, CheckAddressActivity::class.java) {
            item(it, R.id.rv2, 0)
            tap(it, R.id.tv_ok)
        }
        // The first city in the picker's rv2 list is 北京市.
        assertEquals("北京市", text(first, R.id.tv_city))
        tap(first, R.id.login)

        val second = next(first, BasicInformation2Activity::class.java)
        tap(second, R.id.cityl)
        // Each picker dialog is confirmed with the value it starts on, which gives the height and
        // weight checked at the end.
        dialog("请选择您的生日", "确定")
        tap(second, R.id.heightl)
        dialog("请选择您的身高", "确定")
        tap(second, R.id.weightl)
        dialog("请选择您的体重", "确定")
        item(second, R.id.rv, 2)
        tap(second, R.id.workl)
        pick(second, WorkActivity::class.java) { item(it, R.id.rv2, 0) }
        tap(second, R.id.login)

        val third = next(second, BasicInformation3Activity::class.java)
        item(third, R.id.rv, 0)
        item(third, R.id.rv2, 1)
        type(third, R.id.text, "一起看电影")
        tap(third, R.id.login)
        next(third, MainActivity::class.java)

        val user = server.users().byMobile(newcomer)!!
        // STEP_DONE marks the profile as complete.
        assertEquals(User.STEP_DONE, user.step)
        assertEquals(inviter.id, user.inviterId)
        assertEquals(listOf("1", "小明", "北京市", "170cm", "65kg", "10-20万", "程序员", "约饭", "阳光开朗", "一起看电影"),
            listOf(user.sex, user.nickName, user.cityName(), user.height, user.weight, user.annualIncome, user.work,
                user.programType, user.expectedObject, user.slogan))
        // The avatar was uploaded, because its URL resolves to a stored object.
        assertNotNull(server.objects().findByUrl(user.photoPath))
    }

    @Test
    fun signingInResumesTheProfileAtTheStepReached() {
        // A stored step of 2 or 3 sends sign-in straight to that step's screen.
        signIn(member().apply { step = 2 }, BasicInformation2Activity::class.java)
        signIn(member().apply { step = 3 }, BasicInformation3Activity::class.java)
    }
}
