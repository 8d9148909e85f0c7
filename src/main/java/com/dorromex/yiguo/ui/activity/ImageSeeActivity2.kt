/*
 * Shows a burn-after-reading photo. The image starts blurred; a long press shows it sharp, runs a
 * countdown and sends a destroy request. Letting go, or the countdown ending, switches the screen
 * to the burned state for good. initData reads the photo and record from the intent, and start
 * asks the presenter for account data. setData applies the VIP flag, verification flag, burn time
 * and viewing length that come back. Two fields hold the shared state: isDestruction blocks a
 * second reveal, and isEnd stops the burned state from being applied twice.
 */
package com.dorromex.yiguo.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity4
import com.dorromex.yiguo.bean.FSBean
import com.dorromex.yiguo.mvp.contract.ImageSeeContract
import com.dorromex.yiguo.mvp.presenter.ImageSeePresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.widget.MyImageView
import com.lzy.okgo.model.HttpParams

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.activity_image_see.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ImageSeeActivity2 : BaseActivity4(), ImageSeeContract.View {
    /**
     * Stays 0 until isDestruction_2 first runs setWC, then becomes 1.
     */
    var isEnd: Int = 0
    var vipe = "0"
    var is_state = "0"
    private val mPresenter: ImageSeePresenter by lazy {
        ImageSeePresenter(this)
    }

    /**
     * Creates the lazy presenter during construction and attaches this activity as its view;
     * onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData2(info: String) {

    }

    override fun setData(info: FSBean) {
        // A positive value replaces the default viewing length. For example, 10 gives seeTime
        // 10000 ms, while 0 or less keeps 6000.
        var seet = info.second.toLong()
        vipe = info.is_vip
        vip_burn_time = info.vip_burn_time
        is_state = info.is_state
        // An unviewed photo gets the press-to-view prompt; an already burned one goes straight to
        // the burned layout.
        if (isDestruction == "0") {
            info1.text = "阅后即焚"
            info2.text = "按住照片查看"
            info2.visibility=View.VISIBLE
            vip.visibility = View.GONE
            DrawableUtils.setTextImage(
                this,
                R.mipmap.com_photo_yhjf_gray, info1, 1
            )
            Glide.with(this)
                .load(iamge_url)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                .into(iamge)
        } else {
            setWC()
        }
        if (seet > 0)
            seeTime = seet * 1000
    }

    var sex: String = "1"
    /**
     * "0" means the photo can still be revealed. It is first read from the is_item extra, and
     * setWC sets it to "1".
     */
    var isDestruction: String = "0"
    /**
     * Length of the reveal countdown, in milliseconds.
     */
    var seeTime: Long = 6000
    var record_id: String = ""
    var iamge_url: String = ""
    var type: String = "1"
    var vip_burn_time = "0"
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "图片"
        // When no value is stored this is "0", so setWC takes its verification branch rather than
        // its VIP branch.
        sex = MMkvUtils.getMMkvData("sex", "0")

    }

    override fun initData() {
        // Each extra is force-unwrapped, so a missing one throws here.
        record_id = intent.getStringExtra("record_id")!!
        isDestruction = intent.getStringExtra("is_item")!!
        iamge_url = intent.getStringExtra("iamge_url")!!
        type = intent.getStringExtra("type")!!
        Glide.with(this)
            .load(iamge_url)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
            .into(iamge)
        // The reveal only starts while the photo is unburned. It loads the image without blur,
        // starts the countdown and reports the view to the server.
        iamge.setOnLongClickListener {

            if (isDestruction == "0") {
                mk.visibility = View.VISIBLE

                ll.visibility = View.GONE
                iamge2.visibility = View.VISIBLE
                Glide.with(this@ImageSeeActivity2)
                    .load(iamge_url)
                    .into(iamge)
                setTime(seeTime)
                var map = HttpParams()
                map.put("token", AccountUtils.getUserToken())
                map.put("asked_id", record_id)
                map.put("type", type)
                mPresenter.getData2("/Api/Appointment/destroy_photo", map)
            }
            // Returning true consumes the long click, so no ordinary click follows it.
            true
        }
        iamge.setOnUpListener(object : MyImageView.UpListener {
            override fun actionUp() {
                // The progress view is only visible during a reveal, so releasing before any long
                // press does nothing.
                if (mk.visibility == View.VISIBLE) {
                    isDestruction_2()
                }
            }
        })
        vip.onClick {
            // The button's label decides whether it opens verification or the VIP page.
            if (vip.text.toString() == "真人认证") {
                startActivity<Authentication2Activity>()

            } else {
                startActivity<VipActivity>()
            }

        }
    }

    override fun onRestart() {
        super.onRestart()

    }

    private fun isDestruction_2() {
        // The loop always exits on its first pass. isEnd makes setWC run only once, even when both
        // the release and the animation end arrive.
        while (true) {
            if (isEnd == 0) {
                isEnd = 1
                setWC()
                break
            }
            break
        }
    }

    private fun setWC() {
        ll.visibility = View.VISIBLE
        iamge2.visibility = View.GONE
        vip.visibility = View.VISIBLE
        mk.visibility = View.GONE
        // With sex "1" the VIP flag decides whether to offer a longer viewing time; otherwise the
        // verification flag decides. The message quotes vip_burn_time.
        if (sex == "1") {
            if (vipe == "0") {
                vip.visibility = View.VISIBLE
                info2.visibility = View.VISIBLE
                info2.text = "会员可延长查看时间长达" + vip_burn_time + "秒"
            } else {
                vip.visibility = View.GONE
                info2.visibility = View.GONE
            }
        } else {
            if (is_state == "0") {
                info2.text = "真人认证可延长查看时间长达" + vip_burn_time + "秒"
                vip.visibility = View.VISIBLE
                info2.visibility = View.VISIBLE
            } else {
                vip.visibility = View.GONE
                info2.visibility = View.GONE
            }
        }
        info1.text = "照片已焚毁"
        DrawableUtils.setTextImage(
            this,
            R.mipmap.com_photo_yhjf_yfh,
            info1, 1
        )
        Glide.with(this)
            .load(iamge_url)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
            .into(iamge)
        // From here on, long presses no longer reveal the photo.
        isDestruction = "1"
    }

    private fun setTime(time: Long) {
        // The animator runs from 0 to 1, so the maximum is set to 1 to match the fraction.
        mk.setmMax(1f)
        val animator = ObjectAnimator.ofFloat(0f, 1f)
        animator.duration = time
        animator.addUpdateListener(
            object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator?) {
                    val fraction: Float = animator?.animatedValue as Float
                    // remaining seconds shown on the progress view, rounded down
                    val my = Math
                        .floor(
                            (6f - (fraction * 6f)).toDouble()
                        )
                    // At fraction 0.5 the label is floor(3.0), which is "3"; at the start it reads
                    // "6".
                    mk.setmCurrent(fraction,
                        my.toInt().toString()
                    )
                }
            })

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {

            }

            override fun onAnimationEnd(p0: Animator?) {
                // Burns the photo when the countdown finishes, if the user has not already let go.
                isDestruction_2()
                mk.visibility = View.GONE
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }

        })

        animator.start()
    }

    override fun start() {

        // The request sends only the user token.
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Show/browse_photo", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_image_see
    }


}
