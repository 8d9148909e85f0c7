/*
 * Drives programs on the Find tab's first page and in the Me tab's My programs screen. Tests seed
 * programs through server.shows(), sign in as a man (sex "1") or a woman (sex "2"), and check
 * lists, coin balances and entry states. Lists are read with rows, which lays the RecyclerView out
 * at 1080×1920 and waits until the adapter holds the expected count and the last row has a view
 * holder. tapIn lays the list out again before tapping a view inside a row. Storage permission is
 * granted before every test because several tests pick a photo.
 */
package com.dorromex.yiguo

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.adapter.ProgramAdapter
import com.dorromex.yiguo.adapter.ReleaseAdapter
import com.dorromex.yiguo.adapter.ReleaseAdapter2
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.AuthenticationZR2Activity
import com.dorromex.yiguo.ui.activity.ImageSeeActivity
import com.dorromex.yiguo.ui.activity.JieMuBaoMingChengGongActivity
import com.dorromex.yiguo.ui.activity.MyShowActivity
import com.dorromex.yiguo.ui.activity.PublishSuccessfullyActivity
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.RegistrationListActivity
import com.dorromex.yiguo.ui.activity.ReleasePrograms2Activity
import com.dorromex.yiguo.ui.activity.ReleaseProgramsActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.WebActivity2
import com.dorromex.yiguo.utils.AccountUtils
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Programs browsed and signed up to, published, and managed. */
class ProgramTest : AppTest() {
    @Before
    fun storage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Seeds a program by owner in city with the given type. The fourth argument is "1" when the
     * owner's sex is "1" and empty otherwise, and the cover URL carries the owner's id.
     */
    private fun show(owner: User, city: String = "上海市", type: String = "1") =
        server.shows().publish(owner, type, "1", if (owner.sex == "1") "1" else "", "https://img.example/cover${owner.id}.png", city)

    private fun lay(view: View) {
        // An exact 1080×1920 size makes children get laid out and view holders exist without an
        // attached window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** The list of [root] once it shows [count] rows. */
    private fun rows(root: () -> View?, count: Int): RecyclerView {
        var list: RecyclerView? = null
        await("$count rows") {
            list = root()?.findViewById(R.id.rv)
            list?.let { lay(it) }
            (list?.adapter as? BaseQuickAdapter<*, *>)?.data?.size == count && (count == 0 || list?.findViewHolderForAdapterPosition(count - 1) != null)
        }
        return list!!
    }

    private fun tapIn(list: RecyclerView, position: Int, id: Int) {
        // The list is laid out again because its data may have changed since rows returned it.
        lay(list)
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id))
    }

    private fun tab(main: MainActivity, id: Int) = tap(main.findViewById<View>(id).findViewById(R.id.tab_btn_container))

    private fun programs(main: MainActivity, count: Int = 1): RecyclerView {
        tab(main, R.id.tab2)
        // root is a lambda, so each poll reads the fragment's current view, which may not exist
        // yet.
        return rows({ main.findFragment?.fragment1?.view }, count)
    }

    private fun shown(list: RecyclerView) = (list.adapter as ProgramAdapter).data.map { it.id }

    /** The publishing screen, from the Find tab's program-type filter panel. */
    private fun <T : Activity> publishing(main: MainActivity, type: Class<T>): T {
        // Waits for an empty list first, so the filter button is present.
        programs(main, 0)
        tap(main.findFragment!!.fragment1!!.view!!.findViewById(R.id.program))
        // The screen this starts depends on the member's sex: ReleaseProgramsActivity for a man
        // and ReleasePrograms2Activity for a woman, as the tests below use.
        tap(main, R.id.tv_release)
        return next(main, type)
    }

    /** The list on page [i] of My programs. */
    private fun page(mine: MyShowActivity, i: Int, count: Int) = rows({ mine.supportFragmentManager.fragments[i].view }, count)

    private fun myShows(main: MainActivity): MyShowActivity {
        tab(main, R.id.tab4)
        // The Me tab's view is built after the tab switch, so the jm entry is awaited.
        await("the Me tab") { main.meFragment?.view?.findViewById<View>(R.id.jm) != null }
        tap(main.meFragment!!.view!!.findViewById(R.id.jm))
        return next(main, MyShowActivity::class.java)
    }

    @Test
    fun aWomanSignsUpToAMansProgramWithAnAlbumPhotoFromTheFindTab() {
        val show = show(member("1"))
        val main = signIn(member("2"))
        val list = programs(main)
        val banner = main.findFragment!!.fragment1!!.view!!.findViewById<Banner>(R.id.banner)
        lay(banner)
        // The first page of the banner's ViewPager opens WebActivity2.
        tap((banner.getChildAt(0) as ViewPager).getChildAt(0))
        assertEquals(WebActivity2::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        tapIn(list, 0, R.id.rs)
        // A woman signing up to a man's program must answer with an album photo.
        dialog("报名TA的节目需要你上传相册照片应答", "上传应答TA")
        pickPhoto(main)
        next(main, JieMuBaoMingChengGongActivity::class.java)
        // Her single entry holds the URL of the uploaded photo.
        assertNotNull(server.objects().findByUrl(server.shows().entries(show).single().item))
        assertEquals("已报名", (list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.rs)).text)
    }

    @Test
    fun theCitySexAndTypeFiltersNarrowTheList() {
        val a = show(member("1"), "上海市", "1")
        val b = show(member("2"), "北京市", "2")
        // a is a man's program in 上海市 of type 1, b a woman's in 北京市 of type 2, and c a man's in
        // 北京市 of type 3.
        val c = show(member("1"), "北京市", "3")
        val main = signIn(member("2"))
        val fragment = programs(main, 3).let { main.findFragment!!.fragment1!! }
        tap(fragment.view!!.findViewById(R.id.city))
        item(main, R.id.rv_city, 0)
        // The first city keeps c and b, newest first.
        assertEquals(listOf(c.id, b.id), shown(rows({ fragment.view }, 2)))
        tap(fragment.view!!.findViewById(R.id.sex))
        tap(main, R.id.tv_sex_man)
        // Men only, within that city, leaves c.
        assertEquals(listOf(c.id), shown(rows({ fragment.view }, 1)))
        tap(fragment.view!!.findViewById(R.id.city))
        tap(main, R.id.tv_city_all)
        // All cities with men only leaves c and a.
        assertEquals(listOf(c.id, a.id), shown(rows({ fragment.view }, 2)))
        tap(fragment.view!!.findViewById(R.id.program))
        item(main, R.id.rv_type, 0)
        // The first type with men only leaves a, of type "1".
        assertEquals(listOf(a.id), shown(rows({ fragment.view }, 1)))
    }

    @Test
    fun onlyProfilesOfTheOtherSexOpenFromTheList() {
        show(member("1"))
        show(member("2"))
        val main = signIn(member("2"))
        val list = programs(main, 2)
        // The viewer is a woman. Row 0 is the newer program, a woman's, and row 1 is the man's,
        // whose profile opens UserInfoManActivity.
        tapIn(list, 0, R.id.photo_path)
        assertEquals("同性不可以查看个人资料", toast())
        tapIn(list, 1, R.id.photo_path)
        assertEquals(UserInfoManActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aManSignsUpToAWomansProgramAtOnce() {
        val woman = member("2")
        val show = show(woman)
        val main = signIn(member("1"))
        // A man's sign-up needs no photo.
        tapIn(programs(main), 0, R.id.rs)
        next(main, JieMuBaoMingChengGongActivity::class.java)
        assertEquals(1, server.shows().entries(show).size)
        AccountUtils.setLogin(false) // on her own phone
        val hers = signIn(woman)
        tab(hers, R.id.tab4)
        // Her badge counts one new entry, and opening My programs sets showNum back to 0.
        await("her programs badge") { hers.meFragment?.view?.text(R.id.num2) == "1" }
        myShows(hers)
        await("the badge read") { woman.showNum == 0 }
    }

    @Test
    fun aManBlocksAProgramsOwnerFromItsRowAndIsThenOfferedTheRemoval() {
        show(member("2"))
        val main = signIn(member("1"))
        val list = programs(main)
        tapIn(list, 0, R.id.more_check)
        dialog("分享", "拉黑(屏蔽TA)")
        // Blocking from the row menu takes a confirmation. The reload then marks the row is_black
        // "1".
        dialog("确定拉黑并屏蔽该用户信息?", "确定")
        await("the reload") { (list.adapter as ProgramAdapter).data[0].is_black == "1" }
        tapIn(list, 0, R.id.more_check)
        // The same menu now offers removal from the block list.
        dialog("分享", "移除黑名单")
    }

    @Test
    fun aManPublishesAProgramWithAGiftFromTheTypeFilterPanel() {
        val man = member("1").apply { diamonds = 100 } // a past recharge
        val release = publishing(signIn(man), ReleaseProgramsActivity::class.java)
        item(release, R.id.rv, 0)
        // rv picks the first type and rv2 the first gift. The button then shows a fee of 15 coins,
        // and the balance is checked after publishing.
        item(release, R.id.rv2, 0)
        assertEquals("15果币发布", text(release, R.id.commit))
        tap(release, R.id.iamge)
        pickPhoto(release)
        await("the cover upload") { release.findViewById<View>(R.id.del).visibility == View.VISIBLE }
        tap(release, R.id.commit)
        val done = next(release, PublishSuccessfullyActivity::class.java)
        assertEquals("恭喜您 发布成功", text(done, R.id.qr))
        assertEquals(90, man.diamonds)
        // The first program published gets id "1", and the second element of its gift list is 玫瑰.
        assertEquals(listOf(man, "玫瑰"), server.shows().show("1")!!.let { listOf(it.owner, it.gift!![1]) })
    }

    @Test
    fun switchingTheAnswerModeDropsTheChosenGift() {
        val man = member("1").apply { diamonds = 100 } // a past recharge
        val release = publishing(signIn(man), ReleaseProgramsActivity::class.java)
        item(release, R.id.rv, 0)
        item(release, R.id.rv2, 0)
        // xzzp1 switches the answer mode and drops the gift picked from rv2. Commit is then
        // refused and the balance stays at 100.
        tap(release, R.id.xzzp1)
        tap(release, R.id.commit)
        await("the refusal") { toast() == "请选择礼物" }
        assertEquals(100, man.diamonds)
    }

    @Test
    fun aManShortOfTheFeePlusGiftIsOfferedARecharge() {
        // 12 coins fall short of the fee plus the first gift, so a recharge is offered.
        val release = publishing(signIn(member("1").apply { diamonds = 12 }), ReleaseProgramsActivity::class.java)
        item(release, R.id.rv, 0)
        item(release, R.id.rv2, 0)
        tap(release, R.id.commit)
        dialog("您的果币不足", "去充值")
        next(release, RechargeActivity::class.java)
    }

    @Test
    fun anUncertifiedWomanShortOfTheFeeIsOfferedCertification() {
        val release = publishing(signIn(member("2")), ReleasePrograms2Activity::class.java)
        // An uncertified woman's fee is 10 coins. She lacks them, so she is offered certification
        // instead.
        await("the fee") { text(release, R.id.commit) == "10果币发布" }
        tap(release, R.id.commit)
        dialog("您的果币不足", "去认证")
        next(release, AuthenticationZR2Activity::class.java)
    }

    @Test
    fun aCertifiedWomanPublishesForFree() {
        // isIdentity "1" marks her as certified, and she publishes without a coin prompt.
        val woman = member("2").apply { isIdentity = "1" }
        val release = publishing(signIn(woman), ReleasePrograms2Activity::class.java)
        item(release, R.id.rv, 1)
        tap(release, R.id.iamge)
        pickPhoto(release)
        await("the cover upload") { release.findViewById<View>(R.id.del).visibility == View.VISIBLE }
        tap(release, R.id.commit)
        next(release, PublishSuccessfullyActivity::class.java)
        // Item 1 of rv is stored as typeId "2", with itemType "1".
        assertEquals(listOf(woman, "2", "1"), server.shows().show("1")!!.let { listOf(it.owner, it.typeId, it.itemType) })
    }

    @Test
    fun aManCancelsHisProgramAndThenDeletesIt() {
        val man = member("1")
        // With feePaid 10, cancelling leaves a balance of 9: the 10 paid less the 10% fee.
        val show = show(man).apply { feePaid = 10 }
        val mine = myShows(signIn(man))
        val list = page(mine, 0, 1)
        tapIn(list, 0, R.id.zc)
        // zc opens the row's actions. wz_sq cancels the first time, and once the program is
        // cancelled it deletes.
        tapIn(list, 0, R.id.wz_sq)
        dialog("取消节目会扣除10%手续费", "确定")
        // show_status "2" is the cancelled state.
        await("the cancelled row") { (list.adapter as ReleaseAdapter).data[0].show_status == "2" }
        assertEquals(9, man.diamonds)
        tapIn(list, 0, R.id.zc)
        tapIn(list, 0, R.id.wz_sq)
        dialog("删除该节目节目将不再显示", "继续删除")
        page(mine, 0, 0)
        // Deleting empties the page, but the program is only flagged as deleted.
        assertTrue(show.deleted)
    }

    @Test
    fun aWomanCancelsHerSignUpWhileItWaitsAndThenDeletesIt() {
        val woman = member("2")
        val entry = server.shows().enter(show(member("1")), woman, "https://img.example/reply.png")
        val mine = myShows(signIn(woman))
        // Page 1 holds the programs she signed up to.
        mine.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val list = page(mine, 1, 1)
        tapIn(list, 0, R.id.morw)
        tapIn(list, 0, R.id.del)
        dialog("确定取消该节目吗", "继续取消")
        // record_status "4" is the cancelled entry. Deleting it afterwards only hides it from her,
        // and the status stays "4".
        await("the cancelled row") { (list.adapter as ReleaseAdapter2).data[0].record_status == "4" }
        tapIn(list, 0, R.id.morw)
        tapIn(list, 0, R.id.del)
        dialog("删除该节目节目将不再显示", "继续删除")
        page(mine, 1, 0)
        assertTrue(entry.hiddenByMember && entry.status == "4")
    }

    @Test
    fun theGiftGoesToTheChosenEntryOnceThePublisherHasTheCoins() {
        val man = member("1").apply { diamonds = 3 }
        val woman = member("2")
        val entry = server.shows().enter(show(man), woman, "https://img.example/reply.png")
        val mine = myShows(signIn(man))
        tapIn(page(mine, 0, 1), 0, R.id.ks_bm)
        val entries = next(mine, RegistrationListActivity::class.java)
        tapIn(rows({ entries.window.decorView }, 1), 0, R.id.qd)
        dialog("确认将节目礼物赠送给TA", "确定")
        // 3 coins cannot cover the gift, so the recharge prompt appears and is declined. The
        // balance is then set to 20.
        dialog("马上充值", "取消充值")
        man.diamonds = 20 // a recharge since
        tapIn(rows({ entries.window.decorView }, 1), 0, R.id.qd)
        dialog("确认将节目礼物赠送给TA", "确定")
        await("the gift") { entry.status == "1" }
        // 20 − 5 leaves him 15, and she gains 5 integral.
        assertEquals(listOf(15, 5), listOf(man.diamonds, woman.integral))
    }

    @Test
    fun anEntryPhotoIsSeenOnlyOnce() {
        val man = member("1")
        val entry = server.shows().enter(show(man), member("2"), "https://img.example/reply.png")
        val mine = myShows(signIn(man))
        tapIn(page(mine, 0, 1), 0, R.id.ks_bm)
        val entries = next(mine, RegistrationListActivity::class.java)
        tapIn(rows({ entries.window.decorView }, 1), 0, R.id.iamge)
        val see = next(entries, ImageSeeActivity::class.java)
        see.findViewById<View>(R.id.iamge).performLongClick()
        // A long press shows the photo, and the server marks the entry seen "1".
        await("the burn") { entry.seen == "1" }
        pass(4)
        assertEquals("照片已焚毁", text(see, R.id.info1))
        tapIn(page(mine, 0, 1), 0, R.id.ks_bm)
        val reopened = next(mine, RegistrationListActivity::class.java)
        tapIn(rows({ reopened.window.decorView }, 1), 0, R.id.iamge)
        val again = next(reopened, ImageSeeActivity::class.java)
        // Reopened, the page shows the burned state at once, and a long press leaves mk hidden.
        await("the burned state") { text(again, R.id.info1) == "照片已焚毁" }
        again.findViewById<View>(R.id.iamge).performLongClick()
        assertEquals(View.GONE, again.findViewById<View>(R.id.mk).visibility)
    }
}
