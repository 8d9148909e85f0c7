/*
 * Builds the page view for one album item inside a pager and runs that item's lock, unlock and
 * burn flow. creatView inflates the layout and picks which overlays show from bean.is_show,
 * bean.img_status and bean.item_type. Pressing a locked item is tracked both by the pager's touch
 * listener and by onTouch on the image, and each arms a delayed handler message. That message, a
 * tap release on a video, or the red-packet button calls unlock_member_photo. A successful unlock
 * rewrites bean.img_status, updates the same overlay fields and, for photos, starts a one-second
 * countdown that ends in the burned layout.
 */
package com.dorromex.yiguo.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jzvd.JZVideoPlayerStandard

import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.ui.activity.AuthenticationOneActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VipActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.MyJzvdStd
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * bean is mutated in place, so status changes persist in the shared album data; vp supplies
 * currentItem for message codes and receives the pager-level touch listener.
 */
class ViewFactory(private val context: Context, private val bean: UserInfoBean.AlbumListBean, private val vp: MyViewPager) : View.OnTouchListener {
    /**
     * True only while a press on a status "1" item is pending; the delayed hold message unlocks
     * only if this is still set when it arrives.
     */
    var isDown = false
    /**
     * Seconds left before a viewed photo burns, loaded from bean.burn_time and counted down by
     * message 19.
     */
    var time = 0
    var videoplayer: MyJzvdStd? = null
    var iv_watermark: ImageView? = null
    var iv_img: ImageView? = null
    var iv_renz: ImageView? = null
    lateinit var view: View
    /**
     * Chosen in creatView: full image for photos, thumbnail for videos or when is_show is "2";
     * reused by the handler and unlock callbacks.
     */
    var imgUrl = ""
    var rl_red: RelativeLayout? = null
    var rl_destruction_been: LinearLayout? = null
    var rl_destruction: RelativeLayout? = null
    var tv_time: TextView? = null
    var tv3_ts: TextView? = null
    /**
     * No-argument Handler binds to the looper of the thread that constructs this object. It
     * handles two message kinds: currentItem * 10 for the one-second hold and 19 for the burn
     * countdown tick.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Hold messages are keyed to the page, e.g. page 2 sends what 20; if the pager has
            // moved to page 3 before delivery, 20 no longer matches 30 and the message is ignored.
            // Multiples of 10 can never equal 19.
            if (msg.what == vp.currentItem * 10) {
                //长按满一秒后解锁
                if (isDown) {
                    // Videos (item_type "2") are excluded here because they unlock on ACTION_UP in
                    // onTouch instead of after a hold.
                    if (bean.img_status == "1" && bean.item_type != "2") {
                        unlock_member_photo("1")
                    }
                }
            } else if (msg.what == 19) {
                //焚毁倒计时
                if (time == 0) {
                    // Counter reached zero: the bean becomes status "2" and the layout matches
                    // creatView's status "2" branch, so a rebuilt page shows the same burned
                    // state.
                    bean.img_status = "2"
                    iv_img!!.visibility = View.VISIBLE
                    XImage.loadImageBlur(iv_img!!, imgUrl)
                    rl_destruction?.visibility = View.GONE
                    rl_destruction_been?.visibility = View.VISIBLE
                    rl_red!!.visibility = View.GONE
                    iv_watermark!!.visibility = View.GONE
                    tv_time!!.visibility = View.GONE
                } else {
                    // Example with burn_time 5: text reads 5s at unlock, then 4s, 3s, 2s, 1s, 0s
                    // on each tick, and the sixth tick finds 0 and burns, about six seconds after
                    // unlock.
                    time--
                    tv_time?.text = (time).toString() + "s"

                    // Rescheduling happens only while time was above zero, so the chain stops by
                    // itself after burning.
                    sendEmptyMessageDelayed(19, 1000L)
                }
            }
        }
    }
    /**
     * Press start (x1, y1) and latest position (x2, y2); x1 and y1 are set only in onTouch's
     * ACTION_DOWN.
     */
    var x1: Float = 0f
    var y1: Float = 0f
    var x2: Float = 0f
    var y2: Float = 0f

    fun creatView(): View {
        // Pager-level events repeat the onTouch logic; actionDown here does not record x1 and y1,
        // so actionMove measures against the last position stored by onTouch.
        vp.setTouchListener(object : MyViewPager.TouchListener {
            override fun actionUp() {
                println("up:" + bean.id)
                // Setting time to 0 also means an already running countdown burns the photo at its
                // next tick.
                handler.removeMessages(vp.currentItem * 10)
                isDown = false
                time = 0


            }

            override fun actionMove(x: Float, y: Float) {
                x2 = x
                y2 = y
                // Moving more than 10 pixels on either axis cancels the pending hold, so a swipe
                // between pages does not unlock.
                if (Math.abs(x1 - x2) > 10) {
                    handler.removeMessages(vp.currentItem * 10)
                    isDown = false
                    println("move")
                }

                if (Math.abs(y1 - y2) > 10) {

                    handler.removeMessages(vp.currentItem * 10)
                    isDown = false
                    println("move")
                }


            }

            override fun actionDown() {
                // Only status "1" items arm the hold timer; other statuses ignore the press.
                if (bean?.img_status == "1") {
                    isDown = true
                    handler.sendEmptyMessageDelayed(vp.currentItem * 10, 1000L)
                }
                println("down:" + bean.id)
            }
        })
        // Inflated with no parent; the overlay views are kept in fields because the handler, touch
        // code and network callbacks change them later.
        view = View.inflate(context, R.layout.photp_list_item, null)
        iv_img = view.find(R.id.iv_img)

        iv_renz = view.find(R.id.iv_renz)
        iv_watermark = view.find(R.id.iv_watermark)
        rl_destruction = view.find(R.id.rl_destruction)
        rl_red = view.find(R.id.rl_red)
        rl_destruction_been = view.find(R.id.rl_destruction_been)
        videoplayer = view.find(R.id.videoplayer)
        val tv_4 = view.find<TextView>(R.id.tv_4)
        val tv_btn = view.find<TextView>(R.id.tv_btn)
        val tv_red_subtitle = view.find<TextView>(R.id.tv_red_subtitle)
        val tv_red_title = view.find<TextView>(R.id.tv_red_title)
        val iv_photo = view.find<ImageView>(R.id.iv_photo)
        tv_time = view.find<TextView>(R.id.tv_time)
        val tv2_fenhui = view.find<TextView>(R.id.tv_fenhui)
        val tv3_ts = view.find<TextView>(R.id.tv3_ts)
        val tv_send_red = view.find<TextView>(R.id.tv_send_red)


        // Read once here with default "0"; both the promo choice and the tv_btn target depend on
        // this captured value.
        val sex = MMkvUtils.getMMkvData("sex", "0")

        // Registers this class's onTouch on the image so holds and taps on it are tracked.
        iv_img?.setOnTouchListener(this)

        // item_type "1" is treated as a photo using the full image URL; any other value uses the
        // thumbnail and the video texts.
        if (bean.item_type == "1") {
            imgUrl = bean.img_url
            tv2_fenhui.text = "照片已焚毁"
            tv3_ts.text = "按住照片查看"
        } else {
            tv2_fenhui.text = "视频已焚毁"
            tv3_ts.text = "点击查看视频"
            imgUrl = bean.img_url_thumb
        }
        // is_show "2" shows only the plain thumbnail and returns without status overlays, promo
        // texts, click handlers or a completion listener.
        if (bean.is_show == "2") {
            imgUrl = bean.img_url_thumb
            XImage.loadImage(iv_img!!, imgUrl)
            iv_watermark!!.visibility = View.GONE
            rl_destruction!!.visibility = View.GONE


        } else {
            // Countdown length is loaded now but only started by a successful hold unlock.
            time = bean.burn_time
            XImage.loadImage(iv_photo, UserInfoManActivity.photo_path)
            // Each status sets the full overlay set; a status outside "0" to "4" leaves the
            // layout's default visibilities.
            when (bean.img_status) {
                "0" -> {
                    if (bean.item_type == "1") {
                        iv_img!!.visibility = View.VISIBLE
                        videoplayer!!.visibility = View.GONE
                        XImage.loadImage(iv_img!!, imgUrl)
                    } else {
                        iv_img!!.visibility = View.GONE
                        videoplayer!!.visibility = View.VISIBLE
                        videoplayer!!.setUp(bean.img_url, 0, "")
                        XImage.loadImage(videoplayer!!.thumbImageView!!, imgUrl)
                    }
                    showLabel(bean.label)
                    rl_destruction?.visibility = View.GONE
                    rl_destruction_been?.visibility = View.GONE
                    rl_red!!.visibility = View.GONE
                    iv_watermark?.visibility = View.VISIBLE
                }

                "1" -> {

                    // Status "1": blurred image with the destruction overlay that invites a press.
                    iv_img!!.visibility = View.VISIBLE
                    XImage.loadImageBlur(iv_img!!, imgUrl)
                    rl_destruction?.visibility = View.VISIBLE
                    rl_destruction_been?.visibility = View.GONE
                    rl_red!!.visibility = View.GONE
                    iv_watermark!!.visibility = View.GONE

                }

                "2" -> {

                    // Status "2": blurred image with the burned panel shown.
                    iv_img!!.visibility = View.VISIBLE
                    XImage.loadImageBlur(iv_img!!, imgUrl)
                    rl_destruction?.visibility = View.GONE
                    rl_destruction_been?.visibility = View.VISIBLE
                    rl_red!!.visibility = View.GONE
                    iv_watermark!!.visibility = View.GONE
                }
                "3" -> {
                    // Status "3": blurred image with the red-packet panel, whose subtitle includes
                    // bean.red_packet_money.
                    iv_img!!.visibility = View.VISIBLE
                    videoplayer!!.visibility = View.GONE
                    XImage.loadImageBlur(iv_img!!, imgUrl)
                    rl_destruction?.visibility = View.GONE
                    rl_destruction_been?.visibility = View.GONE
                    rl_red!!.visibility = View.VISIBLE
                    iv_watermark!!.visibility = View.GONE
                    if (bean.item_type == "1") {
                        tv_red_title.text = "红包照片"
                        tv_red_subtitle.text = "发" + bean.red_packet_money + "果币红包看照片"
                    } else {
                        tv_red_title.text = "红包视频"
                        tv_red_subtitle.text = "发" + bean.red_packet_money + "果币红包看视频"
                    }

                }
                "4" -> {
                    // Status "4": content shown unblurred with label and watermark, like status
                    // "0".
                    showLabel(bean.label)
                    if (bean.item_type == "1") {
                        iv_img!!.visibility = View.VISIBLE
                        videoplayer!!.visibility = View.GONE
                        XImage.loadImage(iv_img!!, imgUrl)
                    } else {
                        iv_img!!.visibility = View.GONE
                        videoplayer!!.visibility = View.VISIBLE
                        videoplayer!!.setUp(bean.img_url, 0, "")
                        XImage.loadImage(videoplayer!!.thumbImageView!!, imgUrl)
                    }
                    rl_destruction!!.visibility = View.GONE
                    rl_destruction_been!!.visibility = View.GONE
                    rl_red!!.visibility = View.GONE
                    iv_watermark!!.visibility = View.VISIBLE
                }
            }

            // Promo row: sex "1" with vip "1" hides it, sex "1" without vip shows a member offer
            // for photos, otherwise certification type "0" shows a verification offer for photos;
            // every other case hides it.
            val vipType = PreferenceUtils.getString("user_is_vip")
            if (sex == "1") {
                if (vipType == "1") {
                    //vip，不显示任何信息
                    tv_4.visibility = View.GONE
                    tv_btn.visibility = View.GONE
                } else {

                    if (bean.item_type == "1") {
                        tv_4.text = "会员可延长查看时间长达" + bean.vip_burn_time + "秒"
                        tv_btn.setBackgroundResource(R.drawable.unlock_bg)
                        tv_btn.text = "开通会员"
                        tv_btn.setTextColor(Color.parseColor("#834D02"))
                        tv_4.visibility = View.VISIBLE
                        tv_btn.visibility = View.VISIBLE
                    }else{
                        tv_4.visibility = View.GONE
                        tv_btn.visibility = View.GONE
                    }

                }

            } else {
                val reaType = PreferenceUtils.getString("member_certification_type")
                if (reaType == "0") {
                    //普遍用户，真人认证
                    if (bean.item_type == "1") {
                        tv_4.visibility = View.VISIBLE
                        tv_btn.visibility = View.VISIBLE
                        tv_4.text = "真人认证可延长查看时间长达" + bean.vip_burn_time + "秒"
                        tv_btn.setBackgroundResource(R.drawable.unlock_bg_blue)
                        tv_btn.text = "真人认证"
                        tv_btn.setTextColor(Color.parseColor("#ffffff"))
                    }else{
                        tv_4.visibility = View.GONE
                        tv_btn.visibility = View.GONE
                    }


                } else {
                    //其他认证状态，不显示信息
                    tv_4.visibility = View.GONE
                    tv_btn.visibility = View.GONE
                }
            }


            // Red-packet button unlocks with type "2", which leads to status "4" on success.
            tv_send_red.onClick {
                //发红包解锁
                unlock_member_photo("2")

            }
            // Target depends on the sex value captured when the view was built, matching the promo
            // text chosen above.
            tv_btn.onClick {
                if (sex == "1") {
                    //去购买会员
                    context.startActivity<VipActivity>()
                } else {
                    //去真人认证
                    context.startActivity<AuthenticationOneActivity>()

                }
            }
            // When playback stops and bean.type is "1", the page switches to the blurred burned
            // layout and hides the player.
            videoplayer!!.setOnCompletion(object : JZVideoPlayerStandard.OnCompletionlistener {
                override fun onStop() {
                    if (bean.type == "1") {
                        iv_img?.visibility = View.VISIBLE
                        XImage.loadImageBlur(iv_img!!, imgUrl)
                        rl_destruction?.visibility = View.GONE
                        rl_destruction_been?.visibility = View.VISIBLE
                        rl_red!!.visibility = View.GONE
                        iv_watermark!!.visibility = View.GONE
                        videoplayer!!.visibility = View.GONE
                    }
                }
            })
        }

        return view
    }

    /**
     * Decides from bean.label, not from the argument: "2" and "3" each show their own badge icon,
     * anything else hides the badge.
     */
    fun showLabel(label: String) {
        if (bean.label == "2") {
            iv_renz!!.visibility = View.VISIBLE
            iv_renz!!.imageResource = R.mipmap.com_photo_sy_ns
        } else if (bean.label == "3") {
            iv_renz!!.visibility = View.VISIBLE
            iv_renz!!.imageResource = R.mipmap.com_photo_sy_ns1
        } else {
            iv_renz!!.visibility = View.GONE
        }
    }

    /**
     * Tracks hold gestures on the image; event must not be null.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                if (bean.img_status == "1") {
                    x1 = event.x
                    y1 = event.y
                    isDown = true
                    println("222_down")
                    // Arms the page-keyed hold message, e.g. page 0 sends what 0 after 1000 ms.
                    handler.sendEmptyMessageDelayed(vp.currentItem * 10, 1000L)
                } else {
                    println("222_orrer")
                }

            }
            MotionEvent.ACTION_MOVE -> {
                println("222_move")
                x2 = event.x
                y2 = event.y

                if (Math.abs(x1 - x2) > 10) {
                    handler.removeMessages(vp.currentItem * 10)
                    isDown = false
                }

                if (Math.abs(y1 - y2) > 10) {

                    handler.removeMessages(vp.currentItem * 10)
                    isDown = false
                }

            }
            MotionEvent.ACTION_UP -> {
                println("222_up")
                handler.removeMessages(vp.currentItem * 10)
                isDown = false
                time = 0

                // A status "1" video unlocks on release rather than after a hold, since the hold
                // message skips item_type "2".
                if (bean.item_type == "2" && bean.img_status.equals("1")) {
                    unlock_member_photo("1")
                }

            }
        }
        // Returning true consumes the event so the image keeps receiving MOVE and UP for this
        // gesture.
        return true

    }

    /**
     * Posts the album id and user token to the unlock endpoint; type "1" is a hold unlock, any
     * other value is handled as a red-packet unlock.
     */
    fun unlock_member_photo(type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("album_id", bean.id)
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php//Api/Index/unlock_member_photo").tag(context)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(context, true) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    // Broadcasts the unlock over EventBus so other subscribers can react.
                    val messageEvent = MessageEvent()
                    messageEvent.mesage = "解锁照片"
                    EventBus.getDefault().post(messageEvent)
                    showLabel(bean.label)
                    if (type == "1") {
                        //长按解锁
                        bean.img_status = "0"
                        // Photos restart the counter from burn_time and schedule the first tick,
                        // beginning the burn sequence traced in the handler.
                        time = bean.burn_time
                        if (bean.item_type == "1") {
                            tv_time?.visibility = View.VISIBLE
                            iv_img!!.visibility = View.VISIBLE
                            videoplayer!!.visibility = View.GONE
                            XImage.loadImage(iv_img!!, imgUrl)
                            tv_time?.text = (time).toString() + "s"
                            handler.sendEmptyMessageDelayed(19, 1000L)
                        } else {
                            iv_img!!.visibility = View.GONE
                            videoplayer!!.visibility = View.VISIBLE
                            videoplayer!!.setUp(bean?.img_url, 0, "")
                            XImage.loadImage(videoplayer!!.thumbImageView!!, imgUrl)
                            videoplayer!!.startVideo()
                            // Videos go straight to status "2" once playback starts, so they can
                            // be unlocked only once.
                            bean.img_status = "2"
                        }
                        rl_destruction?.visibility = View.GONE
                        rl_destruction_been?.visibility = View.GONE
                        rl_red!!.visibility = View.GONE
                        iv_watermark?.visibility = View.VISIBLE

                    } else {
                        //红包解锁
                        bean.img_status = "4"
                        if (bean.item_type == "1") {
                            iv_img!!.visibility = View.VISIBLE
                            videoplayer!!.visibility = View.GONE
                            XImage.loadImage(iv_img!!, imgUrl)
                        } else {

                            iv_img!!.visibility = View.GONE
                            videoplayer!!.visibility = View.VISIBLE
                            videoplayer!!.setUp(bean?.img_url, 0, "")
                            XImage.loadImage(videoplayer!!.thumbImageView!!, imgUrl)
                            videoplayer!!.startVideo()
                            bean.img_status = "2"
                        }
                        rl_destruction!!.visibility = View.GONE
                        rl_destruction_been!!.visibility = View.GONE
                        rl_red!!.visibility = View.GONE
                        iv_watermark!!.visibility = View.VISIBLE

                    }

                }

                override fun onError(response: Response<BaseResponse<Void>>?) {
                    super.onError(response)
                    // One specific server error message opens the MyDialog KHYCZ dialog; any other
                    // error is shown as a short toast.
                    if (response?.exception?.localizedMessage.equals("果币不足")) {
                        MyDialog(context).KHYCZ()
                    } else {
                        Toast.makeText(context, response?.exception?.localizedMessage.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            })
    }

}
