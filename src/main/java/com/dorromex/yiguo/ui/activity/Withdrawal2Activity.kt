/*
 * Runs a withdrawal screen. start requests the withdrawal data, and setData fills the balance
 * label, the amount hint and the Alipay name and account fields from the OutInfoBean. On commit,
 * initData checks the three inputs and sends them to the withdraw endpoint through the presenter.
 * setData2 shows the returned message and closes the screen. The presenter is attached when the
 * activity is built and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.OutInfoBean
import com.dorromex.yiguo.mvp.contract.Withdrawal2Contract
import com.dorromex.yiguo.mvp.presenter.Withdrawal2Presenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_withdrawal2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class Withdrawal2Activity:BaseActivity(),Withdrawal2Contract.View {
    private val mPresenter by lazy { Withdrawal2Presenter(this) }
    init {
        // Reading mPresenter here creates the lazy instance at once, so the view is bound before
        // any lifecycle callback.
        mPresenter.attachView(this)
    }
    override fun setData2(info: String) {
        ToastUtils.myToast(info)
        // The screen closes after whatever message arrives.
        finish()
    }

    override fun setData(info: OutInfoBean) {
        num_price.text = info.invitation_money
        // The minimum-amount text is set as a hint, so the amount field stays empty until the user
        // types.
        diamond_num.hint = info.min_money_text
        name.setText(info.alipay_name)
        zh.setText(info.alipay_account)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "提现"
    }

    override fun initData() {
        commit.onClick {
            // Taps that come too quickly are ignored, so one press does not send two withdrawal
            // requests.
            if (DoubleUtils.isFastDoubleClick()) {
                return@onClick
            }
            val sDiamondNum = diamond_num.text.toString()
            val sName = name.text.toString()
            val sZH = zh.text.toString()
            // Only the first blank field is reported. The amount is not parsed here, so any
            // non-blank text passes.
            if (sDiamondNum.isBlank()) {
                ToastUtils.myToast("提现金额不能为空")
            }else if (sName.isBlank()){
                ToastUtils.myToast("请填写你的真实姓名")
            }else if (sZH.isBlank()){
                ToastUtils.myToast("请填写支付宝账号")
            } else {
                val params = HttpParams()
                params.put("token", AccountUtils.getUserToken())
                params.put("moeny", sDiamondNum)
                params.put("alipay_name", sName)
                params.put("alipay_account", sZH)
                mPresenter.getData2("/Api/Invite/withdraw", params)
            }
        }
    }

    override fun start() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Invite/get_withdraw_data", params)
    }
    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in init.
        mPresenter.detachView()
    }

    override fun layoutId(): Int = R.layout.activity_withdrawal2
}
