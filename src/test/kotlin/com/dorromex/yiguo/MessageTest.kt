/*
 * Drives the messages tab of the main screen through its header entries, signing in as one of two
 * members and checking list rows, badge counts and server state. The @Before step creates him and
 * her and files his request to view her profile, so every test starts with one pending request for
 * her. entry switches to the messages tab, taps the header row found by its title and returns the
 * activity that tap starts. Tests that change member clear the login first, so the next signIn
 * acts as the other member.
 */
package com.dorromex.yiguo

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.server.DynamicApi
import com.dorromex.yiguo.server.Members
import com.dorromex.yiguo.server.MessageApi
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.CommentsActivity
import com.dorromex.yiguo.ui.activity.FruitBasketActivity2
import com.dorromex.yiguo.ui.activity.LookImageActivity
import com.dorromex.yiguo.ui.activity.LookImageActivity2
import com.dorromex.yiguo.ui.activity.LookMessageManActivity
import com.dorromex.yiguo.ui.activity.LookMessageWomanActivity
import com.dorromex.yiguo.ui.activity.OfficialmessageActivity
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.utils.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The messages tab's header: requests to view my profile, notices, comments and likes on my posts. */
class MessageTest : AppTest() {
    private lateinit var him: User
    private lateinit var her: User

    @Before
    fun applied() {
        him = member("1", "小明")
        her = member("2", "小红")
        // Filed before every test, so her tab starts with one unread item and each request list
        // holds exactly one row.
        Members.of(server).apply(him.id, her.id, "https://oss.example/uploads/him.png")
    }

    private fun tab(main: MainActivity) = main.findViewById<View>(R.id.tab3)

    /**
     * The title text sits two levels below the view that takes the tap and holds the tv_text and
     * tv_number children, so the lookup climbs two parents. A title that isn't shown fails on the
     * !!.
     */
    private fun header(main: MainActivity, title: String) = viewWithText(main.messageHeader, title)!!.parent.parent as View

    /** Opens the header entry [title] of the messages tab. */
    private fun <T : Activity> entry(main: MainActivity, title: String, type: Class<T>): T {
        // The messages tab is selected first, so its header is the one on screen when the entry is
        // tapped.
        tap(tab(main).findViewById(R.id.tab_btn_container))
        tap(header(main, title))
        return next(main, type).also { pass(1) }
    }

    private val Activity.rv get() = findViewById<RecyclerView>(R.id.rv)

    /**
     * Counts the adapter's data, not laid-out views, so it is accurate even before the list is
     * measured. It throws ClassCastException if the adapter is not a BaseQuickAdapter.
     */
    private val Activity.rows get() = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    private fun requests(main: MainActivity) = entry(main, "申请查看消息", LookMessageWomanActivity::class.java)

    /**
     * Always the first row, which is the single request filed in applied().
     */
    private fun RecyclerView.tapIn(id: Int) = tap(row(this, 0).findViewById(id))

    @Test
    fun aWomanSeesARequestToViewHerProfileAndViewsItsPhotoOnlyOnce() {
        val main = signIn(her)
        // The count of 1 in the tab title is the request from applied().
        await("the unread request") { tab(main).text(R.id.tab_btn_title) == "消息(1)" }
        val list = requests(main)
        assertEquals("小明 申请查看你的资料，确认是否通过", row(list.rv, 0).text(R.id.tv_content))
        list.rv.tapIn(R.id.iv_1)
        val look = next(list, LookImageActivity::class.java)
        // A press and then a release on the photo screen. After the release the screen reports the
        // photo burned, and opening the same row again must lead to LookImageActivity2 instead.
        look.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        pass(2)
        look.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        pass(1)
        assertEquals("照片已焚毁", text(look, R.id.tv_3))
        // A fresh list is opened from main, and the second tap on the same photo must now start
        // the other viewer.
        requests(main).rv.tapIn(R.id.iv_1)
        next(main, LookImageActivity2::class.java)
    }

    @Test
    fun sheAgreesAndHeSeesItAmongHisAgreedRequests() {
        val list = requests(signIn(her))
        list.rv.tapIn(R.id.tv_accept)
        dialog("确定同意查看资料？", "确定")
        await("the agreement") { toast() == "已同意" }
        // The accept dialog stores status "1" on the server, and the row's own button text changes
        // to match.
        assertEquals("1", Members.of(server).applyStatus(him.id, her.id))
        assertEquals("已同意", row(list.rv, 0).text(R.id.tv_accept))
        // Clearing the login lets the next signIn start a session as him instead of keeping hers.
        AccountUtils.setLogin(false) // on his own phone
        val mine = entry(signIn(him), "申请查看消息", LookMessageManActivity::class.java)
        await("his agreed request") { mine.rows == 1 }
        assertEquals("小红 通过了你的查看申请， 有效期15天", row(mine.rv, 0).text(R.id.tv_content))
    }

    @Test
    fun sheRefusesARequestByDeletingIt() {
        val list = requests(signIn(her))
        list.rv.tapIn(R.id.tv_del)
        dialog("删除申请查看消息？", "确定")
        await("the refusal") { toast() == "删除成功" }
        // Deleting stores status "2" on the server and removes the row from her list.
        assertEquals("2", Members.of(server).applyStatus(him.id, her.id))
        assertEquals(0, list.rows)
    }

    @Test
    fun officialNoticesAreListedByTypeAndCountedUntilRead() {
        MessageApi.of(server).notice(her.id, 0, "欢迎来到异果")
        MessageApi.of(server).notice(her.id, 5, "提现已到账")
        val main = signIn(her)
        // Three unread items: the request from applied() plus the two notices.
        await("the notices") { tab(main).text(R.id.tab_btn_title) == "消息(3)" }
        assertEquals("欢迎来到异果", header(main, "异果官方").text(R.id.tv_text))
        val notices = entry(main, "异果官方", OfficialmessageActivity::class.java)
        assertEquals("异果官方", text(notices, R.id.tv_title))
        // A single row: the list shows the type-0 notice and leaves the type-5 one out.
        await("the official notice") { notices.rows == 1 }
        assertEquals("欢迎来到异果", row(notices.rv, 0).text(R.id.item_address_tv))
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main) // back on the main screen
        // Resuming main refreshes the count, and one item is now read, so 3 drops to 2.
        await("the official notice read") { tab(main).text(R.id.tab_btn_title) == "消息(2)" }
    }

    @Test
    fun aPaidRechargeArrivesAsAWalletNotice() {
        val main = signIn(him)
        tap(main.findViewById<View>(R.id.tab4).findViewById(R.id.tab_btn_container))
        tap(main, R.id.gl2)
        val wallet = next(main, FruitBasketActivity2::class.java)
        tap(wallet, R.id.cz)
        val recharge = next(wallet, RechargeActivity::class.java)
        item(recharge, R.id.rv, 0)
        // Called before commit, so the order the tap places comes after it. The success toast
        // awaited next confirms that the payment went through.
        PayTask.payNextOrder()
        tap(recharge, R.id.commit)
        await("the payment") { toast() == "支付成功" }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main) // back on the main screen
        // The first recharge row (item 0) yields a wallet notice of 6 yuan and 60 coins in the
        // header.
        await("the wallet notice") { header(main, "钱包提醒").text(R.id.tv_text) == "充值6元成功，60果币已到账" }
    }

    @Test
    fun othersCommentsOnMyPostsAreCountedAndListed() {
        val posts = DynamicApi.of(server)
        posts.comment(posts.post(her, "今天去看海", listOf(), "", "0"), him, "真好看")
        val main = signIn(her)
        await("the comment") { header(main, "评论").text(R.id.tv_number) == "1" }
        // The tab shows 2 because the comment and the request from applied() are both unread.
        assertEquals("消息(2)", tab(main).text(R.id.tab_btn_title))
        val comments = entry(main, "评论", CommentsActivity::class.java)
        await("the comment listed") { comments.rows == 1 }
        assertEquals("小明 评论了你的动态：真好看", row(comments.rv, 0).text(R.id.comment))
    }

    @Test
    fun aLikeFromThePostsFeedShowsAmongMyLikes() {
        DynamicApi.of(server).post(her, "今天去看海", listOf(), "", "0")
        // Fifteen coins cover one like, which costs 10 coins according to the dialog.
        him.diamonds = 15 // a past recharge
        val main = signIn(him)
        tap(main.findViewById<View>(R.id.tab2).findViewById(R.id.tab_btn_container))
        tap(viewWithText(main.findFragment!!.requireView(), "动态")!!)
        val feed = main.findFragment!!.fragment2!!
        await("the feed") { feed.adpater?.data?.size == 1 && feed.bean2 != null }
        tap(row(feed.requireView().findViewById(R.id.rv), 0).findViewById(R.id.zan))
        dialog("1次点赞将扣除10果币", "立即点赞")
        // The test waits on the server's record rather than the view, because the like is then
        // checked from her side.
        await("the like") { DynamicApi.of(server).likesOn(her.id).size == 1 }
        AccountUtils.setLogin(false) // on her own phone
        val likes = entry(signIn(her), "点赞", CommentsActivity::class.java)
        await("the like listed") { likes.rows == 1 }
        assertEquals("小明 赞了你的动态", row(likes.rv, 0).text(R.id.comment))
    }
}
