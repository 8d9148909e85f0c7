/*
 * Drives the sign-in screens end to end against the backend held in server, which supplies
 * members, SMS codes and session state. Each test launches the app, reaches a login activity,
 * types and taps into it, and then checks three things: which activity starts next, the toast
 * text, and what AccountUtils holds. The one-tap test sets the yiguo.phone property to the
 * member's number before launch, and the test expects that member's token afterwards. The SMS test
 * swaps RxJava's computation scheduler for a TestScheduler so the resend countdown can be stepped
 * by hand. The last two tests sign in first and then change the session only on the server, so the
 * app reacts to the server's answer alone.
 */
package com.dorromex.yiguo

import android.widget.CheckBox
import android.widget.TextView
import com.dorromex.yiguo.mvp.presenter.BasicInformation3Presenter
import com.dorromex.yiguo.ui.activity.AgainAuthenticationActivity
import com.dorromex.yiguo.ui.activity.CodeLoginActivity
import com.dorromex.yiguo.ui.activity.LoginActivity
import com.dorromex.yiguo.ui.activity.PwdLoginActivity
import com.dorromex.yiguo.utils.AccountUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Signing in by one tap, SMS code or password, and the session guard. */
class SignInTest : AppTest() {
    @Test
    fun oneTapSignsInTheDevicesNumberOnceTheAgreementIsTicked() {
        val user = member()
        System.setProperty("yiguo.phone", user.mobile)
        val login = next(launch(), LoginActivity::class.java)
        tap(login, R.id.login)
        // The first tap comes with the agreement unticked, so it must only raise the agreement
        // toast and start nothing; ticking desc_new is what lets the second tap through.
        assertEquals("请先阅读并同意《用户服务协议》和《隐私政策》", toast())
        assertNull(shadowOf(login).nextStartedActivity)
        tap(login, R.id.desc_new)
        tap(login, R.id.login)
        next(login, MainActivity::class.java)
        assertEquals(user.token, AccountUtils.getUserToken())
        assertTrue(AccountUtils.isLogin())
    }

    @Test
    fun aMemberSignsInBySmsFromWhereTheyAreWhileTheResendCountsDown() {
        val clock = TestScheduler()
        // The handler is replaced before the screen is launched, so any timer the screen starts on
        // the computation scheduler moves only when the test calls triggerActions or
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val user = member()
        val login = next(launch(), CodeLoginActivity::class.java)
        val getCode = login.findViewById<TextView>(R.id.tv_getCode)
        type(login, R.id.phone, user.mobile)
        tap(getCode)
        // Waiting for the button to disable shows the code request has gone out and the countdown
        // is scheduled before the clock is stepped.
        await("the countdown") { !getCode.isEnabled }
        // triggerActions runs only what is due at time zero, after which the label must read 59s;
        // advancing 60 seconds then runs the countdown out, restoring the label and re-enabling
        // the button.
        clock.triggerActions()
        pass(0)
        assertEquals("59s", getCode.text.toString())
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        pass(0)
        assertEquals("获取验证码", getCode.text.toString())
        assertTrue(getCode.isEnabled)
        type(login, R.id.come, server.smsCodeFor(user.mobile))
        tap(login, R.id.desc)
        tap(login, R.id.login)
        next(login, MainActivity::class.java)
        assertEquals("上海市", user.locationCity)
    }

    @Test
    fun theLoginButtonWantsElevenDigitsFourCodeDigitsAndTheAgreement() {
        val login = next(launch(), CodeLoginActivity::class.java)
        val button = login.findViewById<TextView>(R.id.login)
        // Ten digits with a four-digit code and a ticked box keep the button off, the eleventh
        // digit alone turns it on, and unticking turns it off again, so each of the three
        // conditions is required.
        type(login, R.id.phone, "1380000000")
        type(login, R.id.come, "1234")
        tap(login, R.id.desc)
        assertFalse(button.isEnabled)
        type(login, R.id.phone, "13800000000")
        assertTrue(button.isEnabled)
        tap(login, R.id.desc)
        assertFalse(button.isEnabled)
    }

    @Test
    fun aWrongSmsCodeIsRefused() {
        val user = member()
        val login = next(launch(), CodeLoginActivity::class.java)
        type(login, R.id.phone, user.mobile)
        tap(login, R.id.tv_getCode)
        await("the SMS code") { server.smsCodeFor(user.mobile) != null }
        // Whatever code the server issued, the typed one differs from it: 1111 if the real code is
        // 0000, otherwise 0000.
        type(login, R.id.come, if (server.smsCodeFor(user.mobile) == "0000") "1111" else "0000")
        tap(login, R.id.desc)
        tap(login, R.id.login)
        await("the refusal") { toast() == "验证码错误" }
        assertNull(shadowOf(login).nextStartedActivity)
        // An empty token on the server's member shows that the refused attempt created no session.
        assertEquals("", user.token)
    }

    @Test
    fun aMemberSignsInWithTheirPasswordAndTheAgreementIsRemembered() {
        val user = member().apply { setPassword("secret88") }
        val code = next(launch(), CodeLoginActivity::class.java)
        // Ticking the agreement on the code screen before switching is what the checked box on the
        // password screen must carry over.
        tap(code, R.id.desc)
        tap(code, R.id.login_pwd)
        val login = next(code, PwdLoginActivity::class.java)
        assertTrue(login.findViewById<CheckBox>(R.id.desc).isChecked)
        type(login, R.id.come, "secret88")
        type(login, R.id.phone, user.mobile)
        assertTrue(login.findViewById<TextView>(R.id.login).isEnabled)
        tap(login, R.id.login)
        next(login, MainActivity::class.java)
        assertEquals(user.token, AccountUtils.getUserToken())
    }

    @Test
    fun anEndedSessionSignsOutToTheLoginScreen() {
        val user = member()
        val main = signIn(user)
        // The session is ended only on the server, so the app still counts itself signed in until
        // the personal-centre answer arrives.
        server.users().signOut(user)
        // The presenter is called directly on the main activity rather than through a tap, so only
        // the handling of the response decides where the app goes.
        BasicInformation3Presenter(main).get_personal_center()
        next(main, LoginActivity::class.java)
        assertFalse(AccountUtils.isLogin())
        assertEquals("登录已失效，请重新登录", toast())
    }

    @Test
    fun aWithdrawnVerificationOpensReauthentication() {
        val user = member()
        val main = signIn(user)
        server.requireReauthentication(user.id)
        BasicInformation3Presenter(main).get_personal_center()
        next(main, AgainAuthenticationActivity::class.java)
        // Unlike an ended session, this answer opens reauthentication while the member stays
        // signed in.
        assertTrue(AccountUtils.isLogin())
    }
}
