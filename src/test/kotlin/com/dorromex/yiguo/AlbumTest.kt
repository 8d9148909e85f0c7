/*
 * Robolectric UI tests of unlocking and viewing a member's photo album against the in-process test
 * server. Each test signs a member in and opens the other member's profile from the first row of
 * the nearby list. It then goes through the unlock dialogs by their title and button text, paying
 * with a free VIP or certified chance or with coins. The @Before seeds a woman whose album is
 * locked at 20 coins and holds nine photos. Tests check both what the screen shows and the
 * balances the server keeps for both members.
 */
package com.dorromex.yiguo

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.dorromex.yiguo.server.Albums
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.LookPhotoActivity
import com.dorromex.yiguo.ui.activity.LookPhotoActivity2
import com.dorromex.yiguo.ui.activity.PhotoAlbumActivity
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** From the main screen, opens the profile of the first member of the nearby list, [nick]. */
fun AppTest.profileOf(main: MainActivity, nick: String): UserInfoManActivity {
    // Assumes the first row of the first home list is the member wanted. The await below confirms
    // it by name.
    tap(row(homeList(main, 0), 0))
    val profile = next(main, UserInfoManActivity::class.java)
    // Returns only once the profile shows the nick, so callers never tap on a profile that is
    // still loading.
    await("the profile") { profile.tv_name.text.toString() == nick }
    return profile
}

/** A member's locked album, unlocked on her profile, and its burn-after-reading photos. */
class AlbumTest : AppTest() {
    private lateinit var her: User
    /**
     * 30 days in milliseconds, 2,592,000,000. This is above Int.MAX_VALUE, so the L literal keeps
     * the product from overflowing.
     */
    private val month = 30 * 24 * 3600_000L

    @Before
    fun woman() {
        // An album price of "20" matches the "20果币" button text the coin tests tap.
        her = resident(member("2", "小红")).apply { isAlbum = "1"; albumPrice = "20" }
        // The nine photos get the image indices 0 to 8.
        repeat(9) { Albums.of(server).add(her, "https://img.example/yiguo/$it.jpg", "1") }
    }

    /** Opens the album's unlock dialog on her profile and returns its free button. */
    private fun unlockDialog(me: User): Pair<UserInfoManActivity, Button> {
        val profile = profileOf(signIn(me), "小红")
        tap(profile.tv_album_lock_price)
        // The safe call allows for no dialog having appeared yet.
        await("the unlock dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_right) != null }
        // Returned as a pair so a test can use either the profile or the free-unlock button.
        return profile to ShadowDialog.getLatestDialog().findViewById(R.id.tv_right)
    }

    @Test
    fun aVipManUnlocksHerAlbumFreeAndSeesABurnAfterReadingPhotoOnce() {
        // This burn-after-reading photo is added after the nine from setup.
        val photo = Albums.of(server).add(her, "https://img.example/yiguo/burn.jpg", "1").apply { type = "1" }
        val me = member("1").apply { vipUntil = System.currentTimeMillis() + month } // a past purchase
        val profile = unlockDialog(me).first
        dialog("解锁TA的相册", "使用会员机会")
        // The unlock count dropping by exactly one shows that a single free VIP unlock was spent.
        await("the open album") { profile.ll_album_status.visibility == View.GONE && profile.unlock_num == Albums.FREE_UNLOCKS - 1 }
        tap(row(profile.rv, 7).findViewById(R.id.ll_count))
        val album = next(profile, PhotoAlbumActivity::class.java)
        item(album, R.id.rv, 0)
        val look = next(album, LookPhotoActivity::class.java)
        await("the pages") { look.findViewById<ViewPager>(R.id.vp).childCount > 0 }
        val page = look.findViewById<ViewPager>(R.id.vp).getChildAt(0)
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the image stays pressed while time
        // passes.
        page.findViewById<View>(R.id.iv_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        pass(1)
        await("the countdown") { page.text(R.id.tv_time) == "7s" }
        // The server has already recorded the burn while the countdown is still running.
        assertTrue(Albums.of(server).burned(me, photo))
        // Each check first advances one second, so the wait ends as soon as the destruction
        // overlay appears.
        await("the photo burned") { pass(1); page.findViewById<View>(R.id.rl_destruction_been).visibility == View.VISIBLE }
    }

    @Test
    fun aCertifiedWomanUnlocksHisAlbumWithHerFreeUnlock() {
        resident(member("1", "小明")).isAlbum = "1"
        // isIdentity "1" makes her certified, which offers the certified chance instead of the VIP
        // one.
        val profile = profileOf(signIn(member("2").apply { isIdentity = "1" }), "小明")
        tap(profile.tv_album_lock_price)
        dialog("解锁TA的相册", "使用认证机会")
        await("the open album") { profile.ll_album_status.visibility == View.GONE && profile.unlock_num == Albums.FREE_UNLOCKS - 1 }
    }

    @Test
    fun aManPaysTheAlbumPriceInCoins() {
        val me = member("1").apply { diamonds = 25 } // a past recharge
        val profile = unlockDialog(me).first
        dialog("解锁TA的相册", "赠送TA 20果币解锁")
        await("the open album") { profile.ll_album_status.visibility == View.GONE }
        // 25 minus the price of 20 leaves him 5 coins, and she gains 20 integral.
        assertEquals(listOf(5, 20), listOf(me.diamonds, her.integral))
    }

    @Test
    fun aManWithTooFewCoinsIsOfferedARechargeAndTheAlbumStaysLocked() {
        // One coin short of the 20-coin price.
        val me = member("1").apply { diamonds = 19 }
        val profile = unlockDialog(me).first
        dialog("解锁TA的相册", "赠送TA 20果币解锁")
        dialog("果币不足，请先充值", "马上充值")
        next(profile, RechargeActivity::class.java)
        assertEquals(View.VISIBLE, profile.ll_album_status.visibility)
        // A refused payment takes no coins.
        assertEquals(19, me.diamonds)
    }

    @Test
    fun aVipManWhoseMonthlyFreeUnlocksAreSpentCanOnlyPay() {
        val me = member("1").apply { vipUntil = System.currentTimeMillis() + month } // a past purchase
        // Uses up every monthly free unlock before the dialog is opened.
        repeat(Albums.FREE_UNLOCKS) { Albums.of(server).unlocked(me.id, member("2").id, "1", true, server) }
        val free = unlockDialog(me).second
        assertEquals("使用会员机会", free.text.toString())
        // The VIP button is still shown with its label but cannot be pressed.
        assertFalse(free.isEnabled)
    }

    @Test
    fun aManPaysARedPacketPhotosCoinsOnceAndIsOfferedARechargeWhenTheyRunOut() {
        // Unlocks her album so that photos open straight from the profile grid.
        her.isAlbum = "0"
        Albums.of(server).add(her, "https://img.example/yiguo/r2.jpg", "1").apply { type = "2"; redPacketMoney = 15 }
        Albums.of(server).add(her, "https://img.example/yiguo/r1.jpg", "1").apply { type = "2"; redPacketMoney = 15 }
        // 20 coins cover one 15-coin photo and leave 5, which is too few for the second.
        val me = member("1").apply { diamonds = 20 } // a past recharge
        val profile = profileOf(signIn(me), "小红")
        tap(row(profile.rv, 0).findViewById(R.id.iv_photo))
        val look = next(profile, LookPhotoActivity2::class.java)
        // Waits for at least two pages, because both are read below.
        await("the pages") { look.findViewById<ViewPager>(R.id.vp).childCount > 1 }
        val pages = look.findViewById<ViewPager>(R.id.vp).let { vp -> listOf(vp.getChildAt(0), vp.getChildAt(1)) }
        tap(pages[0].findViewById(R.id.tv_send_red))
        await("the paid photo") { pages[0].findViewById<View>(R.id.rl_red).visibility == View.GONE }
        // 20 minus 15 leaves him 5 coins, and she gains 15.
        assertEquals(listOf(5, 15), listOf(me.diamonds, her.integral))
        tap(pages[1].findViewById(R.id.tv_send_red))
        // Declining the recharge leaves the second photo still covered.
        dialog("果币不足，请先充值", "忍着不充")
        assertEquals(View.VISIBLE, pages[1].findViewById<View>(R.id.rl_red).visibility)
    }
}
