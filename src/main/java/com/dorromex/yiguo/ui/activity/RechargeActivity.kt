/*
 * Shows a two-column grid of recharge options from the server and lets the user pick one option
 * and a payment channel, then submit a recharge request. start() asks the presenter for the option
 * list, and the reply arrives in setData, which preselects the first option. On submit, pay_type 2
 * goes through getData3 and setData3 to the WeChat payment, and any other value goes through
 * getData2 and setData2 to PaymentUtil.payAlipay. The Alipay result comes back as a message on
 * mHandler, while a success MessageEvent from EventBus also closes the screen.
 */
package com.dorromex.yiguo.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.RechargeAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.GbBean
import com.dorromex.yiguo.bean.WxPayBean
import com.dorromex.yiguo.mvp.contract.RechargeContract
import com.dorromex.yiguo.mvp.presenter.RechargePresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.PayResult
import com.dorromex.yiguo.utils.PaymentUtil
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.lzy.okgo.model.HttpParams
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_recharge.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class RechargeActivity : BaseActivity(), RechargeContract.View {
    lateinit var adapter: RechargeAdapter
    private val SDK_PAY_FLAG = 1
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only messages whose what equals SDK_PAY_FLAG are handled; any other message is
            // ignored.
            if (msg.what == SDK_PAY_FLAG) {
                // The cast requires msg.obj to be a map of strings; any other object throws
                // ClassCastException here.
                val payResult = PayResult(msg.obj as MutableMap<String, String>)
                payResult.getResult()
                val resultStatus = payResult.getResultStatus()

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.myToast("支付成功")
                    finish()
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 判断resultStatus 为"8000"则代表支付结果确认中
                    ToastUtils.myToast("支付结果确认中")
                } else {
                    // 其他值就可以判断为支付失败
                    ToastUtils.myToast("支付失败")
                }
            }
        }
    }




    private val mPresenter by lazy { RechargePresenter(this) }

    /**
     * Runs during construction, so the presenter exists and is attached before any lifecycle
     * callback or reply uses it.
     */
    init {
        mPresenter.attachView(this)
    }


    override fun setData2(info: String) {
        PaymentUtil.payAlipay(this, info, mHandler !!)
    }

    override fun setData3(info: WxPayBean) {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        PreferenceUtils.putInt("statePay",9999)
        PaymentUtil.payWxPayment(api, info)
    }

    override fun setData(info: ArrayList<GbBean>) {
        // The adapter was built around the earlier list in initData, and the click handler reads
        // this field. Handing the new list to setNewData keeps both on the same data.
        list = info
        // An empty reply leaves ids unchanged (blank at first), so submitting then only shows the
        // select-amount toast.
        if (list.isNotEmpty()) {
            list!![0]!!.check = 1
            ids = list!![0]!!.id
        }

        adapter!!.setNewData(list!!)
    }

    override fun layoutId() = R.layout.activity_recharge

    var list: ArrayList<GbBean> = ArrayList()

    /**
     * Starts at 1, so unless the wx row is tapped, submit goes through getData2 and the Alipay
     * path.
     */
    var pay_type = 1
    /**
     * Blank means no option is chosen; submit checks this before sending.
     */
    var ids = ""
    override fun initView() {
        iv_left.onClick { finish() }


        tv_title.setText("充值")

    }

    override fun initData() {


        rv.layoutManager = GridLayoutManager(this, 2)
        adapter = RechargeAdapter(list)
        adapter.bindToRecyclerView(rv)
        // Single selection: every check is cleared, then only the tapped one is set. For example,
        // tapping index 1 of three gives checks 0, 1, 0 and ids = list[1].id.
        adapter.setOnItemClickListener { adapter, view, i ->
            list.forEach {
                it.check = 0
            }
            list[i].check = 1
            ids = list[i].id

            adapter.notifyDataSetChanged()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {

        if (messageEvent.mesage.equals("支付成功")) {
            finish()
        }
    }


    override fun start() {

        var map = HttpParams()
        map.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Public/get_diamond_option_list", map)


        // Sends the token, the chosen id and pay_type; the presenter's reply then arrives in
        // setData2 or setData3.
        commit.onClick {
            if (ids.isNullOrBlank()) {
                ToastUtils.myToast("请选择充值金额")
            } else {
                var map = HttpParams()
                map.put("token", AccountUtils.getUserToken())
                map.put("id", ids)
                map.put("pay_type", pay_type)
                if (pay_type == 2) {
                    mPresenter.getData3("/Api/User/recharge", map)
                } else {
                    mPresenter.getData2("/Api/User/recharge", map)
                }
            }


        }

        // Marks the wx row as selected, clears the other radio image and switches pay_type to 2.
        wx.onClick {
            wx_xz.setImageResource(R.mipmap.radio_b_s)
            zfb_xz.setImageResource(R.mipmap.radio_b_n)
            pay_type = 2
        }

        zfb.onClick {
            pay_type = 1
            wx_xz.setImageResource(R.mipmap.radio_b_n)
            zfb_xz.setImageResource(R.mipmap.radio_b_s)
        }


    }


    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super releases the presenter's link to this activity when the screen is
        // destroyed.
        mPresenter.detachView()
    }
}
