/*
 * Lets the user convert a diamond balance into an Alipay withdrawal. On load it asks the presenter
 * for withdrawal info, and setData2 puts the returned text into the amount field's hint. The
 * conversion rate comes from the money_diamond intent extra. Each edit restarts an 800 ms delay
 * through mRunnable and mHandler, after which the price label shows amount divided by rate. Commit
 * validates the inputs and opens the dial panel, and zdl sends the stored values to the withdraw
 * endpoint; setData toasts the reply and closes the screen.
 */
package com.dorromex.yiguo.ui.activity

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity2
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.mvp.contract.WithdrawalContract
import com.dorromex.yiguo.mvp.presenter.WithdrawalPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.lzy.okgo.model.HttpParams
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_withdrawal.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WithdrawalActivity : BaseActivity2(),WithdrawalContract.View {
    private val mPresenter by lazy { WithdrawalPresenter(this) }

    /**
     * The presenter is created lazily here in the constructor, so attachView runs before onCreate;
     * onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }
    val EDIT_OK = 1
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (EDIT_OK == msg.what) {
                // Example: with money_diamond "10", input "125" gives 125 / 10 = 12.5, which
                // DecimalFormat("#0.00") shows as "¥12.50".
                val s = diamond_num.text.toString()
                if (s.isNotBlank()){
                    val diamond=Integer.parseInt(s)
                    val div = diamond / money_diamond.toDouble()
                    val df = DecimalFormat("#0.00")
                    val s1 = df.format(div)
                    price.text="¥$s1"
                }else{
                    price.text="¥0.0"
                }
            }
        }
    }
    override fun setData(info: String) {
        ToastUtils.myToast(info)
        finish()
    }
    /**
     * Posting this runnable rather than a plain message lets removeCallbacks cancel a recompute
     * that is still pending.
     */
    private val mRunnable = Runnable {
        mHandler.sendEmptyMessage(EDIT_OK)
    }
    /**
     * These three are set only by a commit click that passes validation, and zdl sends them as
     * they were then, not any later edits.
     */
    var diamond_num2=""
    var alipay_account=""
    var alipay_name=""
    var money_diamond=""
    override fun setData2(info: GfzBean) {
        diamond_num.hint=info.min_money_text
    }
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="提现"
    }

    override fun initData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData2("/Api/User/get_diamond",params)
        diamond_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Recompute the price 800 ms after the last edit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mHandler.removeCallbacks(mRunnable)
                mHandler.postDelayed(mRunnable, 800)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val num=intent.getStringExtra("num")
        // The !! makes the screen fail at start if this extra is missing, since the price
        // computation divides by it.
        money_diamond=intent.getStringExtra("money_diamond")!!
        val money_diamond_text=intent.getStringExtra("money_diamond_text")
        num_price.text=num
        desc.text="到账金额$money_diamond_text"
        commit.onClick {
            diamond_num2=diamond_num.text.toString()
            alipay_account=zh.text.toString()
            alipay_name=name.text.toString()

            if (diamond_num2.isBlank()){
                ToastUtils.myToast("提现金额不能为空")
                return@onClick
            }
            if (alipay_name.isBlank()){
                ToastUtils.myToast("请填写你的真实姓名")
                return@onClick
            }
            if (alipay_account.isBlank()){
                ToastUtils.myToast("请填写支付宝账号")
                return@onClick
            }
            // Nothing is sent yet; the request only goes out when zdl inside this panel is tapped.
            dial.visibility = View.VISIBLE

        }
    }

    override fun start() {
        dial.onClick {
            dial.visibility = View.GONE
        }
        zdl.onClick {
            // Ignores a quick second tap so the withdrawal request is not sent twice.
            if (DoubleUtils.isFastDoubleClick()) {
                return@onClick
            }
            dial.visibility = View.GONE
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            params.put("diamond_num",diamond_num2)
            params.put("alipay_account",alipay_account)
            params.put("alipay_name",alipay_name)
            mPresenter.getData("/Api/User/withdraw", params)
        }
    }

    override fun layoutId(): Int = R.layout.activity_withdrawal

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
