/*
 * Shows a blurred private-chat photo that the user unlocks by holding a finger on the screen. The
 * clear photo then stays up for a countdown before it is blurred again and marked as burned.
 * onTouchEvent records each press and schedules message 17 after 1.5 s. The handler unlocks only
 * if the finger is still down and the photo is not yet destroyed, then sends message 19 once per
 * second until time reaches 0. browse_photo, called back after getData, replaces the countdown
 * length with the server value.
 */
package com.dorromex.yiguo.ui.activity

import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity3
import com.dorromex.yiguo.bean.AboutTaBean
import com.dorromex.yiguo.mvp.contract.LookImageContract
import com.dorromex.yiguo.mvp.presenter.LookImagePresenter
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import kotlinx.android.synthetic.main.activity_look_image.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

// 私聊看照片
class LookImageActivity : BaseActivity3(), LookImageContract.View {
    var apply_photo = ""
    var apply_id = ""  //照片的申请id
    /**
     * This is set to "1" on unlock and never reset here, so the photo unlocks at most once per
     * activity instance.
     */
    var is_destroyed = "0"  //0没有销毁1销毁了
    private val mPresenter: LookImagePresenter by lazy { LookImagePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
    }

    override fun start() {
    }

    override fun initView() {
        apply_photo = intent.getStringExtra("apply_photo")!!
        apply_id = intent.getStringExtra("apply_id")!!
        iv_left.onClick {
            finish()
        }
        XImage.loadImageBlur(iv_img!!, apply_photo)
    }

    override fun layoutId(): Int {
        return R.layout.activity_look_image
    }

    override fun initData() {

    }

    /**
     * Seconds left on the countdown; it starts at 5 until browse_photo overwrites it.
     */
    var time = 5

    var x1 = 0f
    var x2 = 0f
    var y1 = 0f
    var y2 = 0f
    /**
     * Returning true consumes every touch, so the activity keeps receiving MOVE and UP for the
     * same gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 触屏事件
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
                isDown = true
                // 长按一段时间后解锁照片
                handler.sendEmptyMessageDelayed(17, 1500)
            }
            // Zeroing time makes the next 19 tick end the countdown, so lifting the finger blurs
            // the photo again within about a second.
            MotionEvent.ACTION_UP -> {
                isDown = false
                time = 0
            }
            MotionEvent.ACTION_MOVE -> {
                x2 = event.x
                y2 = event.y
                // Drifting more than 200 px on either axis cancels the hold, so a pending 17
                // message will not unlock the photo.
                if (Math.abs(x1 - x2) > 200) {
                    isDown = false
                }
                if (Math.abs(y1 - y2) > 200) {
                    isDown = false
                }
            }

        }
        return true
    }

    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 17) {
                if (isDown == true && is_destroyed == "0") {
                    var event = MessageEvent()
                    event.setMesage("解锁照片")
                    EventBus.getDefault().post(event)
                    is_destroyed = "1"
                    tv_time?.visibility = View.VISIBLE
                    tv_time?.text = "${time}s"
                    XImage.loadImage(iv_img!!, apply_photo)
                    rl_destruction?.visibility = View.GONE
                    iamge2?.visibility = View.VISIBLE
                    sendEmptyMessageDelayed(19, 1000)
                    mPresenter.getData(apply_id)
                }
            } else if (msg.what == 19) {
                // With time 5, unlock shows "5s" and the ticks show 4, 3, 2, 1 and 0. The sixth
                // tick blurs the photo, about six seconds after unlock.
                if (time == 0) {
                    XImage.loadImageBlur(iv_img!!, apply_photo)
                    tv_time.visibility = View.GONE
                    rl_destruction.visibility = View.VISIBLE//显示销毁
                    iamge2?.visibility = View.GONE
                    tv_1.visibility = View.GONE
                    tv_3.setText("照片已焚毁")
                    iv_1.setImageResource(R.mipmap.com_photo_yhjf_yfh)
                } else {
                    time = time - 1
                    tv_time?.text = "${time}s"
                    sendEmptyMessageDelayed(19, 1000)
                }
            }
        }
    }


    var isDown = false
    override fun browse_photo(info: AboutTaBean) {
        time = Integer.parseInt(info.getSecond())
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
