/*
 * Shows a burn-after-reading photo. initData reads the record id, read flag and image URL from the
 * intent and shows the image blurred, while start() asks the presenter for viewing settings that
 * come back through setData. Long-pressing an unread photo shows it sharp, starts a countdown ring
 * and sends a destroy request. Lifting the finger or the countdown ending calls isDestruction_2,
 * which runs setWC once to blur the image again and mark it read. isDestruction and isEnd are the
 * state shared across these callbacks.
 */
package com.dorromex.yiguo.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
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

//图片阅后即焚
class ImageSeeActivity :BaseActivity4(),ImageSeeContract.View {
    /**
     * The presenter is created lazily and attached in init, so the view is set before any request
     * is made.
     */
    private val mPresenter by lazy { ImageSeePresenter(this) }
    init {
        mPresenter.attachView(this)
    }
    /**
     * Lifting the finger and the animation ending both call isDestruction_2, and this flag lets
     * setWC run only on the first call.
     */
    var isEnd=0//是否是第一次播放动画
    var vipe="0"//自己的vip等级
    var sex="1"//自己的性别
    var is_state="0"//状态
    var  isDestruction="0"
    /**
     * Viewing time in milliseconds; it stays at 6000 unless setData gets a positive second value.
     */
    var seeTime=6000L
    var vip_burn_time="0"//观看时长
    var record_id=""
    var iamge_url=""
    /**
     * The VIP level, VIP time and state are stored before the branch, so setWC uses the server
     * values when the photo is already read.
     */
    override fun setData(info: FSBean) {
        val second=info.second.toLong()
        vipe=info.is_vip//自己的vip等级
        vip_burn_time=info.vip_burn_time
        is_state=info.is_state//状态
        if (isDestruction=="0"){
            info1.text="阅后即焚"
            info2.text="按住照片查看"
            info2.visibility=View.VISIBLE
            vip.visibility=View.GONE
            DrawableUtils.setTextImage(this,R.mipmap.com_photo_yhjf_gray,info1,1)
            Glide.with(this).load(iamge_url)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                    .into(iamge)
        }else{
            iamge2.visibility=View.GONE
            setWC()
        }
        //服务端返回的秒数大于0时才覆盖默认查看时长
        if (second>0){
            // For example, second = 10 gives seeTime = 10000 ms.
            seeTime=second*1000
        }
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="图片"
        // A missing value gives "0", which takes the non-"1" branch in setWC.
        sex=MMkvUtils.getMMkvData("sex","0")
    }
    override fun initData() {
        // The !! operators throw if any of these extras is missing.
        record_id=intent.getStringExtra("record_id")!!
        isDestruction=intent.getStringExtra("is_item")!!//0，未读，1已读
        iamge_url=intent.getStringExtra("iamge_url")!!
        Glide.with(this).load(iamge_url)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                .into(iamge)
        iamge.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Only an unread photo reacts. Once setWC sets the flag to "1", a long press does
                // nothing, and returning true consumes the press either way.
                if (isDestruction=="0"){
                    mk.visibility=View.VISIBLE//显示圆环
                    ll.visibility=View.GONE
                    iamge2.visibility=View.VISIBLE
                    Glide.with(this@ImageSeeActivity).load(iamge_url)
                            .into(iamge)
                    // The countdown starts before the destroy request is sent and does not wait
                    // for its result.
                    setTime(seeTime)
                    var params = HttpParams()
                    params.put("token", AccountUtils.getUserToken())
                    params.put("record_id", record_id)
                    mPresenter.getData2("/Api/Show/destroy_photo", params)
                }
                return true
            }
        })
        iamge.setOnUpListener(object :MyImageView.UpListener{
            override fun actionUp() {
                // The ring is visible only during the countdown, so lifting the finger early ends
                // the viewing at once.
                if (mk.visibility==View.VISIBLE){
                    isDestruction_2()
                }
            }
        })
        vip.onClick {
            // The label picks the target screen. setWC sets it to "真人认证" only in the branch where
            // sex is not "1".
            if (vip.getText().toString()=="真人认证"){
                startActivity<Authentication2Activity>()
            }else{
                startActivity<VipActivity>()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    private fun isDestruction_2(){
        if (isEnd==0){
            isEnd=1
         setWC()
        }
    }


    /**
     * Sex "1" with vipe "0" shows the VIP prompt. Another sex with is_state "0" shows the
     * verification prompt. In every other case both prompts are hidden.
     */
    private fun setWC(){
        ll.visibility=View.VISIBLE
        vip.visibility=View.VISIBLE
        mk.visibility=View.GONE//影藏圆环
        iamge2.visibility=View.GONE
        if (sex=="1"){
            if (vipe=="0"){
                vip.visibility=View.VISIBLE
                info2.visibility=View.VISIBLE
                info2.text="会员可延长查看时间长达"+vip_burn_time+"秒"
            }else{
                vip.visibility=View.GONE
                info2.visibility=View.GONE
            }
        }else{
            if (is_state=="0"){
                info2.text="真人认证可延长查看时间长达"+vip_burn_time+"秒"
                vip.text="真人认证"
                vip.visibility=View.VISIBLE
                info2.visibility=View.VISIBLE
            }else{
                vip.visibility=View.GONE
                info2.visibility=View.GONE
            }
        }
        info1.text="照片已焚毁"
        iamge2.visibility=View.GONE
        DrawableUtils.setTextImage(this,R.mipmap.com_photo_yhjf_yfh,info1,1)
        Glide.with(this).load(iamge_url)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                .into(iamge)
        isDestruction="1"
    }
    /**启动查看倒计时动画，结束后焚毁照片    */
    private fun setTime(time: Long) {
        //    圆环管理器的最大值
        mk.setmMax(1f)
        //    数值动画
        val valueAnimator = ObjectAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = time
        valueAnimator.addUpdateListener {
            //animatedValue 从0到1变化
            val animatedValue = it.animatedValue as Float
            //      剩余时间（秒）
            val mTime = Math.floor((time / 1000 - time * animatedValue / 1000).toDouble()).toInt()
            mk.setmCurrent(animatedValue, "${mTime}")
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }
            // The photo burns even if the finger is still down. The ring is hidden after setWC,
            // which already sets it to GONE.
            override fun onAnimationEnd(animation: Animator?) {
                isDestruction_2()
                mk.visibility= View.GONE
            }
            override fun onAnimationCancel(animation: Animator?) {
            }
            override fun onAnimationStart(animation: Animator?) {
            }
        })
        valueAnimator.start()
    }

    /**
     * The browse response comes back through setData.
     */
    override fun start() {
        getNet()
    }

    override fun layoutId(): Int {
        return R.layout.activity_image_see
    }
    override fun setData2(info: String) {

    }
    private fun getNet() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Show/browse_photo", params)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops the presenter from calling back into a destroyed activity.
        mPresenter.detachView()
    }
}
