/*
 * Shows the settings page for a one-to-one chat partner: their profile, clearing chat history,
 * blacklisting and reporting. initView reads the partner's chat user name, opens that
 * conversation, wires the click handlers and asks the presenter for profile data. The presenter
 * answers through setData, which fills member_id and is_black, and the click handlers read both. A
 * blacklist toggle goes to the presenter, whose reply comes back through black(), which flips the
 * local flag and, when blocking, stores a local notice message in the conversation.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.EaseConstant
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.BoxBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.mvp.contract.EaseUserSettingContract
import com.dorromex.yiguo.mvp.presenter.EaseUserSettingPresenter
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.dorromex.yiguo.widget.MyDialog

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_ease_user_setting.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

import java.util.UUID

class EaseUserSettingActivity : BaseActivity(),
    EaseUserSettingContract.View {
    override fun initData() {

    }

    /**
     * member_id stays empty until setData runs, so taps on the head, report or blacklist before
     * then pass an empty id.
     */
    var toChatUsername = ""
    var member_id = ""
    protected var conversation: EMConversation? = null
    internal val mPresenter by lazy { EaseUserSettingPresenter(this) }

    /**
     * The presenter is attached while the activity is being constructed and detached in onDestroy,
     * so its calls back into this view are only expected in between.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_ease_user_setting

    override fun initView() {
        // The !! throws if the launching intent has no "toChatUsername" extra.
        toChatUsername = intent.getStringExtra("toChatUsername")!!
        // The final true asks the chat SDK to create the single-chat conversation if it does not
        // exist yet, so conversation is normally non-null afterwards.
        conversation = EMClient.getInstance().chatManager()
            .getConversation(
                toChatUsername,
                EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_SINGLE), true
            )

        iv_left.onClick {
            hideKeyboard(this@EaseUserSettingActivity)
            finish()
        }
        iv_head.onClick {
            startActivity<UserInfoManActivity>(
                "member_id" to member_id
            )
        }
        tv_qk.onClick {
            //清空聊天记录
            MyDialog(this@EaseUserSettingActivity).getQingkong(object :
                DialogCallBack {
                override fun onConfirm() {
                    // Only locally stored messages are cleared; the event posted next tells other
                    // subscribed screens to reload their message lists.
                    conversation?.clearAllMessages()
                    val event = MessageEvent()
                    event.setMesage("刷新消息")
                    EventBus.getDefault().post(event)
                    ToastUtils.myToast("清除成功")
                }
            })
        }
        tv_lahei.onClick {//拉黑
            // With is_black 0 the presenter gets "0" (add to blacklist); otherwise it gets "1"
            // (remove).
            if (is_black == 0) {
                MyDialog(this@EaseUserSettingActivity).getDialog(object :
                    DialogCallBack {
                    override fun onConfirm() {
                        mPresenter.black(
                            member_id,
                            "0"
                        )
                    }
                }, "提示", "拉黑(屏蔽TA)", "确定")
            } else {
                MyDialog(this@EaseUserSettingActivity).getDialog(object :
                    DialogCallBack {
                    override fun onConfirm() {
                        mPresenter.black(
                            member_id,
                            "1"
                        )
                    }
                }, "提示", "移出黑名单", "确定")

            }
        }
        tv_jubao.onClick {
            startActivity<ReportActivity>("member_id" to member_id)
        }
        mPresenter.getData(toChatUsername)
    }
    /**
     * Mirrors the server flag: 1 means blacklisted, any other value is treated as not blacklisted;
     * set by setData and flipped by black().
     */
    var is_black=0
    override fun setData(info: BoxBean) {
        member_id = info.object_id
        is_black = info.is_black
        if (is_black == 1) {
            tv_lahei.text = "移除黑名单"
        } else {
            tv_lahei.text = "拉黑(屏蔽TA)"
        }
        XImage.headImage(iv_head, info.photo_path, 1)
        // The cached contact is rewritten only when one exists with a non-null avatar that differs
        // from the new photo path; the nickname is refreshed at the same time.
        val userInfo = DemoHelper.getInstance().getUserInfo(toChatUsername)
        //更新联系人
        if (userInfo != null && userInfo.avatar != null && userInfo.avatar != info.photo_path) {
            val user = EaseUser(toChatUsername)
            user.avatar=info.photo_path
                user.nickname=info.nick_name
                DemoHelper.getInstance().saveContact(user)
        }
        tv_name.text = info.nick_name
        if (info.is_vip == "1") {
            iv_vip.visibility = View.VISIBLE
        } else {
            iv_vip.visibility = View.GONE
        }
        // For example city "A", birthday "B" and work "C" give "A·B·C".
        tv_address.text = "${info.city_name}·${info.birthday}·${info.work}"
        //1实名 2未实名 3女神  4男神
        when (info.is_state) {
            "1" -> {
                iv_real.visibility = View.VISIBLE
                iv_man_god.visibility = View.GONE
                iv_woman_god.visibility = View.GONE
            }
            "2" -> {
                iv_real.visibility = View.GONE
                iv_man_god.visibility = View.GONE
                iv_woman_god.visibility = View.GONE
            }
            "3" -> {
                iv_real.visibility = View.GONE
                iv_man_god.visibility = View.GONE
                iv_woman_god.visibility = View.VISIBLE
            }
            "4" -> {
                iv_real.visibility = View.GONE
                iv_man_god.visibility = View.VISIBLE
                iv_woman_god.visibility = View.GONE
            }
        }
    }

    override fun start() {
    }

    /**
     * Called after the presenter's request; the branch is chosen by the current is_black, not by
     * anything in the reply, so each call toggles the state.
     */
    override fun black(info: String) {
        ToastUtils.myToast(info)
        if (is_black ==0) {
            is_black = 1
            tv_lahei.text = "移除黑名单"
            // This message is only saved to the local store, never sent; the random UUID gives it
            // a unique id, the SUCCESS status makes it show as delivered, and the two attributes
            // mark it as a blacklist notice.
            val message: EMMessage =
                EMMessage.createSendMessage(EMMessage.Type.TXT)
            message.setTo(toChatUsername)
            val string = UUID.randomUUID().toString()
            val messageBody = EMTextMessageBody("您已拉黑对方并拒收消息")
            message.setAttribute("is_black", true)
            message.setAttribute("is_addblack", true)
            message.addBody(messageBody)
            message.setMsgId(string)
            message.status = EMMessage.Status.SUCCESS
            // A save failure is only printed, so the blacklist state still flips.
            try {
                EMClient.getInstance().chatManager().saveMessage(message)
                println("保存成功")
            } catch (e: Exception) {
                println("保存消息失败")
            }


        } else {
            is_black = 0
            tv_lahei.text = "拉黑(屏蔽TA)"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
