/*
 * Robolectric UI tests for the Me tab and the screens it opens, driven against the in-process
 * server. Each test creates members on the server, signs one in, taps through the screens, and
 * uses await to wait for view text or server state before it asserts. Three helpers build on each
 * other: me opens the tab, photo uses me to upload one picture and open it, and profile opens the
 * first nearby member and her menu. Dialogs are answered by their text and the choice to tap.
 */
package com.dorromex.yiguo

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.yiguo.adapter.ImageAdapter
import com.dorromex.yiguo.server.Albums
import com.dorromex.yiguo.server.Members
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.AboutActivity
import com.dorromex.yiguo.ui.activity.AlbumActivity
import com.dorromex.yiguo.ui.activity.Authentication2Activity
import com.dorromex.yiguo.ui.activity.BindPhoneActivity
import com.dorromex.yiguo.ui.activity.BlacklistActivity
import com.dorromex.yiguo.ui.activity.CheckAddressActivity
import com.dorromex.yiguo.ui.activity.CodeLoginActivity
import com.dorromex.yiguo.ui.activity.FeedBackActivity
import com.dorromex.yiguo.ui.activity.ImageExhibitionActivity2
import com.dorromex.yiguo.ui.activity.MessageSettingActivity
import com.dorromex.yiguo.ui.activity.MyChatActivity
import com.dorromex.yiguo.ui.activity.MyInfoActivity
import com.dorromex.yiguo.ui.activity.PrivacySettings2Activity
import com.dorromex.yiguo.ui.activity.ReportActivity
import com.dorromex.yiguo.ui.activity.SettingActivity
import com.dorromex.yiguo.ui.activity.SettingPwdActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.WebActivity2
import com.dorromex.yiguo.utils.AccountUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The Me tab, my profile and album, settings and sign-out, feedback, reports and the blacklist. */
class MeTest : AppTest() {

    /** Opens the Me tab of [user] (signing them in) once it shows their name. */
    private fun me(user: User, main: MainActivity = signIn(user)): MainActivity {
        tap(main.findViewById<View>(R.id.tab4).findViewById<View>(R.id.tab_btn_container))
        // Waiting for the nickname means the profile has loaded before callers read any other
        // field of the tab.
        await("the personal centre") { text(main, R.id.name) == user.nickName }
        return main
    }

    /** Uploads a photo to [user]'s album from the Me tab and opens it. */
    private fun photo(user: User): ImageExhibitionActivity2 {
        val main = me(user)
        tap(main, R.id.shangc)
        pickPhoto(main)
        // The uploaded photo is the only one, so it sits in row 0 of the Me tab's thumbnails.
        tap(row(main.meFragment!!.requireView().findViewById<RecyclerView>(R.id.rv), 0))
        val photo = next(main, ImageExhibitionActivity2::class.java)
        // The title "1/1" means photo one of one, and the wait also holds until is_state is no
        // longer "0".
        await("the photo and certification") { text(photo, R.id.tv_title) == "1/1" && photo.is_state != "0" }
        assertEquals(1, user.albumNum)
        return photo
    }

    /** Opens from [main] the profile of [her], the first member nearby, and its menu. */
    private fun profile(main: MainActivity, her: User): UserInfoManActivity {
        tap(row(homeList(main, 0), 0))
        val profile = next(main, UserInfoManActivity::class.java)
        await("her profile") { profile.tv_name.text.toString() == her.nickName }
        // Opens the menu that callers then answer with dialog.
        tap(profile, R.id.iv_more)
        return profile
    }

    @Test
    fun theMeTabShowsTheProfileTheHelpArticlesAndSettingsSignOut() {
        val woman = member("2", "小雨")
        val him = member("1")
        // A type "1" photo that he burns on the next line, which makes the privacy screen report
        // "1人焚毁了你的照片".
        val photo = Albums.of(server).add(woman, "https://img.example/yiguo/burn.jpg", "1").apply { type = "1" }
        Albums.of(server).burn(him, photo) // he saw it once
        val main = me(woman)
        assertEquals("·1995-05-05·设计师", text(main, R.id.zl))
        tap(main, R.id.chat)
        val help = next(main, MyChatActivity::class.java)
        await("the articles") { help.adapter.data.isNotEmpty() }
        item(help, R.id.rv, 0)
        next(help, WebActivity2::class.java)
        tap(main, R.id.setting)
        val settings = next(main, SettingActivity::class.java)
        await("the bound mobile") { text(settings, R.id.phone) == woman.mobile }
        tap(settings, R.id.xx)
        val push = next(settings, MessageSettingActivity::class.java)
        await("the push settings") { push.like_chat == "1" }
        tap(push, R.id.ll_like_chat)
        // Tapping the row flips like_chat from the shown "1" to "0" on the server.
        await("the saved setting") { woman.pushSettings["like_chat"] == "0" }
        tap(settings, R.id.gy)
        next(settings, AboutActivity::class.java)
        tap(settings, R.id.ys)
        val privacy = next(settings, PrivacySettings2Activity::class.java)
        await("her settings") { text(privacy, R.id.people) == "1人焚毁了你的照片" }
        tap(privacy, R.id.yjhf)
        dialog("是否一键恢复阅读即焚", "确定")
        // The one-click restore removes his burn record for the photo.
        await("the restore") { !Albums.of(server).burned(him, photo) }
        tap(privacy, R.id.zl)
        // Tapping zl stores isApply as "0".
        await("the setting") { woman.isApply == "0" }
        tap(settings, R.id.tc)
        dialog("确定退出登录吗", "确定")
        next(settings, CodeLoginActivity::class.java)
        assertFalse(AccountUtils.isLogin())
    }

    @Test
    fun aWomanEditsHerProfileCityAndAvatar() {
        val woman = member("2", "小雨")
        val main = me(woman)
        tap(main, R.id.my_info)
        val info = next(main, MyInfoActivity::class.java)
        await("her profile") { text(info, R.id.tv_name) == "小雨" }
        type(info, R.id.tv_name, "小雪")
        tap(info, R.id.my_city)
        // Choosing the first row of rv2 and confirming sets her city, which is checked as "北京市"
        // below.
        pick(info, CheckAddressActivity::class.java) {
            item(it, R.id.rv2, 0)
            tap(it, R.id.tv_ok)
        }
        tap(info, R.id.image)
        pickPhoto(info)
        // The new avatar must be stored on the server before saving, or the save would keep the
        // old photoPath.
        await("the avatar") { server.objects().findByUrl(woman.photoPath) != null }
        tap(info, R.id.tv_right)
        await("the save") { info.isFinishing }
        assertEquals(listOf("小雪", "北京市"), listOf(woman.nickName, woman.cityName()))
    }

    @Test
    fun aCertifiedWomanMakesHerPhotoARedPacketAndDeletesIt() {
        // Only a member with isIdentity "1" gets the red-packet option without the certification
        // prompt.
        val woman = member("2").apply { isIdentity = "1" }
        val photo = photo(woman)
        tap(photo, R.id.xg)
        tap(photo, R.id.hb)
        await("the red packet") { text(photo, R.id.text2) == "(红包照片)" }
        tap(photo, R.id.del)
        dialog("是否确认删除该照片?", "确定")
        await("the deletion") { photo.isFinishing }
        // Deleting her only photo brings albumNum back from 1 to 0.
        assertEquals(0, woman.albumNum)
    }

    @Test
    fun aFullAlbumOpensFromItsLastThumbnailAndTakesMorePhotos() {
        val woman = member("2")
        val main = me(woman)
        tap(main, R.id.shangc)
        // Takes the picker's result intent and answers it directly with nine items in one result.
        val picker = shadowOf(main).nextStartedActivityForResult
        // Copies the logo resource into a real cache file, so every upload has bytes to send.
        val file = File(main.cacheDir, "nine.png").apply { writeBytes(main.resources.openRawResource(R.mipmap.logo_zhu).readBytes()) }
        // Every item is marked compressed, with compressPath pointing at that same file.
        val nine = List(9) { LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true } }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(ArrayList(nine)))
        await("nine uploads") { woman.albumNum == 9 }
        val thumbnails = main.meFragment!!.requireView().findViewById<RecyclerView>(R.id.rv)
        // With nine photos, the cell at index 7 carries num == 1, and it is the one that opens the
        // full album.
        await("the thumbnail of the rest") { (thumbnails.adapter as ImageAdapter).data.getOrNull(7)?.num == 1 }
        tap(row(thumbnails, 7))
        val album = next(main, AlbumActivity::class.java)
        pickerReady()
        // The picker is readied and read access granted before sc is tapped, so that the picker
        // can open from the album.
        shadowOf(album.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(album, R.id.sc)
        pickPhoto(album)
        // The nine earlier photos plus one more give ten.
        await("the album of ten") { album.adapter.data.size == 10 }
    }

    @Test
    fun aMaleGodsAlbumShowsHisOwnBadge() {
        // isWoman is set to "1" on a member created with "1".
        val man = member("1").apply { isWoman = "1" }
        repeat(9) { Albums.of(server).add(man, "https://img.example/yiguo/$it.jpg", "1") }
        val main = me(man)
        val thumbnails = main.meFragment!!.requireView().findViewById<RecyclerView>(R.id.rv)
        await("the thumbnail of the rest") { (thumbnails.adapter as ImageAdapter).data.getOrNull(7)?.num == 1 }
        tap(row(thumbnails, 7))
        val album = next(main, AlbumActivity::class.java)
        await("his album") { album.adapter.data.size == 9 }
        val badge = row(album.findViewById(R.id.rv), 0).findViewById<ImageView>(R.id.br)
        // The badge is checked by the resource its drawable was created from.
        assertEquals(R.mipmap.com_photo_msrz, shadowOf(badge.drawable).createdFromResId)
    }

    @Test
    fun aTappedPresetAlbumPriceClearsTheTypedOne() {
        val woman = member("2").apply { isAlbum = "1" }
        val main = me(woman)
        tap(main, R.id.setting)
        val settings = next(main, SettingActivity::class.java)
        tap(settings, R.id.ys)
        val privacy = next(settings, PrivacySettings2Activity::class.java)
        await("her settings") { text(privacy, R.id.people) == "0人焚毁了你的照片" }
        // A typed price must reach the server before the preset is tapped, or the clearing of the
        // typed field would not be shown.
        type(privacy, R.id.zdy, "88")
        pass(1)
        await("the typed price") { woman.albumPrice == "88" }
        item(privacy, R.id.rv, 0)
        await("the preset price") { woman.albumPrice == "5" }
        // Choosing preset row 0 stores "5" and empties the typed field.
        assertEquals("", text(privacy, R.id.zdy))
    }

    @Test
    fun anUncertifiedWomanIsSentToCertifyForARedPacketButMayBurnAfterReading() {
        val photo = photo(member("2"))
        tap(photo, R.id.xg)
        tap(photo, R.id.hb)
        // Without certification, the red-packet choice shows a prompt, and "去认证" opens the
        // certification screen.
        dialog("真人认证后可选择红包图片/视频", "去认证")
        next(photo, Authentication2Activity::class.java)
        // Burn after reading still works without certification.
        tap(photo, R.id.fs)
        await("burn after reading") { text(photo, R.id.text2) == "(阅后即焚照片)" }
    }

    @Test
    fun feedbackIsSentWithAPhoto() {
        val main = me(member("1"))
        tap(main, R.id.jyfk)
        val feedback = next(main, FeedBackActivity::class.java)
        type(feedback, R.id.et_content, "希望增加更多城市")
        val grid = feedback.findViewById<GridView>(R.id.mGridView)
        // Clicking grid cell 0 starts the photo pick that pickPhoto answers.
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        pickPhoto(feedback)
        tap(feedback, R.id.tv_right)
        await("the feedback") { feedback.isFinishing }
        // The single feedback entry must carry exactly one image URL.
        assertEquals(1, (server.feedback().single()["img_url"] as List<*>).size)
    }

    @Test
    fun settingsRefuseAMismatchedPasswordAndABindingWithAWrongCode() {
        val man = member("1")
        val main = me(man)
        tap(main, R.id.setting)
        val settings = next(main, SettingActivity::class.java)
        tap(settings, R.id.mm)
        val password = next(settings, SettingPwdActivity::class.java)
        type(password, R.id.pwd, "abc12345")
        // The two passwords differ only by a trailing "6".
        type(password, R.id.pwd2, "abc123456")
        tap(password, R.id.commit)
        await("the refusal") { toast() == "两次输入的密码不一致" }
        assertFalse(man.hasPassword())
        tap(settings, R.id.sj)
        val bind = next(settings, BindPhoneActivity::class.java)
        type(bind, R.id.pwd, "13912340000")
        tap(bind, R.id.get_code)
        await("the SMS code") { server.smsCodeFor("13912340000") != null }
        // Types a code that cannot match, whatever code the server sent: "111111" if it sent
        // "000000", otherwise "000000".
        type(bind, R.id.pwd2, if (server.smsCodeFor("13912340000") == "000000") "111111" else "000000")
        tap(bind, R.id.commit)
        await("the refusal") { toast() == "验证码错误" }
        assertFalse(bind.isFinishing)
        // The refused binding leaves the bound mobile at 13800000000.
        assertEquals("13800000000", man.mobile)
    }

    @Test
    fun anEmptyReportIsNotSent() {
        val her = resident(member("2", "小红"))
        val profile = profile(signIn(member("1")), her)
        dialog("拉黑(屏蔽TA)", "举报")
        val report = next(profile, ReportActivity::class.java)
        tap(report, R.id.tv_right)
        // A report with no type is stopped first, and after row 0 is chosen it is stopped again
        // for lack of a photo.
        assertEquals("请选择举报类型", toast())
        tap(row(report.findViewById(R.id.rv), 0))
        tap(report, R.id.tv_right)
        assertEquals("请补充举报照片", toast())
        // Neither refusal may store a complaint on the server.
        assertTrue(Members.of(server).complaints().isEmpty())
    }

    @Test
    fun aManUnblocksAMemberFromHisBlacklist() {
        val her = resident(member("2", "小红"))
        val man = member("1")
        val main = signIn(man)
        profile(main, her)
        // From the same menu, "拉黑(屏蔽TA)" is chosen this time instead of reporting.
        dialog("举报", "拉黑(屏蔽TA)")
        dialog("确定拉黑并屏蔽该用户信息?", "确定")
        await("the block") { toast() == "拉黑成功" }
        // Reuses the main activity that is already signed in instead of signing in again.
        me(man, main)
        tap(main, R.id.black)
        val blacklist = next(main, BlacklistActivity::class.java)
        await("her row") { blacklist.adapter.data.size == 1 }
        val row = row(blacklist.findViewById(R.id.rv), 0)
        assertEquals("小红", row.text(R.id.name))
        tap(row.findViewById(R.id.jc_qd))
        dialog("确定要取消拉黑吗?", "确定")
        await("the unblock") { toast() == "已移除黑名单" }
        // After the unblock, the server no longer records a block from him to her.
        assertFalse(Members.of(server).blocks(man.id, her.id))
    }
}
