/*
 * Covers asking a member on a date from their profile and handling dates from the Me tab:
 * answering with a photo or a gift, confirming, cancelling, deleting and viewing an answer photo
 * once. Asks are paid with coins, a gift or a certification. ask makes the member resident, signs
 * in, opens the first nearby profile and taps the date button. dates opens the appointments screen
 * at one of its two pages, and first waits for that page's list. Most tests make the date straight
 * on the backend with server.dates().ask and then check its status and the coins or integral the
 * backend holds.
 */
package com.dorromex.yiguo

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.AboutTaActivity
import com.dorromex.yiguo.ui.activity.AboutTaWomanActivity
import com.dorromex.yiguo.ui.activity.AppointmentActivity
import com.dorromex.yiguo.ui.activity.AuthenticationOneActivity
import com.dorromex.yiguo.ui.activity.ImageSeeActivity2
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.utils.AccountUtils
import kotlinx.android.synthetic.main.activity_user_info_man.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Asking a member on a date from their profile, and managing dates from the Me tab. */
class DateTest : AppTest() {
    /**
     * Adds READ_EXTERNAL_STORAGE to the permissions the base class grants.
     */
    @Before
    fun storage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Signs [me] in, opens [them] from the nearby list and taps 约TA on the profile. */
    private fun <T : Activity> ask(me: User, them: User, type: Class<T>): T {
        // Done before signIn, so the member already exists when the home list first loads.
        resident(them)
        val main = signIn(me)
        // The first row of list 0 is expected to be them; the name check below confirms it.
        tap(row(homeList(main, 0), 0))
        val profile = next(main, UserInfoManActivity::class.java)
        // The profile fills its name asynchronously, and comparing it confirms the right member
        // was opened.
        await("the profile") { profile.tv_name.text.toString() == them.nickName }
        tap(profile.ll_yt)
        return next(profile, type)
    }

    /** Opens 约会 on the Me tab at page [page] (0 我约的, 1 约我的). */
    private fun dates(main: MainActivity, page: Int): AppointmentActivity {
        tap(main.findViewById<View>(R.id.tab4).findViewById(R.id.tab_btn_container))
        // Waits until the Me fragment has a view holding the yh entry before tapping it.
        await("the Me tab") { main.meFragment?.view?.findViewById<View>(R.id.yh) != null }
        tap(main.meFragment!!.view!!.findViewById(R.id.yh))
        // The page is set directly on the pager: 0 for 我约的, 1 for 约我的.
        return next(main, AppointmentActivity::class.java).apply { findViewById<ViewPager>(R.id.viewpager).currentItem = page }
    }

    /** The first date on page [page] once it is listed. */
    private fun first(dates: AppointmentActivity, page: Int): View {
        var list: RecyclerView? = null
        await("the dates") {
            // The list is looked up in the activity's fragment at index page, and polled until its
            // adapter holds data.
            list = dates.supportFragmentManager.fragments[page].view?.findViewById(R.id.rv)
            (list?.adapter as? BaseQuickAdapter<*, *>)?.data?.isNotEmpty() == true
        }
        // The row comes from the list found in the last successful poll.
        return row(list!!, 0)
    }

    @Test
    fun aManAsksAWomanForAPhotoTakenNowWithAGift() {
        // 30 coins; the ask below costs 15 and leaves 15.
        val me = member("1").apply { diamonds = 30 } // a past recharge
        val her = member("2", "小红")
        val ask = ask(me, her, AboutTaActivity::class.java)
        await("the price") { text(ask, R.id.tv_yes) == "10果币约TA" }
        tap(ask, R.id.tv_2)
        item(ask, R.id.rv, 0)
        // Gift 0 raises the price shown from 10 to 15 coins.
        assertEquals("15果币约TA", text(ask, R.id.tv_yes))
        type(ask, R.id.et_content, "周末看电影")
        tap(ask, R.id.tv_yes)
        await("the date") { toast() == "邀约成功，等待TA应约" }
        assertTrue(ask.isFinishing)
        // The 15 shown were taken: 30 - 15 = 15.
        assertEquals(15, me.diamonds)
        // Signed out locally, so the next signIn starts her own session from the splash.
        AccountUtils.setLogin(false) // on her own phone
        val main = signIn(her)
        tap(main.findViewById<View>(R.id.tab4).findViewById(R.id.tab_btn_container))
        // Her Me tab counts the one new date on its badge.
        await("her dates badge") { main.meFragment?.view?.text(R.id.num1) == "1" }
        dates(main, 1)
        // Opening page 1 clears her unread count on the backend.
        await("the badge read") { her.appointmentNum == 0 }
    }

    @Test
    fun switchingTheAnswerTypeDropsTheChosenGift() {
        val me = member("1").apply { diamonds = 30 } // a past recharge
        val ask = ask(me, member("2", "小红"), AboutTaActivity::class.java)
        await("the price") { text(ask, R.id.tv_yes) == "10果币约TA" }
        tap(ask, R.id.tv_3)
        item(ask, R.id.rv, 2)
        // Gift 2 under tv_3 prices the ask at 30 coins.
        assertEquals("30果币约TA", text(ask, R.id.tv_yes))
        // Switching the answer type back to tv_2 drops the chosen gift, so sending is refused and
        // no coins are taken.
        tap(ask, R.id.tv_2)
        tap(ask, R.id.tv_yes)
        await("the refusal") { toast() == "请选择礼物" }
        assertEquals(30, me.diamonds)
    }

    @Test
    fun aGiftNotOfferedForTheAnswerTypeLeavesNoneChosen() {
        val me = member("1").apply { diamonds = 30 } // a past recharge
        val ask = ask(me, member("2", "小红"), AboutTaActivity::class.java)
        await("the price") { text(ask, R.id.tv_yes) == "10果币约TA" }
        item(ask, R.id.rv, 0)
        assertEquals("15果币约TA", text(ask, R.id.tv_yes))
        item(ask, R.id.rv, 4) // 钻戒, not offered for an album photo
        // The price falls back to the bare 10 without a gift.
        assertEquals("10果币约TA", text(ask, R.id.tv_yes))
        tap(ask, R.id.tv_yes)
        await("the refusal") { toast() == "请选择礼物" }
        assertEquals(30, me.diamonds)
    }

    @Test
    fun aCertifiedWomanAsksAManFreeWithAPhotoUploadedThroughOss() {
        val me = member("2").apply { isIdentity = "1" }
        val him = member("1", "小明")
        val ask = ask(me, him, AboutTaWomanActivity::class.java)
        // Certified, she asks for free: the label carries no coin amount.
        await("the price") { text(ask, R.id.tv_yes) == "约TA" }
        tap(ask, R.id.iv_add)
        pickPhoto(ask)
        tap(ask, R.id.tv_yes)
        await("the date") { toast() == "邀约成功，等待TA应约" }
        // The newest date on the backend is hers; it names him as asked with response "1".
        val date = server.dates().last()
        assertEquals(listOf(him, "1"), listOf(date.asked, date.response))
        // item must be the url of an object the backend stored through the upload.
        assertNotNull(server.objects().findByUrl(date.item))
    }

    @Test
    fun aManWithTooFewCoinsForTheGiftIsOfferedARecharge() {
        // A member starts with no coins here, so the gift chosen below cannot be paid.
        val man = ask(member("1"), member("2", "小红"), AboutTaActivity::class.java)
        await("the price") { text(man, R.id.tv_yes) == "10果币约TA" }
        item(man, R.id.rv, 0)
        tap(man, R.id.tv_yes)
        dialog("您的果币不足", "马上充值")
        next(man, RechargeActivity::class.java)
    }

    @Test
    fun anUncertifiedWomanWithoutCoinsIsOfferedARechargeOrTheCertification() {
        val woman = ask(member("2"), member("1", "小明"), AboutTaWomanActivity::class.java)
        // Uncertified, she pays 10 coins, which she doesn't have.
        await("the price") { text(woman, R.id.tv_yes) == "10果币约TA" }
        tap(woman, R.id.tv_yes)
        dialog("您的果币不足", "去认证")
        // 去认证 starts the selfie step of the certification.
        assertEquals(AuthenticationOneActivity::class.java.name, shadowOf(woman).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWomanAnswersAMansDateWithAnAlbumPhotoFromTheMeTab() {
        val her = member("2")
        // Made on the backend first, so her list shows the date as soon as it loads.
        val date = server.dates().ask(member("1"), her, "1", "1", "")
        val dates = dates(signIn(her), 1)
        tap(first(dates, 1).findViewById(R.id.qd))
        // Answering opens the photo picker; after the pick, status becomes "2" and answer holds
        // the uploaded object's url.
        dialog("忍着不约", "上传应答TA")
        pickPhoto(dates)
        await("the answer") { date.status == "2" }
        assertNotNull(server.objects().findByUrl(date.answer))
    }

    @Test
    fun theAnswerPromptNamesTheGiftGiven() {
        val her = member("2")
        server.dates().ask(member("1", "子轩"), her, "2", "1", "")
        tap(first(dates(signIn(her), 1), 1).findViewById(R.id.qd))
        // The prompt names the asker's nickname and the date's gift with its price.
        dialog("子轩已为你送上玫瑰(5果币)需要你现拍照片应答应约", "忍着不约")
    }

    @Test
    fun aManAnswersAWomansDateWithAGiftHisCoinsMustCover() {
        // 3 coins, too few for gift 0; the recharge to 20 then pays 5, leaving 15.
        val him = member("1").apply { diamonds = 3 } // a past recharge
        val date = server.dates().ask(member("2"), him, "2", "", "https://img.example/her.png")
        val dates = dates(signIn(him), 1)
        tap(first(dates, 1).findViewById(R.id.qd))
        item(dates, R.id.rv, 0)
        tap(dates, R.id.commit)
        dialog("马上充值", "取消充值")
        // Set straight on the backend, so the second commit meets enough coins.
        him.diamonds = 20 // a recharge since
        tap(dates, R.id.commit)
        await("the answer") { date.status == "2" }
        // 20 - 5 = 15 coins left, and the date's first gift entry is "1".
        assertEquals(listOf(15, "1"), listOf(him.diamonds, date.gift[0]))
    }

    @Test
    fun theAskerConfirmsTheAnswerAndTheWomanGetsTheGift() {
        val her = member("2")
        // Made already answered, status "2", so the asker's list offers the confirmation.
        val date = server.dates().ask(member("1"), her, "1", "2", "").apply { answer = "https://img.example/a.png"; status = "2" }
        tap(first(dates(signIn(date.asker), 0), 0).findViewById(R.id.right))
        dialog("确认后礼物将赠送给对方", "确定")
        await("the confirmation") { date.status == "3" }
        // Confirming moves the status to "3" and pays her 10 integral.
        assertEquals(10, her.integral)
    }

    @Test
    fun theGiverCancelsLosingTenPercentThenDeletesTheDate() {
        val him = member("1")
        // Already answered, so his cancel costs the 10% fee.
        val date = server.dates().ask(him, member("2"), "1", "3", "").apply { answer = "https://img.example/a.png"; status = "2" }
        val dates = dates(signIn(him), 0)
        tap(first(dates, 0).findViewById(R.id.left))
        dialog("取消约会将扣除礼物10%的果币作为手续费", "确定")
        await("the cancel") { date.status == "4" }
        // A 20-coin gift comes back less the 10% fee: 20 - 2 = 18.
        assertEquals(18, him.diamonds)
        // The list reloads after the cancel, and the same button then reads 删除.
        await("the reload") { first(dates, 0).text(R.id.left) == "删除" }
        tap(first(dates, 0).findViewById(R.id.left))
        dialog("是否确认删除该约会信息?", "确定")
        // Deleting sets hiddenByAsker on the backend record.
        await("the delete") { date.hiddenByAsker }
    }

    @Test
    fun theAskedCancellingGivesTheWholeGiftBack() {
        val him = member("1")
        val date = server.dates().ask(him, member("2"), "1", "3", "")
        tap(first(dates(signIn(date.asked), 1), 1).findViewById(R.id.left))
        dialog("确定要取消吗?", "确定")
        await("the cancel") { date.status == "4" }
        // Cancelled by the asked, the whole 20-coin gift goes back to him, with no fee taken.
        assertEquals(20, him.diamonds)
    }

    @Test
    fun anAnswerPhotoIsSeenOnlyOnce() {
        val date = server.dates().ask(member("1"), member("2"), "1", "1", "").apply { answer = "https://img.example/a.png"; status = "2" }
        val main = signIn(date.asker)
        val dates = dates(main, 0)
        tap(first(dates, 0).findViewById(R.id.ima_url))
        val see = next(dates, ImageSeeActivity2::class.java)
        // seeTime is loaded as 3000 ms before viewing starts.
        await("the viewing time") { see.seeTime == 3000L }
        see.findViewById<View>(R.id.iamge).performLongClick()
        // The long press starts viewing, which marks the answer seen on the backend.
        await("the burn") { date.answerSeen }
        // Four seconds run past the 3000 ms, so the viewing time is over.
        pass(4)
        assertEquals("会员可延长查看时间长达7秒", text(see, R.id.info2))
        val again = dates(main, 0)
        tap(first(again, 0).findViewById(R.id.ima_url))
        val reopened = next(again, ImageSeeActivity2::class.java)
        // Reopened, the same answer shows as burned.
        await("the burned state") { text(reopened, R.id.info1) == "照片已焚毁" }
        reopened.findViewById<View>(R.id.iamge).performLongClick()
        // A long press after the burn leaves mk gone.
        assertEquals(View.GONE, reopened.findViewById<View>(R.id.mk).visibility)
    }
}
