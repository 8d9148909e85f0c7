/*
 * Covers unlocking a private chat from a profile and what happens inside an unlocked chat:
 * sending, gifts, the settings, burn-after-reading photos, calls and recall. Unlocking is tried
 * with coins, with a certification chance, or by being sent to certify. Before each test 小红 is
 * made a resident woman member. chat opens a peer's profile and the chat screen. unlocked records
 * the unlock on the backend so a test can skip the dialog. The chat is read through its view tree
 * with rows, viewWithText and bubble, and through the Hyphenate chat SDK's conversation for what
 * was stored.
 */
package com.dorromex.yiguo

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorromex.miyue.ui.fragment.MyEaseConversationListFragment
import com.dorromex.yiguo.server.Albums
import com.dorromex.yiguo.server.Members
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.AuthenticationOneActivity
import com.dorromex.yiguo.ui.activity.EaseLookDesImgActivity
import com.dorromex.yiguo.ui.activity.EaseUserSettingActivity
import com.dorromex.yiguo.ui.activity.ReportActivity
import com.dorromex.yiguo.ui.easeui.ChatActivity
import com.dorromex.yiguo.ui.easeui.MyEaseShowBigImageActivity
import com.dorromex.yiguo.ui.easeui.VoiceCallActivity
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Unlocking a chat from a profile, and the chat with its messages tab. */
class ChatTest : AppTest() {
    /**
     * Remade before each test by woman(), with a fresh backend each time.
     */
    private lateinit var her: User

    @Before
    fun woman() {
        her = resident(member("2", "小红"))
    }

    /** Taps the chat button on the profile of [peer] and answers the unlock dialog with [button], if given. */
    private fun chat(main: MainActivity, peer: String = "小红", button: String? = null): ChatActivity {
        val profile = profileOf(main, peer)
        tap(profile, R.id.ll_chat)
        // The dialog is answered only when a button is given. A chat already unlocked through
        // unlocked() opens without one.
        if (button != null) dialog("解锁TA的私聊", button)
        val chat = next(profile, ChatActivity::class.java)
        // At least one row means the chat's list is populated before the test acts on it.
        await("the chat's notice") { rows(content(chat)).isNotEmpty() }
        return chat
    }

    /** [me] after unlocking her chat. */
    private fun unlocked(me: User) = me.also { Members.of(server).unlockChat(it.id, her.id, System.currentTimeMillis()) }

    /** The rows a list (the first ListView under [root]) shows. */
    private fun rows(root: View): List<View> {
        // No ListView yet counts as no rows, so callers can poll with it.
        val list = find(root, ListView::class.java) ?: return emptyList()
        // Every item is rendered fresh from the adapter, on screen or not, so text further down
        // the list is found as well.
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
    }

    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        // Depth-first: the root itself is tested first, and the first match in child order wins.
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    private fun send(chat: Activity, text: String) {
        // The first EditText in the chat's content is its message field.
        find(content(chat), EditText::class.java)!!.setText(text)
        // The send button is found by its label 发送, not by an id.
        tap(viewWithText(content(chat), "发送")!!)
    }

    /**
     * True when any row holds a view whose whole text equals text.
     */
    private fun shows(root: View, text: String) = rows(root).any { viewWithText(it, text) != null }

    @Test
    fun aManUnlocksHerChatWithCoinsAndTheChatOpens() {
        // 15 coins: the unlock costs 10 and leaves 5, and she receives 10 integral, as asserted
        // below.
        val me = member("1").apply { diamonds = 15 } // a past recharge
        chat(signIn(me), button = "赠送TA 10果币解锁")
        assertEquals(listOf(5, 10), listOf(me.diamonds, her.integral))
    }

    @Test
    fun aCertifiedWomanUnlocksAChatFreeWithinHerMonthlyQuota() {
        val me = member("2").apply { isIdentity = "1" } // certified earlier
        resident(member("1", "小刚"))
        val profile = profileOf(signIn(me), "小刚")
        tap(profile, R.id.ll_chat)
        // A certified woman is offered her free unlock in the same dialog instead of coins.
        dialog("解锁TA的私聊", "使用认证机会")
        next(profile, ChatActivity::class.java)
        // The spent chance shows on the profile's unlock_num, one below Albums.FREE_UNLOCKS.
        await("a free unlock spent") { profile.unlock_num == Albums.FREE_UNLOCKS - 1 }
    }

    @Test
    fun anUncertifiedWomanIsSentToCertifyInsteadOfAFreeUnlock() {
        val him = resident(member("1", "小刚"))
        val profile = profileOf(signIn(member("2")), "小刚")
        tap(profile, R.id.ll_chat)
        // An uncertified woman is offered certification instead of a free unlock.
        dialog("解锁TA的私聊", "真人认证免费解锁")
        next(profile, AuthenticationOneActivity::class.java)
        // Nothing is charged: no integral reaches him.
        assertEquals(0, him.integral)
    }

    @Test
    fun aSentMessageShowsInItsChatAndTheMessagesTabUntilTheConversationIsDeleted() {
        val me = unlocked(member("1"))
        val main = signIn(me)
        val chat = chat(main)
        send(chat, "你好")
        await("the message in the chat") { shows(content(chat), "你好") }
        // Switches to the messages tab to find the conversation there.
        tap(main.findViewById<View>(R.id.tab3).findViewById<View>(R.id.tab_btn_container))
        // single fails unless exactly one conversation list fragment exists.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MyEaseConversationListFragment>().single()
        // Both the last message and her nickname must show, so the row found is the conversation
        // with her.
        await("the conversation in the list") { shows(tab.requireView(), "你好") && shows(tab.requireView(), "小红") }
        val row = rows(tab.requireView()).first()
        // No context menu is opened. The delete item goes straight to the fragment, with the first
        // row at position 0 as its target.
        tab.onContextItemSelected(object : RoboMenuItem(R.id.delete_message) {
            override fun getMenuInfo() = AdapterView.AdapterContextMenuInfo(row, 0, 0)
        })
        await("the empty list") { rows(tab.requireView()).isEmpty() }
        // Deleting the row also removes the conversation from the chat SDK.
        assertNull(EMClient.getInstance().chatManager().getConversation(her.emchatUsername))
    }

    @Test
    fun aGiftCostsCoinsAndTooFewCoinsOfferARecharge() {
        // 12 coins: enough for the gift at position 1, which costs 10 and leaves 2, but not for
        // the one at position 0.
        val me = unlocked(member("1").apply { diamonds = 12 }) // a past recharge
        val chat = chat(signIn(me))
        fun give(position: Int) {
            more(chat, "礼物")
            // The gift dialog's pager fills asynchronously. A missing dialog or pager counts as
            // zero pages, since the elvis binds before the comparison.
            await("the gifts") { ShadowDialog.getLatestDialog()?.findViewById<ViewPager>(R.id.vp)?.childCount ?: 0 > 0 }
            // The pager's first child is a RecyclerView of gifts.
            val page = ShadowDialog.getLatestDialog().findViewById<ViewPager>(R.id.vp).getChildAt(0) as RecyclerView
            tap(row(page, position).findViewById(R.id.tv_fasong))
        }
        give(1)
        // Either sign of the send ends the wait: the gift shown in the chat or the coins taken.
        await("the gift in the chat") { shows(content(chat), "棒棒糖") || me.diamonds == 2 }
        assertEquals(listOf(2, 10), listOf(me.diamonds, her.integral))
        give(0)
        dialog("充值后即可赠送礼物", "忍着不送")
        // The refused gift leaves his coins untouched at 2.
        assertTrue(me.diamonds == 2)
    }

    private fun content(chat: Activity): View = chat.findViewById(android.R.id.content)

    /** Opens the chat's "+" grid and taps its item [name]. */
    private fun more(chat: Activity, name: String) {
        tap(viewWithText(content(chat), "+")!!)
        // The grid item's label is a child view; its parent takes the click.
        tap(viewWithText(content(chat), name)!!.parent as View)
    }

    /** The bubble of the message showing [text] in the chat. */
    private fun bubble(chat: Activity, text: String): View {
        var bubble = rows(content(chat)).mapNotNull { viewWithText(it, text) }.single()
        // Climbs from the text to the nearest ancestor with a click listener, the part of the row
        // that reacts to taps.
        while (!bubble.hasOnClickListeners()) bubble = bubble.parent as View
        return bubble
    }

    /**
     * The newest message the chat SDK holds for the conversation with her.
     */
    private fun last() = EMClient.getInstance().chatManager().getConversation(her.emchatUsername).lastMessage

    @Test
    fun inTheChatSettingsAManClearsTheHistoryBlocksAndReportsHerSoHisNextMessageIsRefused() {
        val chat = chat(signIn(unlocked(member("1"))))
        send(chat, "你好")
        await("the message") { shows(content(chat), "你好") }
        tap(viewWithText(content(chat), "···")!!)
        val settings = next(chat, EaseUserSettingActivity::class.java)
        await("her card") { text(settings, R.id.tv_name) == "小红" }
        tap(settings, R.id.tv_qk)
        dialog("确定清空聊天记录吗？", "清空")
        // Clearing must both toast and empty the chat that is still open.
        await("the empty chat") { toast() == "清除成功" && !shows(content(chat), "你好") }
        tap(settings, R.id.tv_lahei)
        dialog("拉黑(屏蔽TA)", "确定")
        await("the block") { toast() == "拉黑成功" }
        tap(settings, R.id.tv_jubao)
        next(settings, ReportActivity::class.java)
        // Sent after the block, so the app refuses it with a toast and stores a notice as the last
        // message.
        send(chat, "在吗")
        await("the refusal") { toast() == "你已拉黑对方" }
        assertEquals("您已拉黑对方并拒收消息", (last().body as EMTextMessageBody).message)
    }

    @Test
    fun aBurnAfterReadingPictureIsSentAndOpensInTheViewerAndACallRingsUntilHungUp() {
        val chat = chat(signIn(unlocked(member("1"))))
        // This grid item opens the photo picker. The picked image is sent as an image message
        // carrying the destruction attribute.
        more(chat, "阅读即焚")
        pickPhoto(chat)
        await("the picture") { last()?.type == EMMessage.Type.IMAGE }
        assertTrue(last().getBooleanAttribute("destruction", false))
        // The sent picture shows a placeholder label, not the image, and tapping it opens the
        // viewer.
        tap(bubble(chat, "[阅后即焚照片]"))
        next(chat, MyEaseShowBigImageActivity::class.java)
        more(chat, "连麦")
        val call = next(chat, VoiceCallActivity::class.java)
        assertEquals("正在等待对方接受邀请...", text(call, R.id.tv_call_state))
        tap(call, R.id.btn_hangup_call)
        // Hanging up finishes the call screen and leaves a message flagged is_voice_call.
        assertTrue(call.isFinishing && last().getBooleanAttribute("is_voice_call", false))
    }

    @Test
    fun aManRecallsASentMessageLeavingANotice() {
        val chat = chat(signIn(unlocked(member("1"))))
        send(chat, "你好")
        await("the message") { shows(content(chat), "你好") }
        // The long press opens a popup window whose tv_chehui item recalls the message.
        bubble(chat, "你好").performLongClick()
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.tv_chehui))
        await("the recall") { last().getBooleanAttribute("message_recall", false) }
        // After the recall no stored message still contains the text, only the notice.
        assertTrue(EMClient.getInstance().chatManager().getConversation(her.emchatUsername).allMessages.none { it.body.toString().contains("你好") })
    }

    @Test
    fun herBurnAfterReadingPhotoIsSeenOnceWhileHeldThenBurns() {
        val me = unlocked(member("1"))
        val main = signIn(me)
        // Built locally as a message she sent, direction RECEIVE, and saved to the chat SDK, so no
        // second device is needed.
        val photo = EMMessage.createSendMessage(EMMessage.Type.TXT).apply { // a photo she sent earlier
            setDirection(EMMessage.Direct.RECEIVE); setFrom(her.emchatUsername); setTo(me.emchatUsername)
            addBody(EMTextMessageBody("[阅后即焚]")); setAttribute("destruction", true); setAttribute("img_url", "https://img.example/yiguo/b.jpg")
        }
        EMClient.getInstance().chatManager().saveMessage(photo)
        val chat = chat(main)
        tap(bubble(chat, "阅后即焚消息，点击查看"))
        val look = next(chat, EaseLookDesImgActivity::class.java)
        look.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160f, 300f, 0))
        pass(1)
        // Let go after one second of looper time, before the countdown has run far enough.
        look.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160f, 300f, 0)) // let go too soon
        pass(1)
        look.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160f, 300f, 0))
        pass(2)
        // After two seconds held, the countdown reads 5s.
        assertEquals("5s", text(look, R.id.tv_time))
        // Each poll passes one more second until the countdown ends and the photo burns.
        await("the photo burned") { pass(1); text(look, R.id.tv_3) == "照片已焚毁" }
        // Burning marks the stored message with is_destruction, so it stays burned when reloaded.
        assertTrue(EMClient.getInstance().chatManager().getMessage(photo.msgId).getBooleanAttribute("is_destruction", false))
        look.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160f, 300f, 0)) // held again
        pass(2)
        // Holding again after the burn leaves the rl_destruction cover visible instead of showing
        // the photo.
        assertEquals(View.VISIBLE, look.findViewById<View>(R.id.rl_destruction).visibility)
    }
}
