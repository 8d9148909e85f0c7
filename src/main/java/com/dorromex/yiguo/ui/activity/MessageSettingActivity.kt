/*
 * Shows and edits notification settings. Sound and vibrate are local switches kept on the chat
 * helper's model. Seven other switches are server-side flags held as "1"/"0" strings. initView
 * loads the model, draws the two local icons and asks the presenter for the server flags. Those
 * flags come back through setData. Each tap handler set up in initData flips one value and updates
 * its icon. The seven server flags are then sent together through edit_setting. The presenter is
 * attached in init and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.MessageStringBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.ease.DemoModel
import com.dorromex.yiguo.mvp.contract.MessageSettingContract
import com.dorromex.yiguo.mvp.presenter.MessageSettingPresenter
import com.dorromex.yiguo.utils.PreferenceUtils
import kotlinx.android.synthetic.main.activity_message_setting.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class MessageSettingActivity : BaseActivity(), MessageSettingContract.View{
    /**
     * The lazy delegate is first read in the init block, so the presenter is built during
     * construction with this screen as its view.
     */
    private val mPresenter: MessageSettingPresenter by lazy { MessageSettingPresenter(this) }

    private var settingsModel: DemoModel? = null

    override fun layoutId(): Int = R.layout.activity_message_setting

    init {
        // Attaching here links the presenter before any lifecycle callback runs, so the getData
        // call in initView already has a view to report to.
        mPresenter.attachView(this)
    }
    override fun start() {

    }

    /**
     * A flag counts as on only when it equals "1"; any other value shows as off. Before setData
     * fills them, all seven are empty strings. A tap then turns that flag into "1" and sends the
     * other six as empty strings.
     */
    var private_chat = ""
    var program_sign_chat = ""
    var program_square_chat = ""
    var appointment_chat = ""
    var like_chat = ""
    var comment_chat = ""
    var follow_chat = ""

    override fun initData() {
        ll_sound.onClick {
            // Sound and vibrate are only written to the model, with no presenter call.
            // settingsModel is dereferenced with !!, so it must already be set by initView.
            if (settingsModel!!.settingMsgSound) {
                settingsModel!!.settingMsgSound = false
                iv_sound.setImageResource(R.mipmap.onoff_off)
            } else {
                iv_sound.setImageResource(R.mipmap.onoff_on)
                settingsModel!!.settingMsgSound = true
            }
        }
        ll_vibrate.onClick {
            if (settingsModel!!.settingMsgVibrate) {
                settingsModel!!.settingMsgVibrate = false
                iv_vibrate.setImageResource(R.mipmap.onoff_off)
            } else {
                iv_vibrate.setImageResource(R.mipmap.onoff_on)
                settingsModel!!.settingMsgVibrate = true
            }
        }

        ll_private_chat.onClick {
            if (private_chat == "1") {
                private_chat = "0"
                iv_private_chat.setImageResource(R.mipmap.onoff_off)
            } else {
                private_chat = "1"
                iv_private_chat.setImageResource(R.mipmap.onoff_on)
            }
            // The private chat switch is also kept locally; setData takes it from the server
            PreferenceUtils.putString("private_chat",private_chat)
            // Every handler sends all seven current values in this fixed order, not only the one
            // that changed. The argument order has to match edit_setting's parameter list.
            mPresenter.edit_setting(private_chat,program_sign_chat,program_square_chat,appointment_chat,like_chat,comment_chat,follow_chat)
        }

        // Same toggle as above: "1" becomes "0", and any other value, empty included, becomes "1".
        // The full set is sent each time.
        ll_program_sign_chat.onClick {
            if (program_sign_chat == "1") {
                program_sign_chat = "0"
                iv_program_sign_chat.setImageResource(R.mipmap.onoff_off)
            } else {
                program_sign_chat = "1"
                iv_program_sign_chat.setImageResource(R.mipmap.onoff_on)
            }
            mPresenter.edit_setting(private_chat,program_sign_chat,program_square_chat,appointment_chat,like_chat,comment_chat,follow_chat)
        }

        ll_program_square_chat.onClick {
            if (program_square_chat == "1") {
                program_square_chat = "0"
                iv_program_square_chat.setImageResource(R.mipmap.onoff_off)
            } else {
                program_square_chat = "1"
                iv_program_square_chat.setImageResource(R.mipmap.onoff_on)
            }
            mPresenter.edit_setting(private_chat,program_sign_chat,program_square_chat,appointment_chat,like_chat,comment_chat,follow_chat)
        }

        ll_appointment_chat.onClick {
            if (appointment_chat == "1") {
                appointment_chat = "0"
                iv_appointment_chat.setImageResource(R.mipmap.onoff_off)
            } else {
                appointment_chat = "1"
                iv_appointment_chat.setImageResource(R.mipmap.onoff_on)
            }
            mPresenter.edit_setting(private_chat,program_sign_chat,program_square_chat,appointment_chat,like_chat,comment_chat,follow_chat)
        }

        ll_like_chat.onClick {
            if (like_chat == "1") {
                like_chat = "0"
                iv_like_chat.setImageResource(R.mipmap.onoff_off)
            } else {
                like_chat = "1"
                iv_like_chat.setImageResource(R.mipmap.onoff_on)
            }
            mPresenter.edit_setting(private_chat,program_sign_chat,program_square_chat,appointment_chat,like_chat,comment_chat,follow_chat)
        }

        ll_comment_chat.onClick {
            if (comment_chat == "1") {
                comment_chat = "0"
                iv_comment_chat.setImageResource(R.mipmap.onoff_off)
            } else {
                comment_chat = "1"
                iv_comment_chat.setImageResource(R.mipmap.onoff_on)
            }
            mPresenter.edit_setting(private_chat,program_sign_chat,program_square_chat,appointment_chat,like_chat,comment_chat,follow_chat)
        }

        ll_follow_chat.onClick {
            if (follow_chat == "1") {
                follow_chat = "0"
                iv_follow_chat.setImageResource(R.mipmap.onoff_off)
            } else {
                follow_chat = "1"
                iv_follow_chat.setImageResource(R.mipmap.onoff_on)
            }
            mPresenter.edit_setting(private_chat,program_sign_chat,program_square_chat,appointment_chat,like_chat,comment_chat,follow_chat)
        }
    }

    override fun initView() {
        tv_title.text = "推送设置"
        iv_left.onClick { finish() }
        // The model is read here and not at construction. The icon code below and the sound and
        // vibrate tap handlers all dereference it with !!.
        settingsModel = DemoHelper.getInstance().model
        // The seven server flags are not drawn here. Their icons are set only when the presenter
        // delivers a MessageStringBean to setData.
        mPresenter.getData()
        // The icons mirror the model's current booleans, so the switches open in the state saved
        // on the model.
        if (settingsModel!!.settingMsgSound) {
            iv_sound.setImageResource(R.mipmap.onoff_on)
        } else {
            iv_sound.setImageResource(R.mipmap.onoff_off)
        }
        if (settingsModel!!.settingMsgVibrate) {
            iv_vibrate.setImageResource(R.mipmap.onoff_on)
        } else {
            iv_vibrate.setImageResource(R.mipmap.onoff_off)
        }
    }

    /**
     * Overwrites all seven flags at once, so a tap made while the request was pending is replaced
     * by the server values.
     */
    override fun setData(info: MessageStringBean) {
        // Values are copied unchanged, and the icons below are drawn from these fields. A server
        // value such as "0" or an empty string both show as off. Later taps start from these
        // values.
        private_chat = info.private_chat
        program_sign_chat = info.program_sign_chat
        program_square_chat = info.program_square_chat
        appointment_chat = info.appointment_chat
        like_chat = info.like_chat
        comment_chat = info.comment_chat
        follow_chat = info.follow_chat

        // Each icon follows its flag, using the same "1" test as the tap handlers.
        if(private_chat == "1"){
            iv_private_chat.setImageResource(R.mipmap.onoff_on)
        }else{
            iv_private_chat.setImageResource(R.mipmap.onoff_off)
        }

        if(program_sign_chat == "1"){
            iv_program_sign_chat.setImageResource(R.mipmap.onoff_on)
        }else{
            iv_program_sign_chat.setImageResource(R.mipmap.onoff_off)
        }

        if(program_square_chat == "1"){
            iv_program_square_chat.setImageResource(R.mipmap.onoff_on)
        }else{
            iv_program_square_chat.setImageResource(R.mipmap.onoff_off)
        }

        if(appointment_chat == "1"){
            iv_appointment_chat.setImageResource(R.mipmap.onoff_on)
        }else{
            iv_appointment_chat.setImageResource(R.mipmap.onoff_off)
        }

        if(like_chat == "1"){
            iv_like_chat.setImageResource(R.mipmap.onoff_on)
        }else{
            iv_like_chat.setImageResource(R.mipmap.onoff_off)
        }

        if(comment_chat == "1"){
            iv_comment_chat.setImageResource(R.mipmap.onoff_on)
        }else{
            iv_comment_chat.setImageResource(R.mipmap.onoff_off)
        }

        if(follow_chat == "1"){
            iv_follow_chat.setImageResource(R.mipmap.onoff_on)
        }else{
            iv_follow_chat.setImageResource(R.mipmap.onoff_off)
        }

    }
    /**
     * Called as the result of edit_setting. The body is empty, so the screen keeps its own toggled
     * values whatever the reply is.
     */
    override fun editSetting(info: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init. After this the presenter holds no link to the destroyed
        // screen.
        mPresenter.detachView()
    }


}
