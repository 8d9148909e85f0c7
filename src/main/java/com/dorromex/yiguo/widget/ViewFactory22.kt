/*
 * Builds one pager page for an album item (photo or video) and runs its viewing flow, driven by
 * the item's img_status string. creatView inflates the layout and picks visible panels, labels and
 * prompts from the status, item type, stored sex, VIP and certification values. Touches arrive
 * from the image's own OnTouchListener and from a listener set on the pager; both arm or cancel a
 * one-second long-press message on the shared handler. When that message fires,
 * unlock_member_photo posts to the server, and on success the page reveals the media and may start
 * a per-second burn countdown on the same handler.
 */
package com.dorromex.yiguo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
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
import com.dorromex.yiguo.http.JsonCallback1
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
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Holds the item bean, whose img_status it rewrites as viewing proceeds, so other readers of the
 * same bean see the new state.
 */
class ViewFactory22(internal val context: Context, internal val bean: UserInfoBean.AlbumListBean, private val vp: MyViewPager) : View.OnTouchListener {

    lateinit var view: View
    var iv_img: ImageView? = null
    var iv_renz: ImageView? = null
    var iv_watermark: ImageView? = null
    var rl22: RelativeLayout? = null
    var rl_destruction: RelativeLayout? = null
    var rl_destruction_been: LinearLayout? = null
    var rl_red: RelativeLayout? = null
    var videoplayer: MyJzvdStd? = null

    var tv_time: TextView? = null
    var tv3_ts: TextView? = null

    /**
     * Remaining seconds of the burn countdown; any touch release sets it to 0 so the next
     * countdown tick ends viewing.
     */
    var time = 0

    /**
     * Start point of the current press, recorded only by onTouch on ACTION_DOWN; both move
     * handlers measure drift from it.
     */
    var x1 = 0f
    var y1 = 0f
    var x2 = 0f
    var y2 = 0f
    /**
     * True while a long press is still valid; the delayed message unlocks only if it is still set
     * when delivered.
     */
    var isDown = false
    /**
     * Full image URL for photos (item_type "1"), thumbnail URL otherwise; is_show "2" also swaps
     * in the thumbnail.
     */
    var imgUrl = ""

    /**
     * Must be called before any touch callback, since isOnScreen and the status panels read the
     * fields assigned here; returns the inflated page.
     */
    @SuppressLint("WrongConstant")
    fun creatView(): View {
        // Mirrors onTouch for gestures the pager reports, each callback doing nothing unless this
        // page is visible.
        vp.setTouchListener(object : MyViewPager.TouchListener {
            override fun actionUp() {
                if (!isOnScreen()) return
                println("up:" + bean.getId())
                // The message id is current page * 10, so page 3 uses what 30; multiples of 10
                // never collide with the countdown id 19.
                handler.removeMessages(vp.getCurrentItem() * 10)
                isDown = false
                time = 0
            }

            override fun actionMove(x: Float, y: Float) {
                if (!isOnScreen()) return
                x2 = x
                y2 = y
                // Drift of more than 10 px on either axis cancels the pending long press, so a
                // swipe never unlocks.
                if (Math.abs(x1 - x2) > 10) {
                    handler.removeMessages(vp.getCurrentItem() * 10)
                    isDown = false
                    println("move")
                }
                if (Math.abs(y1 - y2) > 10) {
                    handler.removeMessages(vp.getCurrentItem() * 10)
                    isDown = false
                    println("move")
                }
            }

            override fun actionDown() {
                if (!isOnScreen()) return
                // Only status "1" items arm the one-second long press.
                if (bean.getImg_status() == "1") {
                    isDown = true
                    handler.sendEmptyMessageDelayed(vp.getCurrentItem() * 10, 1000)
                }
                println("down:" + bean.getId())
            }
        })
        view = View.inflate(context, R.layout.photp_list_item22, null)
        rl22 = view.find<RelativeLayout>(R.id.rl22)
        iv_img = view.find<ImageView>(R.id.iv_img)
        iv_renz = view.find<ImageView>(R.id.iv_renz)
        iv_watermark = view.find<ImageView>(R.id.iv_watermark)
        rl_destruction = view.find<RelativeLayout>(R.id.rl_destruction)
        rl_red = view.find<RelativeLayout>(R.id.rl_red)
        rl_destruction_been = view.find<LinearLayout>(R.id.rl_destruction_been)
        videoplayer = view.find<MyJzvdStd>(R.id.videoplayer)
        val tv_4 = view.find<TextView>(R.id.tv_4)
        val tv_btn = view.find<TextView>(R.id.tv_btn)
        val tv_red_money = view.find<TextView>(R.id.tv_red_money)
        val tv_red_title = view.find<TextView>(R.id.tv_red_title)
        val iv_photo = view.find<ImageView>(R.id.iv_photo)
        tv_time = view.find<TextView>(R.id.tv_time)
        val tv_fenhui = view.find<TextView>(R.id.tv_fenhui)
        val tv3_ts = view.find<TextView>(R.id.tv3_ts)
        val tv_send_red = view.find<TextView>(R.id.tv_send_red)

        val sex = MMkvUtils.getMMkvData("sex", "0")
        // onTouch returns true, so the image consumes its whole gesture stream.
        iv_img?.setOnTouchListener(this)


        // Item type "1" is treated as a photo ("press and hold to view"); any other type as a
        // video ("tap to view").
        if (bean.getItem_type() == "1") {
            imgUrl = bean.getImg_url()
            tv_fenhui.setText("照片已焚毁")
            tv3_ts.setText("按住照片查看")
        } else {
            tv_fenhui.setText("视频已焚毁")
            tv3_ts.setText("点击查看视频")
            imgUrl = bean.getImg_url_thumb()
        }

        // Preloaded so a later status change can start counting from the item's burn time.
        time = bean.getBurn_time()
        XImage.loadImage(iv_photo, UserInfoManActivity.photo_path)

        // Status "0" and "4" show the clear photo or a ready video player with watermark and
        // label; "1" shows a blurred image with rl_destruction; "2" a blurred image with
        // rl_destruction_been; "3" a blurred image with the red-packet price panel. Any other
        // value leaves the layout as inflated.
        when (bean.getImg_status()) {
            "0" -> {
                if (bean.getItem_type() == "1") {
                    iv_img!!.setVisibility(View.VISIBLE)
                    videoplayer!!.setVisibility(View.GONE)
                    XImage.loadImage(iv_img!!, imgUrl)
                } else {
                    iv_img!!.setVisibility(View.GONE)
                    videoplayer!!.setVisibility(View.VISIBLE)
                    videoplayer!!.setUp(bean.getImg_url(), 0, "")
                    XImage.loadImage(videoplayer!!.thumbImageView!!, imgUrl)
                }

                showLabel(bean.getLabel())
                rl_destruction?.visibility = View.GONE
                rl_destruction_been?.visibility = View.GONE
                rl_red!!.visibility = View.GONE
                iv_watermark?.visibility = View.VISIBLE
            }
            "1" -> {
                iv_img!!.visibility = View.VISIBLE
                XImage.loadImageBlur(iv_img!!, imgUrl)
                rl_destruction?.visibility = View.VISIBLE
                rl_destruction_been?.visibility = View.GONE

                rl_red!!.visibility = View.GONE
                iv_watermark!!.visibility = View.GONE
            }
            "2" -> {
                iv_img!!.visibility = View.VISIBLE
                XImage.loadImageBlur(iv_img!!, imgUrl)
                rl_destruction?.visibility = View.GONE
                rl_destruction_been?.visibility = View.VISIBLE

                rl_red!!.visibility = View.GONE
                iv_watermark!!.visibility = View.GONE
            }
            "3" -> {
                // The red-packet text embeds the item's red_packet_money, for example 5 gives
                // "发5果币红包看照片" for a photo.
                iv_img!!.visibility = View.VISIBLE
                videoplayer!!.visibility = View.GONE
                XImage.loadImageBlur(iv_img!!, imgUrl)
                rl_destruction?.visibility = View.GONE
                rl_destruction_been?.visibility = View.GONE

                rl_red!!.visibility = View.VISIBLE
                iv_watermark!!.visibility = View.GONE


                if (bean.getItem_type() == "1") {
                    tv_red_title.setText("红包照片")
                    tv_red_money.setText("发" + bean.getRed_packet_money() + "果币红包看照片")
                } else {

                    tv_red_title.setText("红包视频")
                    tv_red_money.setText("发" + bean.getRed_packet_money() + "果币红包看视频")

                }

            }
            "4" -> {
                showLabel(bean.getLabel())

                if (bean.getItem_type() == "1") {
                    iv_img!!.setVisibility(View.VISIBLE)
                    videoplayer!!.setVisibility(View.GONE)
                    XImage.loadImage(iv_img!!, imgUrl)
                } else {
                    iv_img!!.setVisibility(View.GONE)
                    videoplayer!!.setVisibility(View.VISIBLE)
                    videoplayer!!.setUp(bean.getImg_url(), 0, "")
                    XImage.loadImage(videoplayer!!.thumbImageView!!, imgUrl)

                }
                rl_destruction!!.visibility = View.GONE
                rl_destruction_been!!.visibility = View.GONE

                rl_red!!.visibility = View.GONE
                iv_watermark!!.visibility = View.VISIBLE

            }
        }



        // For sex "1", non-VIP users see the VIP prompt on photos; for any other sex,
        // certification type "0" shows the real-person prompt on photos. Videos and already
        // qualified users never see the prompt.
        val user_is_vip = PreferenceUtils.getString("user_is_vip")
        if (sex == "1") {
            if (user_is_vip == "1") {
                tv_4.visibility = View.GONE
                tv_btn.visibility = View.GONE
            } else {
                if (bean.getItem_type() == "1") {
                    tv_4.text = "会员可延长查看时间长达" + bean.getVip_burn_time() + "秒"
                    tv_btn.setBackgroundResource(R.drawable.unlock_bg)
                    tv_btn.text = "开通会员"
                    tv_btn.setTextColor(Color.parseColor("#834D02"))
                    tv_4.visibility = View.VISIBLE
                    tv_btn.visibility = View.VISIBLE
                } else {
                    tv_4.visibility = View.GONE
                    tv_btn.visibility = View.GONE
                }
            }
        } else {
            if (PreferenceUtils.getString("member_certification_type") == "0") {
                if (bean.getItem_type() == "1") {
                    tv_4.visibility = View.VISIBLE
                    tv_btn.visibility = View.VISIBLE
                    tv_4.text = "真人认证可延长查看时间长达" + bean.getVip_burn_time() + "秒"
                    tv_btn.setBackgroundResource(R.drawable.unlock_bg_blue)
                    tv_btn.text = "真人认证"
                    tv_btn.setTextColor(Color.parseColor("#ffffff"))
                } else {
                    tv_4.visibility = View.GONE
                    tv_btn.visibility = View.GONE
                }
            } else {
                tv_4.visibility = View.GONE
                tv_btn.visibility = View.GONE
            }
        }


        // Sending the red packet unlocks with type "2", which moves the item to status "4".
        tv_send_red.onClick {
            unlock_member_photo("2")
        }

        // Routes by the same sex value as the prompt above, to VipActivity for "1" and
        // AuthenticationOneActivity otherwise.
        tv_btn.onClick {
            if (sex == "1") {
                context.startActivity<VipActivity>()
            } else {
                context.startActivity<AuthenticationOneActivity>()
            }
        }
        // After playback, bean type "1" switches the page to the blurred destroyed layout and
        // hides the player and prompts.
        videoplayer!!.setOnCompletion(object : JZVideoPlayerStandard.OnCompletionlistener {
            override fun onStop() {
                if (bean.getType() == "1") {
                    iv_img?.visibility = View.VISIBLE
                    XImage.loadImageBlur(iv_img!!, imgUrl)
                    rl_destruction?.visibility = View.GONE
                    rl_destruction_been?.visibility = View.VISIBLE

                    tv_4.visibility = View.GONE
                    tv_btn.visibility = View.GONE

                    rl_red!!.visibility = View.GONE
                    iv_watermark!!.visibility = View.GONE
                    videoplayer!!.visibility = View.GONE
                }
            }


        })

        // Runs after the status branch, so is_show "2" overrides it: thumbnail shown with
        // watermark and rl_destruction hidden.
        if (bean.getIs_show() == "2") {
            imgUrl = bean.getImg_url_thumb()
            XImage.loadImage(iv_img!!, imgUrl)
            iv_watermark!!.visibility = View.VISIBLE
            rl_destruction!!.visibility = View.GONE
        }

        return view
    }

    /**
     * Decides from bean's label: "2" and "3" show one of two badge images on iv_renz, anything
     * else hides it.
     */
    fun showLabel(label: String) {
        if (bean.getLabel() == "2") {
            iv_renz!!.setVisibility(View.VISIBLE)
            iv_renz!!.setImageResource(R.mipmap.com_photo_sy_ns)
        } else if (bean.getLabel() == "3") {
            iv_renz!!.visibility = View.VISIBLE
            iv_renz!!.setImageResource(R.mipmap.com_photo_sy_ns1)
        } else {
            iv_renz!!.setVisibility(View.GONE)

        }
    }

    // The pager keeps one listener, so it acts only for the page currently visible on screen.
    private fun isOnScreen(): Boolean = view.getGlobalVisibleRect(Rect())

    // what == current page * 10: long press finished; what == 19: one second of the burn countdown
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The id is recomputed at delivery, so if the pager moved to another page meanwhile,
            // the message matches neither branch and is ignored.
            if (msg.what == vp.getCurrentItem() * 10) {
                if (isDown && bean.getImg_status() == "1") {
                    unlock_member_photo("1")
                }
            } else if (msg.what == 19) {
                // Burn time 5 shows "5s" at unlock; ticks show 4,3,2,1,0 over five seconds, and
                // the sixth tick finds 0 and burns, setting status "2" and blurring the image.
                if (time == 0) {
                    bean.setImg_status("2")
                    iv_img!!.visibility = View.VISIBLE
                    XImage.loadImageBlur(iv_img!!, imgUrl)
                    rl_destruction?.visibility = View.GONE
                    rl_destruction_been?.visibility = View.VISIBLE

                    rl_red!!.visibility = View.GONE
                    iv_watermark!!.visibility = View.GONE
                    tv_time!!.visibility = View.GONE
                } else {
                    time -= 1
                    tv_time?.text = time.toString() + "s"
                    // Reposting each second keeps the countdown going until time reaches 0.
                    sendEmptyMessageDelayed(19, 1000)
                }
            }
        }
    }


    /**
     * ACTION_DOWN arms the long press only for status "1"; other statuses just log.
     */
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        when (event!!.getAction()) {
            MotionEvent.ACTION_DOWN ->
                if (bean.getImg_status() == "1") {
                    x1 = event.getX()
                    y1 = event.getY()
                    isDown = true
                    println("222_down")
                    handler.sendEmptyMessageDelayed(vp.getCurrentItem() * 10, 1000)
                } else {
                    println("222_orrer")
                }
            MotionEvent.ACTION_MOVE -> {
                println("222_move")
                x2 = event.getX()
                y2 = event.getY()

                // The 10 px threshold matches the pager listener, so both paths cancel a press the
                // same way.
                if (Math.abs(x1 - x2) > 10) {
                    handler.removeMessages(vp.getCurrentItem() * 10)
                    isDown = false

                }
                if (Math.abs(y1 - y2) > 10) {
                    handler.removeMessages(vp.getCurrentItem() * 10)
                    isDown = false
                }
            }
            // Releasing cancels the pending unlock and zeroes time, so a running photo countdown
            // burns on its next tick.
            MotionEvent.ACTION_UP -> {
                println("222_up")
                handler.removeMessages(vp.getCurrentItem() * 10)
                isDown = false
                time = 0
                // Videos unlock on a simple tap release rather than a held press, as long as they
                // are still in status "1".
                if (bean.getItem_type() == "2" && bean.getImg_status()!!.equals("1")) {
                    unlock_member_photo("1")
                }

            }
        }
        // Consuming every event keeps later moves and the release coming to this listener.
        return true
    }

    /**
     * Sends the user token and album id; the request is tagged with the context, so OkGo can
     * cancel it by that tag.
     */
    fun unlock_member_photo(type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("album_id", bean.getId())
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/Index/unlock_member_photo").tag(context).params(params).execute(object : JsonCallback1<BaseResponse<Void>>(context, true) {
            override fun onSuccess(kBaseResponse: BaseResponse<Void>?) {
                // Broadcasts an unlock event on the default EventBus before updating this page.
                val event = MessageEvent()
                event.setMesage("解锁照片")
                EventBus.getDefault().post(event)
                showLabel(bean.getLabel())
                // Type "1" (long press or tap) makes the item viewable: photos start the countdown
                // from burn_time; videos start playing immediately.
                if (type == "1") {
                    bean.setImg_status("0")
                    time = bean.getBurn_time()

                    if (bean.getItem_type() == "1") {
                        tv_time?.visibility = View.VISIBLE
                        iv_img!!.visibility = View.VISIBLE
                        videoplayer!!.visibility = View.GONE
                        XImage.loadImage(iv_img!!, imgUrl)
                        tv_time?.text = time.toString() + "s"
                        handler.sendEmptyMessageDelayed(19, 1000)
                    } else {
                        iv_img!!.visibility = View.GONE
                        videoplayer!!.visibility = View.VISIBLE
                        videoplayer!!.setUp(bean.getImg_url(), 0, "")
                        XImage.loadImage(videoplayer!!.thumbImageView!!, imgUrl)
                        videoplayer!!.startVideo()
                        // A video is marked "2" as soon as it starts, so it cannot be reopened
                        // from status "1" after this view.
                        bean.setImg_status("2")
                    }

                    rl_destruction?.visibility = View.GONE
                    rl_destruction_been?.visibility = View.GONE
                    rl_red!!.visibility = View.GONE
                    iv_watermark?.visibility = View.VISIBLE
                } else {
                    // Type "2" (red packet) sets status "4", which creatView later renders as the
                    // viewable layout without a countdown.
                    bean.setImg_status("4")
                    if (bean.getItem_type() == "1") {
                        iv_img!!.visibility = View.VISIBLE
                        videoplayer!!.visibility = View.GONE
                        XImage.loadImage(iv_img!!, imgUrl)
                    } else {
                        iv_img!!.visibility = View.GONE
                        videoplayer!!.visibility = View.VISIBLE
                        videoplayer!!.setUp(bean.getImg_url(), 0, "")
                        XImage.loadImage(videoplayer!!.thumbImageView!!, imgUrl)
                        videoplayer!!.startVideo()
                        // The video path overwrites the "4" set above with "2".
                        bean.setImg_status("2")
                    }
                    rl_destruction!!.visibility = View.GONE
                    rl_destruction_been!!.visibility = View.GONE
                    rl_red!!.visibility = View.GONE
                    iv_watermark!!.visibility = View.VISIBLE
                }
            }

            // Kotlin's String?.equals returns false for a null message, so a missing exception
            // falls through to the toast.
            override fun onError(response: Response<BaseResponse<Void>>?) {
                super.onError(response)
                val st = response?.exception?.localizedMessage
                // This exact server message opens MyDialog's KHYCZ; any other message is shown as
                // a short toast.
                if (st.equals("果币不足", ignoreCase = false)) {
                    MyDialog(this@ViewFactory22.context).KHYCZ()
                } else {
                    Toast.makeText(this@ViewFactory22.context, response?.exception?.localizedMessage.toString(), Toast.LENGTH_SHORT).show()
                }
            }


        })
    }
}
