/*
 * Exercises the Find tab's post feed, a post's detail page, publishing, and the Me tab's lists of
 * my posts, follows and evaluations. Each test seeds posts or relations on the server and then
 * drives the screens. The last argument of posts.post sets commenting: "1" gives a private post
 * and "2" closes comments, as the tests below check. Helpers reach each screen as a member would:
 * feed signs in and opens the 动态 page, fromMe opens an entry of the Me tab, and row keeps laying a
 * RecyclerView out until the wanted row exists. The @After step clears the system property that
 * one test sets for nearby places, because system properties outlive a single test in the same
 * JVM.
 */
package com.dorromex.yiguo

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.yiguo.baidumap.LocationActivity
import com.dorromex.yiguo.server.DynamicApi
import com.dorromex.yiguo.server.FollowApi
import com.dorromex.yiguo.server.Members
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.CommentSettingsActivity
import com.dorromex.yiguo.ui.activity.DynamicActivity
import com.dorromex.yiguo.ui.activity.DynamicDetailActivity
import com.dorromex.yiguo.ui.activity.PublishSuccessfullyActivity
import com.dorromex.yiguo.ui.activity.PublishSuccessfullyActivity2
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.ReleaseNewsActivity
import com.dorromex.yiguo.ui.activity.ReportActivity
import com.dorromex.yiguo.ui.activity.ShareDialogActivity
import com.dorromex.yiguo.ui.activity.VideoplayActivity
import com.dorromex.yiguo.ui.fragment.DynamicMainFragment
import com.dorromex.yiguo.utils.LookBigImgActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The feed, a post and its comments, publishing, my posts and joined posts, follows and evaluations. */
class PostsTest : AppTest() {
    private val posts get() = DynamicApi.of(server)

    @After
    fun forgetPlaces() {
        System.clearProperty("baidu.pois")
    }

    /** Signs [user] in and opens the 动态 page of the Find tab once it shows [rows] posts. */
    private fun feed(user: User, rows: Int = 1): DynamicMainFragment {
        val main = signIn(user)
        tap(main.findViewById<View>(R.id.tab2).findViewById<View>(R.id.tab_btn_container))
        tapText(main.findFragment!!.requireView(), "动态")
        val feed = main.findFragment!!.fragment2!!
        // Both conditions must hold. A wrong row count keeps the await looping, so callers pass
        // the exact number of posts they seeded.
        await("the feed") { feed.adpater?.data?.size == rows && feed.bean2 != null }
        return feed
    }

    /** Signs [user] in, opens the Me tab and taps its entry [id]. */
    private fun fromMe(user: User, id: Int): DynamicActivity {
        val main = signIn(user)
        tap(main.findViewById<View>(R.id.tab4).findViewById<View>(R.id.tab_btn_container))
        tap(main.meFragment!!.requireView().findViewById(id))
        return next(main, DynamicActivity::class.java)
    }

    private fun releaseScreen(user: User): ReleaseNewsActivity {
        val mine = fromMe(user, R.id.dt)
        tap(mine, R.id.fv)
        return next(mine, ReleaseNewsActivity::class.java)
    }

    /** The row at [position] of the list [id] under [root], laid out. */
    private fun row(root: View, id: Int, position: Int): View {
        val list = root.findViewById<RecyclerView>(id)
        await("row $position") {
            // The list is measured at exactly 1080 by 4000 pixels on every poll, so data that
            // loaded since the last poll gets view holders. The tall height lets the later rows of
            // short lists be bound too.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            shown(list, position) != null
        }
        return shown(list, position)!!
    }

    private fun row(feed: DynamicMainFragment, position: Int) = row(feed.requireView(), R.id.rv, position)

    /**
     * Gathers the text of every TextView under view, depth first and in child order. Other leaf
     * views add nothing, so an empty list means there are no text views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    private fun tapText(root: View, text: String) {
        // A depth-first search for the first TextView whose text equals text exactly. Children are
        // searched lazily, so the search stops at the first match.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // Throws AssertionError rather than tapping null, so the failure names the missing text.
        tap(find(root) ?: throw AssertionError("no view shows $text"))
    }

    /** Taps the view [id] of the dialog showing now. */
    private fun inDialog(id: Int) {
        var view: View? = null
        await("a dialog") {
            // Only a dialog that is still showing counts, so an earlier dialog that was dismissed
            // is ignored and the poll waits for the next one.
            view = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)
            view != null
        }
        tap(view!!)
    }

    /** The 未评价 page of the evaluation tabs. */
    private fun firstPage(screen: DynamicActivity): View {
        // Pages are told apart by their "index" argument. A fragment without arguments reads -1
        // and never matches.
        await("the pages") { screen.supportFragmentManager.fragments.any { it.arguments?.getInt("index", -1) == 0 } }
        return screen.supportFragmentManager.fragments.first { it.arguments?.getInt("index", -1) == 0 }.requireView()
    }

    private fun image(name: String): String {
        // Stores the app's own logo bytes under uploads/name in the yiguo bucket and returns the
        // URL that a post lists as its image.
        val bytes = RuntimeEnvironment.getApplication().resources.openRawResource(R.mipmap.logo_zhu).readBytes()
        server.objects().put("yiguo", "uploads/$name", bytes, "image/png")
        return "https://img.media-host.example/uploads/$name"
    }

    @Test
    fun aManPaysCoinsForALikeAndWithTooFewIsOfferedARecharge() {
        val post = posts.post(member("2"), "周末去爬山", listOf(), "", "0")
        // The feed shows the newer post first, so row 1 is post and row 0 is other.
        val other = posts.post(member("2"), "看海", listOf(), "", "0")
        // 15 coins pay for one 10-coin like and leave 5, which is too few for a second like.
        val man = member("1").apply { diamonds = 15 } // coins of a past recharge
        val feed = feed(man, 2)
        tap(row(feed, 1).findViewById(R.id.zan))
        dialog("1次点赞将扣除10果币", "立即点赞")
        // Both the server's likers and the row's counter text "1" must update.
        await("the like") { post.likers.contains(man.id) && texts(row(feed, 1)).contains("1") }
        assertEquals(listOf(5, man.id), listOf(man.diamonds, posts.likesOn(post.author.id).single().by.id))
        tap(row(feed, 0).findViewById(R.id.zan))
        // The second like is turned down in favour of recharging, so other must stay without
        // likes.
        dialog("1次点赞将扣除10果币", "马上充值")
        next(feed.requireActivity(), RechargeActivity::class.java)
        assertTrue(other.likers.isEmpty())
    }

    @Test
    fun theFeedFiltersByTheAuthorsSexAndCity() {
        // Only this author has a city, so the city filter can pick this post out.
        posts.post(member("1").apply { cities.add(User.City("110100", "北京市")) }, "北京的他", listOf(), "", "0")
        posts.post(member("2"), "上海的她", listOf(), "", "0")
        val feed = feed(member("2"), 2)
        val main = feed.requireActivity()
        tap(feed.requireView().findViewById(R.id.sex12))
        tap(main, R.id.tv_sex_woman)
        // The second author is member("2"), so filtering to women leaves only that post.
        await("the women's posts") { feed.adpater!!.data.map { it.content } == listOf("上海的她") }
        tap(feed.requireView().findViewById(R.id.sex12))
        // Sex is reset to all before the city filter, so the city alone decides the last result.
        tap(main, R.id.tv_sex_all)
        tap(feed.requireView().findViewById(R.id.city12))
        item(main, R.id.rv_province, 0)
        item(main, R.id.rv_city, 0)
        // The first province and the first city in the panel lead to the city given to the first
        // author.
        await("the posts of 北京市") { feed.adpater!!.data.map { it.content } == listOf("北京的他") }
    }

    @Test
    fun theFeedShowsPicturesAndVideosAndItsMenuReportsSharesAndBlocks() {
        val woman = member("2")
        posts.post(woman, "一张照片", listOf(image("a.png")), "", "0")
        // The newest post comes first, so row 0 is the video and row 1 is the picture.
        posts.post(woman, "一段视频", listOf(), "https://img.media-host.example/uploads/b.mp4", "0")
        val man = member("1")
        val feed = feed(man, 2)
        val main = feed.requireActivity()
        tap(row(feed, 0).findViewById(R.id.dynamic_video))
        // The video URL reaches the player unchanged in the video_url extra.
        assertEquals("https://img.media-host.example/uploads/b.mp4", next(main, VideoplayActivity::class.java).intent.getStringExtra("video_url"))
        tap(row(feed, 1).findViewById(R.id.card2))
        // A post with one picture gives the viewer the title 1/1.
        assertEquals("1/1", text(next(main, LookBigImgActivity::class.java), R.id.tv_title))
        tap(row(feed, 0).findViewById(R.id.more_check))
        inDialog(R.id.tv_detail)
        // The report screen receives the author's id in member_id.
        assertEquals(woman.id, next(main, ReportActivity::class.java).intent.getStringExtra("member_id"))
        tap(row(feed, 0).findViewById(R.id.more_check))
        inDialog(R.id.tv_share)
        next(main, ShareDialogActivity::class.java)
        tap(row(feed, 0).findViewById(R.id.more_check))
        inDialog(R.id.tv_cancle_order)
        // Blocking takes two dialogs: the menu entry and then a confirmation. Afterwards the
        // server records the block and the feed drops both of her posts.
        inDialog(R.id.tv_right)
        await("the author's posts gone") { Members.of(server).blocks(man.id, woman.id) && feed.adpater!!.data.isEmpty() }
    }

    @Test
    fun aMemberDeletesTheirPostFromTheFeed() {
        val me = member("2")
        val mine = posts.post(me, "我的动态", listOf(), "", "0")
        val feed = feed(me)
        tap(row(feed, 0).findViewById(R.id.more_check))
        // On one's own post, more_check reveals tv_del inside the row itself.
        tap(row(feed, 0).findViewById(R.id.tv_del))
        inDialog(R.id.tv_yes)
        // The post must be gone both from the server and from the adapter.
        await("the post deleted") { posts.find(mine.id) == null && feed.adpater!!.data.isEmpty() }
    }

    @Test
    fun aManOpensAPostLikesItForCoinsAndComments() {
        val post = posts.post(member("2"), "求推荐电影", listOf(), "", "0")
        // 100 coins: a like costs 10, which leaves 90.
        val man = member("1").apply { diamonds = 100 }
        val feed = feed(man)
        tap(row(feed, 0))
        val detail = next(feed.requireActivity(), DynamicDetailActivity::class.java)
        await("the post") { detail.sj?.text.toString() == "求推荐电影" }
        tap(detail.zan!!)
        dialog("1次点赞将扣除10果币", "立即点赞")
        await("the like") { post.likers.contains(man.id) && detail.is_like == "1" }
        assertEquals(90, man.diamonds)
        // A second tap takes the like back with no dialog.
        tap(detail.zan!!)
        await("the like taken back") { post.likers.isEmpty() && detail.is_like == "0" }
        type(detail, R.id.pl_info, "星际穿越")
        tap(detail, R.id.fs)
        await("the comment") { detail.adapter!!.data.map { it.content } == listOf("星际穿越") }
        // commentsOn is keyed by the author's id, so it lists the comments on her posts.
        assertEquals("星际穿越", posts.commentsOn(post.author.id).single().content)
        tap(detail, R.id.more_zz)
        dialog("删除该动态将不再显示", "继续删除")
        // Any member can start a delete from the detail page, but a delete by someone other than
        // the author is refused, and the post remains.
        await("the refusal") { toast() == "只能删除自己的动态" }
        assertEquals(post, posts.find(post.id))
    }

    @Test
    fun aPrivatePostShowsOnlyMyOwnCommentsAndAClosedOneTakesNone() {
        val woman = member("2")
        posts.post(woman, "不许评论", listOf(), "", "2")
        // The private post is seeded second, so it is row 0 in the feed. It already carries a
        // comment from a different member("1").
        posts.comment(posts.post(woman, "悄悄话", listOf(), "", "1"), member("1"), "别人的评论")
        val feed = feed(member("1"), 2)
        tap(row(feed, 0))
        val secret = next(feed.requireActivity(), DynamicDetailActivity::class.java)
        await("the private post") { secret.pl?.text.toString() == "私密评论" }
        type(secret, R.id.pl_info, "我的评论")
        tap(secret, R.id.fs)
        // The other member's comment is hidden, and only the viewer's own comment appears.
        await("my comment alone") { secret.adapter!!.data.map { it.content } == listOf("我的评论") }
        tap(row(feed, 1))
        val closed = next(feed.requireActivity(), DynamicDetailActivity::class.java)
        await("the closed post") { closed.pl?.text.toString() == "关闭评论" }
        // On a closed post the comment bar pl_cl is hidden entirely.
        assertEquals(View.GONE, closed.findViewById<View>(R.id.pl_cl).visibility)
    }

    @Test
    fun aMemberPublishesPicturesWithAPlaceAndPrivateComments() {
        // One nearby place with its fields separated by |. It is read when choosing a place and
        // cleared in forgetPlaces.
        System.setProperty("baidu.pois", "人民广场|人民大道120号|上海市|31.2310|121.4740")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val me = member("2")
        val release = releaseScreen(me)
        type(release, R.id.content, "周末的照片")
        // Tapping the first grid cell starts the photo pick that pickPhoto answers.
        tap(row(release.window.decorView, R.id.rv, 0))
        pickPhoto(release)
        // Publishing waits until limage holds the upload.
        await("the upload") { release.limage.size == 1 }
        tap(release, R.id.pl_setting)
        // Choosing sm in the comment settings is stored as isComment "1", the private setting.
        pick(release, CommentSettingsActivity::class.java) { tap(it, R.id.sm) }
        tap(release, R.id.adr)
        pick(release, LocationActivity::class.java) {
            val near = it.findViewById<ListView>(R.id.lv_near)
            await("the places nearby") { near.adapter.count == 1 }
            near.performItemClick(null, 0, 0)
        }
        tap(release, R.id.tb) // 同步到个人相册
        tap(release, R.id.tv_right)
        // A post with pictures goes to review, so the title reads 审核中. A text-only post is
        // published at once, as the next test shows.
        assertEquals("审核中", text(next(release, PublishSuccessfullyActivity::class.java), R.id.tv_title))
        val post = posts.posts()[0]
        // audit "0" is the under-review state, and syncing the post to the album raised albumNum
        // to 1.
        assertEquals(listOf("周末的照片", "1", "上海市", "人民广场", "0", 1), listOf(post.base.content, post.isComment, post.city, post.base.address, post.audit, me.albumNum))
        // The stored image URL resolves to an object on the server, which shows the upload took
        // place.
        assertTrue(server.objects().findByUrl(post.base.images.single()) != null)
    }

    @Test
    fun aTextPostNeedsContentAndIsPublishedAtOnce() {
        val me = member("1")
        val release = releaseScreen(me)
        tap(release, R.id.tv_right)
        // Publishing with empty content is refused with a toast, and no new screen opens.
        assertEquals("请输入内容", toast())
        type(release, R.id.content, "第一条动态")
        tap(release, R.id.tv_right)
        val done = next(release, PublishSuccessfullyActivity::class.java)
        assertEquals("发布成功", text(done, R.id.tv_title))
        tap(done, R.id.ck)
        val mine = next(done, DynamicActivity::class.java)
        // The ck button leads back to my posts, where the new post is the first row.
        assertTrue(texts(row(mine.fragment!!.requireView(), R.id.rv, 0)).contains("第一条动态"))
    }

    @Test
    fun myPostsOpenByTheirReviewAndPostsIJoinedCanBeLeft() {
        val me = member("1")
        // audit "0" keeps the post under review, so tapping it opens PublishSuccessfullyActivity2
        // instead of the detail page.
        posts.post(me, "审核中的照片", listOf(image("c.png")), "", "0").audit = "0"
        val hers = posts.post(member("2"), "她的动态", listOf(), "", "0")
        // My comment on her post is what puts it in my 我参与的 list.
        posts.comment(hers, me, "我来评论")
        val mine = fromMe(me, R.id.dt)
        tap(row(mine.fragment!!.requireView(), R.id.rv, 0))
        next(mine, PublishSuccessfullyActivity2::class.java)
        tapText(mine.window.decorView, "我参与的")
        val joined = mine.fragment2!!.requireView()
        tap(row(joined, R.id.rv, 0).findViewById(R.id.zc999))
        // is_del exists in the row only after zc999 is tapped, so it is awaited.
        await("the delete button") { row(joined, R.id.rv, 0).findViewById<View>(R.id.is_del) != null }
        tap(row(joined, R.id.rv, 0).findViewById(R.id.is_del))
        dialog("删除该动态将不再显示", "继续删除")
        await("the post left") { mine.fragment2!!.list.isEmpty() }
        // Leaving removes the post only from my joined list, and her post stays on the server.
        assertEquals(hers, posts.find(hers.id))
    }

    @Test
    fun theAuthorDeletesAPostFromItsPage() {
        val me = member("2")
        val post = posts.post(me, "要删掉的动态", listOf(), "", "0")
        val mine = fromMe(me, R.id.dt)
        tap(row(mine.fragment!!.requireView(), R.id.rv, 0))
        val detail = next(mine, DynamicDetailActivity::class.java)
        // member_id being set shows that the post's details have loaded.
        await("the post") { detail.member_id == me.id }
        tap(detail, R.id.iv_more)
        tap(detail, R.id.del121212)
        // The page finishes itself after the delete.
        await("the post deleted") { posts.find(post.id) == null && detail.isFinishing }
    }

    @Test
    fun aMemberUnfollowsAndFollowsAFanBack() {
        val me = member("1")
        val she = member("2", "小美")
        val fan = member("2", "小红")
        FollowApi.follow(server, me, she)
        FollowApi.follow(server, fan, me)
        val screen = fromMe(me, R.id.gz)
        tap(row(screen.fragment3!!.requireView(), R.id.rv, 0).findViewById(R.id.iv_follow))
        dialog("是否确认取消关注?", "确定")
        // The unfollow needs confirming, and then both the server and the follow list drop her.
        await("the unfollow") { !Members.of(server).follows(me.id, she.id) && screen.fragment3!!.list.isEmpty() }
        tapText(screen.window.decorView, "关注我的")
        val fans = screen.fragment4!!.requireView()
        assertTrue(texts(row(fans, R.id.rv, 0)).any { it.contains("小红") })
        // The follow time shows as a year-month-day hours:minutes stamp.
        assertTrue(row(fans, R.id.rv, 0).text(R.id.tv_treehole_content5).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        // Tapping follow on a fan follows back with no dialog.
        tap(row(fans, R.id.rv, 0).findViewById(R.id.iv_follow))
        await("the follow back") { Members.of(server).follows(me.id, fan.id) }
    }

    @Test
    fun aWomanInvitesTheManWhoUnlockedHerChatToEvaluateHer() {
        val woman = member("2")
        // Unlocked 25 hours ago (25 × 3600000 ms), which is more than a day.
        Members.of(server).unlockChat(member("1", "小李").id, woman.id, System.currentTimeMillis() - 25 * 3600000L)
        val list = firstPage(fromMe(woman, R.id.pj))
        await("the invite button") { texts(row(list, R.id.rv, 0)).contains("邀请评价") }
        tap(row(list, R.id.rv, 0).findViewById(R.id.tv_oko))
        // After the tap the button reads 已邀请.
        await("the invitation") { texts(row(list, R.id.rv, 0)).contains("已邀请") }
    }

    @Test
    fun aManMayEvaluateADateOnlyADayAfterTheUnlock() {
        val man = member("1")
        val now = System.currentTimeMillis()
        Members.of(server).unlockChat(man.id, member("2", "小雪").id, now - 25 * 3600000L)
        // One chat was unlocked 25 hours ago and one only an hour ago. The newer one is listed
        // first, in row 0.
        Members.of(server).unlockChat(man.id, member("2", "小雨").id, now - 3600000L)
        val list = firstPage(fromMe(man, R.id.pj))
        await("the dates") { texts(row(list, R.id.rv, 1)).any { it.contains("小雪") } }
        // Less than a day since the unlock, so there is no evaluation button.
        assertEquals(View.GONE, row(list, R.id.rv, 0).findViewById<View>(R.id.tv_oko).visibility)
        // More than a day since the unlock, so the button offers the reward, 0 coins here.
        assertEquals("评价得0果币", row(list, R.id.rv, 1).findViewById<TextView>(R.id.tv_oko).text.toString())
    }
}
