/*
 * Shows a verification screen with a real-person tile (rz) and a second application tile (nvs)
 * that depends on it. On start and on every restart, getnet sends the user token to the presenter,
 * which calls back setData with a ZRBean. setData stores is_identity and isReview and restyles the
 * tiles and the ms banner from is_identity and is_woman. The click handlers set in initData read
 * those two fields, so taps before the first callback see the defaults "0" and false and get the
 * first-step toast.
 */
package com.dorromex.yiguo.ui.activity

import android.graphics.Color
import android.view.View
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.ZRBean
import com.dorromex.yiguo.mvp.contract.Authentication2Contract
import com.dorromex.yiguo.mvp.presenter.Authentication2Presenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_authentication2.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class Authentication2Activity : BaseActivity(),Authentication2Contract.View{

    /**
     * Although lazy, the init block below touches it during construction, so the presenter is
     * created and attached as soon as the activity object exists.
     */
    private val mPresenter: Authentication2Presenter by lazy { Authentication2Presenter(this) }
    init {
        mPresenter.attachView(this)
    }
    /**
     * Only the value "1" lets the nvs tile open GoddessActivity.
     */
    var is_identity = "0"
    /**
     * Reset on every callback so that a status that has left "3" no longer blocks the nvs tile.
     */
    var isReview = false

    override fun setData(info: ZRBean) {
        is_identity = info.is_identity
        isReview = false
        // Any value other than "0", including unexpected strings, takes the verified branch.
        if (info.is_identity == "0") {
            //真人没认证
            ms.visibility = View.GONE
            bs.textColor = Color.parseColor("#ffffff")
            rz.setBackgroundResource(R.drawable.cc)
            DrawableUtils.setTextImage(this, R.mipmap.com_icon_zrrz_w, bs, 0)
        } else {
            //真人已认证
            DrawableUtils.setTextImage(this, R.mipmap.rzzx_icon_zrrz, bs, 0)
            bs.textColor = Color.parseColor("#76B5E8")
            rz.setBackgroundResource(R.drawable.bg23_nt)
            ms.visibility = View.VISIBLE
            // Each branch sets its own texts, colors and icons; an unlisted is_woman value changes
            // none of them, so ms, ns and nvs keep whatever a previous call or the layout left.
            when (info.is_woman) {
                //没申请过女神认证
                "0" -> {
                    ms.text = "您已通过在线人脸识别认证"
                    bs.text = "更新面容记录"
                    ns.text = "女神认证"
                    ns.textColor = Color.parseColor("#ffffff")
                    nvs.setBackgroundResource(R.drawable.bg23_r)
                    ms.setBackgroundColor(Color.parseColor("#b376B5E8"))
                    DrawableUtils.setTextImage(this, R.mipmap.com_icon_zrrz_w, ms, 0)
                    DrawableUtils.setTextImage(this, R.mipmap.me_icon_nsrz, ns, 0)
                }

                //已成为女神
                "1" -> {
                    ms.text = "您已通过异果官方女神认证"
                    ms.setBackgroundColor(Color.parseColor("#b3F87A8F"))
                    bs.text = "更新面容记录"
                    DrawableUtils.setTextImage(this, R.mipmap.icon_ns, ns, 0)
                    ns.text = "更新女神视频记录"
                    ns.textColor = Color.parseColor("#F67388")
                    nvs.setBackgroundResource(R.drawable.bg23_rt)
                    DrawableUtils.setTextImage(this, R.mipmap.me_icon_nsrz, ms, 0)
                }
                // 审核未通过
                "2" -> {
                    nvs.setBackgroundResource(R.drawable.bg23_r)
                    ms.text = "你的女神认证不通过"
                    ms.setBackgroundColor(Color.parseColor("#b3F87A8F"))
                    bs.text = "更新面容记录"
                    ns.text = "女神认证"
                    ns.textColor = Color.parseColor("#ffffff")
                    DrawableUtils.setTextImage(this, R.mipmap.me_icon_nsrz, ns, 0)
                    DrawableUtils.setTextImage(this, R.mipmap.icon_tanh, ms, 0)
                }

                //女神认证审核中
                "3" -> {
                    // This is the only branch that sets isReview, which makes the nvs click show a
                    // waiting toast instead of navigating.
                    isReview = true
                    ns!!.textColor = Color.parseColor("#ffffff")
                    nvs!!.setBackgroundResource(R.drawable.bg23_r)
                    ms!!.text = "女神认证审核中"
                    ms.setBackgroundColor(Color.parseColor("#b3FF9736"))
                    bs!!.text = "更新面容记录"
                    DrawableUtils.setTextImage(this, R.mipmap.me_icon_nsrz, ns, 0)
                    ns!!.text = "女神认证审核中"
                    DrawableUtils.setTextImage(this, R.mipmap.icon_tanh, ms, 0)
                }
                else -> {

                }
            }
        }
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@Authentication2Activity)
            finish()
        }
        tv_title.text = "认证中心"
    }

    override fun initData() {
        // The real-person screen opens in every state, so an already verified user can redo it.
        rz.onClick {
            startActivity<AuthenticationZR2Activity>()
        }

        //女神认证
        nvs.onClick {
            // Verification is checked before review status; an unverified user always gets the
            // first-step toast, even if isReview were true.
            if (is_identity == "1") {
                if (isReview) {
                    ToastUtils.myToast("正在审核中，请耐心等待")
                    return@onClick
                }
                startActivity<GoddessActivity>()
            }else{
                    ToastUtils.myToast("请先通过真人认证再操作")
            }
        }
    }

    /**
     * Runs when the activity returns after being stopped, for example after a started screen
     * finishes, so the tiles reflect any status change made there.
     */
    override fun onRestart() {
        super.onRestart()
        getnet()
    }

    override fun start() {
        getnet()
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * The same request serves both start and onRestart, and its only parameter is the stored
     * token.
     */
    private fun getnet(){
        val params = HttpParams()
        params.put("token",AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_auth_info",params)
    }

    override fun layoutId(): Int {
        return R.layout.activity_authentication2

    }


}
