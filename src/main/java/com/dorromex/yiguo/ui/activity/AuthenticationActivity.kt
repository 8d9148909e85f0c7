/*
 * Shows the user's identity-verification status and a second verification status, both fetched
 * from the server through a presenter. start() and onRestart() both call getnet, which posts the
 * user's token to the auth-info endpoint. The result comes back through setData, which restyles
 * the status views and stores is_identity. The ns click handler in initData reads that stored
 * flag, so it only opens MaleGodActivity after a response with is_identity "1" has arrived. The
 * presenter is attached during construction and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.graphics.Color
import android.view.View
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.ZRBean
import com.dorromex.yiguo.mvp.contract.AuthenticationContract
import com.dorromex.yiguo.mvp.presenter.AuthenticationPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_authentication.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class AuthenticationActivity : BaseActivity(), AuthenticationContract.View {
    /**
     * The lazy delegate does not delay creation here, because the init block below calls
     * attachView as soon as the activity is constructed.
     */
    private val mPresenter by lazy { AuthenticationPresenter(this)}
    init { mPresenter.attachView(this) }
    /**
     * Starts at "0", so tapping ns shows the toast until setData stores a server value. Only the
     * exact string "1" lets the click through.
     */
    var is_identity="0"
    override fun setData(info: ZRBean) {
        is_identity=info.is_identity
        // Only "0" takes this unverified branch. Any other value, such as "2", falls to the
        // verified styling even though the ns click still refuses it.
        if (info.is_identity=="0"){
            ms.visibility=View.GONE
            zr_rz.text="真人认证"
            tb.setImageResource(R.mipmap.com_icon_zrrz_w)
            zr_rz.textColor= Color.parseColor("#ffffff")
            ns_rz.textColor= Color.parseColor("#ffffff")
            rz.setBackgroundResource(R.drawable.cc)
        }else{
            tb.setImageResource(R.mipmap.rzzx_icon_zrrz)
            zr_rz.textColor= Color.parseColor("#76B5E8")
            rz.setBackgroundResource(R.drawable.bg23_nt)
            ms.visibility=View.VISIBLE
            ms.text="您已通过在线人脸识别认证"
            zr_rz.text="更新面容记录"
            // A value outside "0" to "3" matches no branch. ms then keeps the text set just above,
            // and ns and ns_rz keep whatever styling an earlier call left.
            when(info.is_woman) {
                "0" -> {
                    ms.text="您已通过在线人脸识别认证"
                    zr_rz.text="更新面容记录"

                    ns_rz.text="男神认证"
                    ms.setBackgroundResource(R.drawable.cc2)
                    ns.setBackgroundResource(R.drawable.cc)
                    DrawableUtils.setTextImage(this, R.mipmap.com_icon_zrrz_w, ms, 0)
                    DrawableUtils.setTextImage(this, R.mipmap.com_icon_nsrz_w1, ns_rz, 0)
                    ns_rz.textColor= Color.parseColor("#ffffff")

                }
                "1" -> {
                    ms.text="您已通过异果官方男神认证"
                    DrawableUtils.setTextImage(this, R.mipmap.icon_nans, ns_rz, 0)
                    zr_rz.text="更新面容记录"
                    ns_rz.text="更新男神视频记录"
                    ms.setBackgroundResource(R.drawable.bg23_n2)
                    ns.setBackgroundResource(R.drawable.bg23_nt)
                    ns_rz.textColor= Color.parseColor("#76B5E8")
                    DrawableUtils.setTextImage(this, R.mipmap.com_icon_nsrz_w1, ms, 0)
                }
                "2" -> {
                    DrawableUtils.setTextImage(this, R.mipmap.com_icon_nsrz_w1, ns_rz, 0)
                    ms.text="你的男神认证不通过"
                    ms.setBackgroundResource(R.drawable.cc2)
                    ns.setBackgroundResource(R.drawable.cc)
                    zr_rz.text="更新面容记录"
                    ns_rz.text="男神认证"
                    ns_rz.textColor= Color.parseColor("#ffffff")
                    DrawableUtils.setTextImage(this, R.mipmap.com_icon_wrz, ms, 0)
                }
                "3" -> {
                    DrawableUtils.setTextImage(this, R.mipmap.com_icon_nsrz_w1, ns_rz, 0)
                    ms.text="男神认证审核中"
                    ms.setBackgroundResource(R.drawable.bg23_n2)
                    ns.setBackgroundResource(R.drawable.bg23_n)
                    zr_rz.text="更新面容记录"
                    ns_rz.text="男神认证审核中"
                    ns_rz.textColor= Color.parseColor("#ffffff")
                    DrawableUtils.setTextImage(this, R.mipmap.com_icon_nsrz_w1, ms, 0)
                }
            }
        }
    }

    override fun initView() {
      // The keyboard is hidden before finish() so it does not stay open after this screen closes.
      iv_left.onClick {
          hideKeyboard(this@AuthenticationActivity)
          finish()
      }
        tv_title.text="认证中心"

    }

    override fun initData() {
      ns.onClick {
         if (is_identity=="1"){
             startActivity<MaleGodActivity>() //男神认证
         }else{
             ToastUtils.myToast("请先通过真人认证再操作")
         }
      }
        rz.onClick {
            startActivity<AuthenticationZRActivity>() //人脸认证

        }
    }

   override fun layoutId(): Int = R.layout.activity_authentication
    /**
     * Fetches again when the user returns from a verification screen, so the status shown reflects
     * any change made there.
     */
    override fun onRestart() {
        super.onRestart()
        getnet()
    }
    override fun start() {
        getnet()
    }

    /**
     * A fresh HttpParams is built on every call, so each request carries the current token.
     */
    private fun getnet() {
      val params= HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_auth_info",params) //获取认证信息
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the attachView call in init.
        mPresenter.detachView()
    }
}
