/*
 * Shows an image message from the chat SDK, blurred for received messages until the user presses
 * and holds, and sharp with no overlay for sent ones. initView reads the message's is_destruction
 * and img_url attributes. On a press, onTouchEvent arms a 1.5 s hold check (what 17). If the
 * finger is still down when it fires, the handler reveals the sharp image and starts a one-second
 * countdown (what 19) from time. When time reaches zero, the image is blurred again and
 * is_destruction is written back to the message, so it stays burned on later openings.
 */
package com.dorromex.yiguo.ui.activity

import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity3
import com.dorromex.yiguo.mvp.contract.EaseLookDesImgContract
import com.dorromex.yiguo.mvp.presenter.EaseLookDesImgPresenter
import com.dorromex.yiguo.utils.XImage
import kotlinx.android.synthetic.main.activity_ease_look_des_img.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class EaseLookDesImgActivity : BaseActivity3(), EaseLookDesImgContract.View  {

    private val mPresenter by lazy { EaseLookDesImgPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var x1=0f
    var x2=0f
    var y1=0f
    var y2=0f
    var isDown=false
    var mesId=""
    var imgUrl=""
    var msg: EMMessage? =null
    /**
     * Countdown seconds. Starting at 5, the ticks show 4s down to 0s and the burn happens on the
     * sixth tick, about 6 s after the image is revealed.
     */
    var time=5

    override fun layoutId(): Int {
        return R.layout.activity_ease_look_des_img
    }


    override fun initData() {
    }

    var is_destruction=false
    override fun initView() {
        // The !! throws when the intent has no mesId, and every later msg!! relies on msg having
        // been set here.
        mesId=intent.getStringExtra("mesId")!!
        msg= EMClient.getInstance().chatManager().getMessage(mesId)
        is_destruction= msg!!.getBooleanAttribute("is_destruction",false)
        imgUrl= msg!!.getStringAttribute("img_url","")
        println("is_destruction" + is_destruction)

        iv_left.onClick {
            hideKeyboard(this@EaseLookDesImgActivity)
            finish()
        }

        if (msg!!.direct() == EMMessage.Direct.RECEIVE){
            XImage.loadImageBlur(iv_img,imgUrl)
            if (is_destruction){
                rl_destruction.visibility=View.VISIBLE
                tv_1.visibility=View.GONE
                tv_3.text="照片已焚毁"
            }else{
                rl_destruction.visibility=View.VISIBLE
            }
        }else{
            rl_destruction.visibility=View.GONE
            XImage.loadImage(iv_img,imgUrl)
        }
    }
    override fun start() {
    }



    override fun setData(info: String) {
    }
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
                isDown=true
                // Only received, not-yet-burned images arm the hold check. Message 17 fires 1500
                // ms later and acts only if isDown is still true.
                if (msg!!.direct() == EMMessage.Direct.RECEIVE&&!is_destruction){
                    handler.sendEmptyMessageDelayed(17,1500)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                //MotionEvent 监听手指滑动事件
                x2 = event.x
                y2 = event.y
                //手指移动超过200像素则不再视为按住
                if (Math.abs(x1-x2) > 200) {
                    isDown=false
                }

                if (Math.abs(y1-y2) > 200) {
                    isDown=false
                }
            }
            MotionEvent.ACTION_UP -> {
                //松手后倒计时归零，下一次计时即焚毁照片
                isDown=false
                // hasMessages(19) is true only while a countdown tick is pending. Releasing before
                // the 1.5 s hold check fires leaves time unchanged.
                if (handler.hasMessages(19)) time=0
            }
        }
        return true
    }
    var handler: Handler =object:Handler(){
        override fun handleMessage(msg2: Message) {
            super.handleMessage(msg2)
            if (msg2.what==17){
                // The sharp image is revealed only when the press has lasted 1.5 s without the
                // finger moving more than 200 px on either axis.
                if (isDown){
                    findViewById<TextView>(R.id.tv_time)?.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tv_time)?.text="${time}s"
                    XImage.loadImage(iv_img,imgUrl)
                    findViewById<RelativeLayout>(R.id.rl_destruction)?.visibility=View.GONE

                    sendEmptyMessageDelayed(19,1000)

                }
            }else if (msg2.what==19){
                if (time==0){
                    XImage.loadImageBlur(iv_img,imgUrl)
                    tv_time.visibility=View.GONE
                    rl_destruction.visibility=View.VISIBLE
                    tv_1.visibility=View.GONE
                    tv_3.text="照片已焚毁"
                    is_destruction=true
                    // Writing the attribute back with updateMessage lets initView show the burned
                    // state the next time this message is opened.
                    msg!!.setAttribute("is_destruction",true)
                    val manager = EMClient.getInstance().chatManager()
                    manager.updateMessage(msg!!)
                    iv_1.setImageResource(R.mipmap.com_photo_yhjf_yfh)
                }else{
                    time -= 1
                    findViewById<TextView>(R.id.tv_time)?.text="${time}s"
                    sendEmptyMessageDelayed(19,1000)
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
