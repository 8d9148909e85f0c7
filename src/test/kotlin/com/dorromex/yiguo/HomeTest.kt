/*
 * Drives the home tab against the test server. Each test seeds members with resident, signs in,
 * and reads the nearby, online and ranking lists through homeList and row. Most cases count the
 * daily free profile views the server keeps in viewedToday, which the tips line shows as three a
 * day, and check which taps spend one. Other cases cover the city picker, the charm ranking with
 * its introduction page, and occupation search, which opens profiles without spending a view.
 */
package com.dorromex.yiguo

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.server.Members
import com.dorromex.yiguo.ui.activity.Authentication2Activity
import com.dorromex.yiguo.ui.activity.IntroduceActivity
import com.dorromex.yiguo.ui.activity.LookHomeImagActivity
import com.dorromex.yiguo.ui.activity.SearchActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home feed with its view quota and city filter, the ranking and search. */
class HomeTest : AppTest() {

    @Test
    fun aManSeesWomenNearbyWithTheirPicturesAndOpensAProfile() {
        val her = resident(member("2", "小红"))
        Members.of(server).post(her, "周末去看海", listOf("https://img.example/yiguo/posts/sea.jpg"), "", "", "")
        resident(member("1", "小明"))
        val me = member("1")
        val main = signIn(me)
        val list = homeList(main, 0)
        val card = row(list, 0)
        // The count is one even though a second man lives nearby: a signed-in man is shown only
        // women.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("小红", card.text(R.id.tv_nickname))
        await("the tips") { home(main).requireView().text(R.id.tv_tips) == "今日还能免费查看资料3次" }
        // The pictures are a nested RecyclerView inside the card, so row() lays that list out as
        // well before the tap.
        tap(row(card.findViewById(R.id.rv_img), 0))
        next(main, LookHomeImagActivity::class.java)
        tap(card)
        val profile = next(main, UserInfoManActivity::class.java)
        await("the profile") { profile.tv_name.text.toString() == "小红" }
        // Exactly one id is recorded, so opening her profile spent one of the three free views.
        assertEquals(setOf(her.id), Members.of(server).viewedToday(me.id))
    }

    @Test
    fun theOnlineListShowsMembersSignedInNow() {
        resident(member("2", "小红"))
        // Both women live nearby, but only the second one is signed in on the server, so the
        // online page must list her alone.
        server.users().signIn(resident(member("2", "小丽")))
        val main = signIn(member("1"))
        val online = homeList(main, 1)
        await("the online list") { online.adapter!!.itemCount == 1 && row(online, 0).text(R.id.tv_nickname) == "小丽" }
    }

    @Test
    fun aManWithoutMembershipWhoUsedTodaysViewsIsOfferedMembership() {
        resident(member("2", "小红"))
        val me = member("1")
        // Three ids use up the day's three free views, so the tips read zero and the next profile
        // tap ends in the membership dialog.
        Members.of(server).viewedToday(me.id).addAll(listOf(member("2").id, member("2").id, member("2").id))
        val main = signIn(me)
        await("the tips") { home(main).requireView().text(R.id.tv_tips) == "今日还能免费查看资料0次" }
        tap(row(homeList(main, 0), 0))
        dialog("您的查看次数已用完", "开通会员")
        next(main, VipActivity::class.java)
    }

    @Test
    fun aWomanWithoutVerificationWhoUsedTodaysViewsIsOfferedVerification() {
        resident(member("1", "小明"))
        val me = member("2")
        Members.of(server).viewedToday(me.id).addAll(listOf(member("1").id, member("1").id, member("1").id))
        val main = signIn(me)
        // For a woman the tips line shows the verification hint instead of the remaining count.
        await("the tips") { home(main).requireView().text(R.id.tv_tips) == "真人认证可提高曝光率" }
        tap(row(homeList(main, 0), 0))
        dialog("您的查看次数已用完", "真人认证")
        next(main, Authentication2Activity::class.java)
    }

    @Test
    fun eachNewProfileCostsOneViewAndTheServerRefusesOnceNoneAreLeft() {
        val first = resident(member("2", "小红"))
        val second = resident(member("2", "小丽"))
        // Integral 10 puts her above the first woman in the charm ranking, so ranking row 0 is her
        // and row 1 is the first woman.
        second.integral = 10
        val me = member("1")
        // Two ids are already used, which leaves one free view for today.
        Members.of(server).viewedToday(me.id).addAll(listOf(member("2").id, member("2").id))
        val main = signIn(me)
        val ranking = homeList(main, 2)
        // Tapping the charm label selects that ranking; the following row(ranking, 1) waits until
        // both women are listed.
        tap(viewWithText(home(main).requireView(), "果魅值")!!)
        row(ranking, 1)
        // The nearby tap spends the last free view on the first woman, so 2 + 1 = 3 views are now
        // used.
        tap(row(homeList(main, 0), 0))
        val firstProfile = next(main, UserInfoManActivity::class.java)
        await("her profile") { firstProfile.tv_name.text.toString() == "小红" }
        // Reopening the same woman from the ranking costs nothing, because her id is already in
        // today's set.
        tap(row(ranking, 1))
        val again = next(main, UserInfoManActivity::class.java)
        await("her profile again") { again.tv_name.text.toString() == "小红" }
        // The second woman would be a fourth view, so the server refuses with the toast even
        // though a profile activity starts.
        tap(row(ranking, 0))
        next(main, UserInfoManActivity::class.java)
        await("the refusal") { toast() == "您的查看次数已用完" }
        val viewed = Members.of(server).viewedToday(me.id)
        assertTrue(first.id in viewed && second.id !in viewed)
    }

    @Test
    fun theCityFilterShowsTheMembersOfThePickedCity() {
        resident(member("2", "小红"))
        // She gets the same coordinates as the Shanghai woman and differs only in locationCity, so
        // the list must filter by city name rather than distance.
        resident(member("2", "小北"), "北京市")
        val main = signIn(member("1"))
        val list = homeList(main, 0)
        assertEquals("小红", row(list, 0).text(R.id.tv_nickname))
        val home = home(main)
        tap(home.requireView().findViewById(R.id.tv_address))
        val picker = home.dialogView!!
        // The picker has two columns, and the test relies on the first entry of the left column
        // and then of the right giving 北京市.
        tap(row(picker.findViewById(R.id.rv_left), 0))
        tap(row(picker.findViewById(R.id.rv_right), 0))
        assertEquals("北京市", home.requireView().text(R.id.tv_address))
        // The same RecyclerView is refilled in place for the new city.
        await("the Beijing list") { list.adapter!!.itemCount == 1 && row(list, 0).text(R.id.tv_nickname) == "小北" }
    }

    @Test
    fun theRankingListsWomenByCharmWithTheMansOwnPlace() {
        resident(member("2", "小红")).integral = 15
        // She is not made a resident yet ranks first, so the ranking is not limited by location.
        member("2", "小丽").integral = 30
        member("1").integral = 5
        val main = signIn(member("1"))
        val home = home(main)
        tap(viewWithText(home.requireView(), "果魅值")!!)
        val ranking = homeList(main, 2)
        assertEquals("小丽", row(ranking, 0).text(R.id.tv_nickname))
        assertEquals("小红", row(ranking, 1).text(R.id.tv_nickname))
        // The gap to the row above is 30 − 15 = 15.
        assertNotNull(viewWithText(row(ranking, 1), "距上名·15"))
        // The place line sits in the page header two levels above the list, outside the adapter
        // rows.
        assertNotNull(viewWithText(ranking.parent.parent as View, "第2名"))
        tap(home.requireView().findViewById(R.id.tv_jieshao))
        val introduction = next(main, IntroduceActivity::class.java)
        await("the values") { text(introduction, R.id.tv_woman_auth) == "+50" }
    }

    @Test
    fun searchFindsWomenByOccupationWithoutSpendingAView() {
        member("2", "小红").work = "护士"
        member("2", "小丽").work = "教师"
        // A man with the same occupation is left out, which is why the adapter data holds one
        // entry.
        member("1", "小护").work = "护士"
        val me = member("1")
        val main = signIn(me)
        tap(home(main).requireView().findViewById(R.id.iv_search))
        val search = next(main, SearchActivity::class.java)
        search.findViewById<EditText>(R.id.et_search).setText("护士")
        tap(search, R.id.tv_search2)
        val list = search.findViewById<RecyclerView>(R.id.rv)
        assertEquals("小红", row(list, 0).text(R.id.tv_nickname))
        assertEquals(1, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        tap(row(list, 0))
        val profile = next(search, UserInfoManActivity::class.java)
        await("her profile") { profile.tv_name.text.toString() == "小红" }
        // Opening a profile from search leaves today's view set empty.
        assertTrue(Members.of(server).viewedToday(me.id).isEmpty())
    }
}
