/*
 * Covers what a man can do on a woman's profile opened from the nearby list: follow her, pay for
 * likes on the profile and on posts, apply to see a restricted profile, evaluate her after an
 * unlocked chat, and report, share or block her. A last case covers a member opening their own
 * profile from the ranking. Before each test a fresh Shanghai woman is seeded into her, and
 * openProfile signs the given man in and opens her through profileOf. Coins are held in diamonds
 * on the User, so assertions read the balance straight from it after each paid action.
 */
package com.dorromex.yiguo

import android.view.View
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.yiguo.adapter.UserDAdapter
import com.dorromex.yiguo.server.DynamicApi
import com.dorromex.yiguo.server.Members
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.ReportActivity
import com.dorromex.yiguo.ui.activity.ShareDialogActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A member's profile, opened from the home feed. */
class MemberTest : AppTest() {
    /**
     * Reassigned before every test by woman(), so no state carries over between cases.
     */
    private lateinit var her: User

    @Before
    fun woman() {
        her = resident(member("2", "小红"))
    }

    /** Signs [me] in and opens the first member of the nearby list. */
    private fun openProfile(me: User) = profileOf(signIn(me), "小红")

    @Test
    fun aManFollowsAndLikesAWomanPayingTheLikeInCoins() {
        val me = member("1")
        me.diamonds = 25 // a past recharge
        val profile = openProfile(me)
        tap(profile.tv_follow_status)
        await("following") { profile.tv_follow_status.text.toString() == "取消关注" }
        tap(profile.ll_z)
        dialog("1次点赞将扣除10果币", "马上点赞")
        await("the like") { profile.tv_z.text.toString() == "1" }
        // Worked: 25 coins less the 10 a like costs leaves 15.
        assertEquals(15, me.diamonds)
        assertTrue(Members.of(server).follows(me.id, her.id))
    }

    @Test
    fun herProfileShowsHerRunningProgramAndHerReviewedPostsWithTheirComments() {
        server.shows().publish(her, "2", "1", "", "https://img.example/yiguo/show.png", "上海市")
        val posts = DynamicApi.of(server)
        posts.comment(posts.post(her, "看海", emptyList(), "", "0"), member("1", "小明"), "真美")
        // The second post gets audit "0", which keeps it off her profile, so the list holds only
        // the first post and the count reads one.
        posts.post(her, "待审核", listOf("https://img.example/yiguo/wait.jpg"), "", "0").audit = "0"
        val profile = openProfile(member("1"))
        await("her program") { profile.tv_show_id.text.toString() == "节目中：看电影" }
        val list = profile.findViewById<RecyclerView>(R.id.rv_d)
        // The adapter data holds one post yet row 1 exists, so row 0 is a header and row 1 is her
        // post showing the comment.
        assertNotNull(viewWithText(row(list, 1), "小明：真美"))
        assertEquals(listOf("看海"), (list.adapter as UserDAdapter).data.map { it.content })
        assertEquals("1条动态", profile.tv_dynamic_count.text.toString())
    }

    @Test
    fun aManWithTooFewCoinsForALikeIsOfferedARecharge() {
        val me = member("1")
        // Five coins is less than the 10 a like costs.
        me.diamonds = 5
        val profile = openProfile(me)
        tap(profile.ll_z)
        dialog("1次点赞将扣除10果币", "马上点赞")
        dialog("1次点赞将扣除10果币", "去充值")
        next(profile, RechargeActivity::class.java)
        assertEquals("0", profile.tv_z.text.toString())
        // Both the like count and the balance stay unchanged.
        assertEquals(5, me.diamonds)
    }

    @Test
    fun theServerRefusesALikeOnceTheMansCoinsHaveRunOut() {
        val first = Members.of(server).post(her, "看海", emptyList(), "", "", "")
        val second = Members.of(server).post(her, "爬山", emptyList(), "", "", "")
        val me = member("1")
        // Ten coins pay for exactly one like.
        me.diamonds = 10 // a past recharge
        val posts = openProfile(me).findViewById<RecyclerView>(R.id.rv_d)
        // Below the header, row 2 is the first post and row 1 the second, as the final like counts
        // confirm.
        tap(row(posts, 2).findViewById(R.id.ll_z))
        dialog("1次点赞将扣除10果币", "马上点赞")
        await("the first like") { toast() == "点赞成功" }
        // The balance is now 10 − 10 = 0, so the server refuses this like and the counts stay at 1
        // and 0.
        tap(row(posts, 1).findViewById(R.id.ll_z))
        await("the refusal") { toast() == "果币不足" }
        assertEquals(listOf(1, 0), listOf(first, second).map { Members.of(server).likes(it) })
        assertEquals(0, me.diamonds)
    }

    @Test
    fun aManAppliesWithAPhotoToViewARestrictedProfile() {
        // isApply "0" puts her profile behind the restriction.
        her.isApply = "0"
        val me = member("1")
        val profile = openProfile(me)
        assertEquals("她设置了限制", profile.tv_luck_title.text.toString())
        tap(profile.tv_ljsq)
        dialog("申请查看需给对方发一张你的照 片。放心，你的照片会在对方长按 屏幕查看的5秒后焚毁", "上传照片")
        pickPhoto(profile)
        await("the application") { profile.tv_luck_title.text.toString() == "已发送申请，对方确认后你会收到消息提醒" }
        assertEquals("0", Members.of(server).applyStatus(me.id, her.id))
    }

    @Test
    fun aManEvaluatesAWomanADayAfterUnlockingHerChat() {
        val me = member("1")
        // Worked: 25 × 3,600,000 ms places the unlock 25 hours ago, past the 24-hour wait that the
        // refusal text names.
        Members.of(server).unlockChat(me.id, her.id, System.currentTimeMillis() - 25 * 3600_000L)
        val profile = openProfile(me)
        tap(profile.tv_pingjiat)
        await("the tags") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rv_1) != null }
        // The tag picker is a plain dialog, so its views are reached through the latest dialog's
        // decor view.
        val tags = ShadowDialog.getLatestDialog().window!!.decorView
        tap(row(tags.findViewById(R.id.rv_1), 0))
        tap(tags.findViewById(R.id.tv_right))
        await("the evaluation") { toast() == "评价成功" }
        // A single evaluation leaves her integral at 5.
        assertEquals(5, her.integral)
    }

    @Test
    fun aManCannotEvaluateWithinADayOfTheUnlock() {
        val me = member("1")
        // The unlock was only one hour ago, inside the 24 hours, so the server refuses the
        // evaluation.
        Members.of(server).unlockChat(me.id, her.id, System.currentTimeMillis() - 3600_000L)
        tap(openProfile(me).tv_pingjiat)
        await("the refusal") { toast() == "解锁24小时之后才能评价" }
    }

    @Test
    fun aManReportsAWomanWithAPicture() {
        val profile = openProfile(member("1"))
        tap(profile, R.id.iv_more)
        dialog("拉黑(屏蔽TA)", "举报")
        val report = next(profile, ReportActivity::class.java)
        tap(row(report.findViewById<RecyclerView>(R.id.rv), 1))
        val grid = report.findViewById<GridView>(R.id.mGridView)
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        pickPhoto(report)
        tap(report, R.id.tv_right)
        await("the report") { toast() == "举报成功，我们会尽快处理" }
        // Row 1 of the report types is the type that the stored complaint carries.
        assertEquals("虚假资料", Members.of(server).complaints().single()["type"])
    }

    @Test
    fun aManSharesAndBlocksAWomanFromTheMoreMenu() {
        val me = member("1")
        val profile = openProfile(me)
        tap(profile, R.id.iv_more)
        dialog("拉黑(屏蔽TA)", "分享")
        next(profile, ShareDialogActivity::class.java)
        // After the share screen opens, the more menu is used again to block her, and the block
        // needs a confirmation.
        dialog("分享", "拉黑(屏蔽TA)")
        dialog("确定拉黑并屏蔽该用户信息?", "确定")
        await("the block") { toast() == "拉黑成功" }
        assertTrue(Members.of(server).blocks(me.id, her.id))
    }

    @Test
    fun aMemberOpensTheirOwnProfileFromTheRankingWithoutLikeFollowOrMore() {
        val main = signIn(her)
        // Her own head image sits in the ranking page header, two levels above the list.
        val ranking = homeList(main, 2).parent.parent as View
        tap(ranking.findViewById(R.id.iv_head))
        val profile = next(main, UserInfoManActivity::class.java)
        await("her profile") { profile.tv_name.text.toString() == "小红" }
        assertEquals(View.INVISIBLE, profile.ll_z.visibility)
        assertEquals(View.INVISIBLE, profile.findViewById<View>(R.id.iv_more).visibility)
        // On her own profile, like and more are hidden and no daily view is spent.
        assertTrue(Members.of(server).viewedToday(her.id).isEmpty())
    }
}
