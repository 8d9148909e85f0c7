/*
 * VipActivity is a VIP membership screen: it loads the user's coin balance and VIP info through
 * VipPresenter, shows a list of benefits and a horizontal list of plans, and lets the user pick a
 * plan and a payment method. Tapping a plan sets ids and the price labels. The buy button opens
 * the payment dialog. The pay button posts recharge_vip with ids and pay_type. Alipay results come
 * back through mHandler, WeChat results go through the WeChat SDK, and coin payments finish
 * directly in the response callback. Every successful path stores the VIP flag, posts a
 * MessageEvent, hides the dialog and calls getNet to refresh the screen.
 */
package com.dorromex.yiguo.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.VipAdapter
import com.dorromex.yiguo.adapter.VipAdapter2
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.Vip
import com.dorromex.yiguo.bean.VipBean
import com.dorromex.yiguo.bean.VipInfoBean
import com.dorromex.yiguo.bean.WxPayBean
import com.dorromex.yiguo.bean.JmBmBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.http.JsonCallback1
import com.dorromex.yiguo.mvp.contract.VipContract
import com.dorromex.yiguo.mvp.presenter.VipPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.PayResult
import com.dorromex.yiguo.utils.PaymentUtil
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.eventBus.Event
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.dorromex.yiguo.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class VipActivity : BaseActivity(), VipContract.View {
    /**
     * Created on first access, which happens in the init block below, so the presenter already
     * exists and has this activity attached as its view before any lifecycle callback sends a
     * request; onDestroy detaches it.
     */
    private val mPresenter by lazy { VipPresenter(this); }

    init {
        mPresenter.attachView(this)
    }

    /**
     * adaopter fills rv with benefit rows and adaopter2 fills rv2 with plans; both are assigned in
     * initView, so setData can only run after initView.
     */
    lateinit var adaopter: VipAdapter
    lateinit var adaopter2: VipAdapter2
    /**
     * Only messages whose what equals this value are read as payment results in handleMessage; any
     * other what is ignored.
     */
    private val SDK_PAY_FLAG: Int = 1
    /**
     * The presenter delivers a WeChat order here; this repeats the pay_type "2" success branch of
     * the pay button, including writing statePay as 9998 before the WeChat app is opened.
     */
    override fun setData33(info: WxPayBean) {
        val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        PreferenceUtils.putInt("statePay", 9998)
        PaymentUtil.payWxPayment(iwxapi, info)
    }

    internal val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is cast to a string map and wrapped in PayResult, which supplies the
                    // status compared below.
                    val payResult = PayResult(msg.obj as MutableMap<String, String>)
                    val resultInfo = payResult.getResult()
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The success sequence stores user_is_vip, broadcasts a MessageEvent,
                        // hides the dialog, shows a toast and calls getNet so the buy label and
                        // VIP status are redrawn; setData2 and the coin callback repeat the same
                        // steps.
                        PreferenceUtils.putString("user_is_vip", "1")
                        val messageEvent = MessageEvent()
                        messageEvent.mesage = "支付成功"
                        EventBus.getDefault().post(messageEvent)
                        var dialog = findViewById<ConstraintLayout>(R.id.dialog)
                        dialog.visibility = View.GONE
                        ToastUtils.myToast("购买成功")
                        getNet()
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.myToast("支付结果确认中")
                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.myToast("支付失败")
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
    /**
     * list holds the benefit rows rebuilt on every setData; list9 holds the plans from the server
     * and carries each row's check flag.
     */
    var list: ArrayList<VipBean> = ArrayList<VipBean>()
    var list9: ArrayList<Vip> = ArrayList<Vip>()
    /**
     * list2, list3 and list4 are parallel and read by the same index, with six entries each;
     * list22, list33 and list44 have three each, so adding a title without a matching icon and
     * text makes the setData loop throw IndexOutOfBoundsException.
     */
    var list2 = arrayListOf("看的更多", "玩的更爽", "看的更久", "尊贵身份", "看的更省", "代理赚钱")
    var list22 = arrayListOf("尊贵身份", "置顶推荐", "代理赚钱")
    var list4: ArrayList<Int>
    var list44: ArrayList<Int>

    init {
        list4 = arrayListOf(R.mipmap.hyzx_icon, R.mipmap.hyzx_icon3, R.mipmap.hyzx_icon1, R.mipmap.hyzx_icon_n1, R.mipmap.hyzx_icon2, R.mipmap.hyzx_icon5)
        list44 = arrayListOf(R.mipmap.hyzx_icon_n1, R.mipmap.hyzx_icon_n2, R.mipmap.hyzx_icon5)

    }

    /**
     * Entries 2 and 4 are overwritten in setData with server values, so text edited at those
     * positions stops showing once VIP info loads.
     */
    var list3 = arrayListOf("不限次查看用户", "免费发布节目", "阅后即焚提升至7s", "VIP专属特权展示", "每天10次解锁用户", "永久解锁二级返佣")
    var list33 = arrayListOf("VIP徽章彰显尊贵身份，提升魅力度", "提升排名，更多优质推荐", "永久解锁二级返佣")
    override fun start() {
    }
    /**
     * Coin balance from get_diamond. It stays empty until setData7 runs, and the gl3 label shows
     * whatever value it holds when a plan is selected.
     */
    var gbnum = ""
    /**
     * When pay_type is "3", any successful response counts as a finished purchase; otherwise info
     * is the order string passed to the Alipay flow, whose result later reaches mHandler.
     */
    override fun setData2(info: String) {
        if (pay_type == "3") {
            PreferenceUtils.putString("user_is_vip", "1")
            val messageEvent = MessageEvent()
            messageEvent.mesage = "支付成功"
            EventBus.getDefault().post(messageEvent)
            var dialog = findViewById<ConstraintLayout>(R.id.dialog)
            dialog.visibility = View.GONE
            ToastUtils.myToast("购买成功")
            getNet()
        } else {
            PaymentUtil.payAlipay(this, info, mHandler)
        }
    }

    override fun setData7(info: GfzBean) {
        gbnum = info.diamond_num
    }

    @SuppressLint("SetTextI18n")
    override fun setData(info: VipInfoBean) {
        // Only the exact value "0" counts as not VIP; any other value shows vip_text and the renew
        // label.
        if (info.is_vip == "0") {
            findViewById<TextView>(R.id.buy).text = "立即购买VIP"
            findViewById<TextView>(R.id.state_vip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.state_vip).text = info.vip_text
            findViewById<TextView>(R.id.state_vip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.buy).text = "立即续费VIP"
        }
        // For example, vip_burn_time "7" and vip_free_unlock_num "10" give entry 2 "阅后即焚提升至7s" and
        // entry 4 "每天10次解锁用户".
        list3[2] = "阅后即焚提升至${info.vip_burn_time}s"
        list3[4] = "每天${info.vip_free_unlock_num}次解锁用户"
        findViewById<TextView>(R.id.fw).setText(info.service)
        list9 = info.vip_list
        // Every recommended plan is marked checked; if several are recommended, ids and the labels
        // end up with the last one in list order.
        if (list9.size > 0) {
            for (i in list9.indices) {
                if (list9[i].is_recommend == "1") {
                    list9[i].check = 1
                    ids = list9[i].id
                    findViewById<TextView>(R.id.price229).setText(list9[i].money)
                    findViewById<TextView>(R.id.gb).setText(list9[i].diamond_num + "果币")
                    findViewById<TextView>(R.id.gl3).setText("果篮支付(可用" + gbnum + "果币)")
                }
            }
        }
        adaopter2.setNewData(list9)
        list.clear()
        // The "sex" value defaults to "0". Only "1" builds the six-entry list in a two-column
        // grid; any other value builds the three-entry list laid out vertically.
        if (MMkvUtils.getMMkvData("sex", "0") == "1") {
            for (i in list2.indices) {
                list.add(VipBean(list4[i], list2[i], list3[i]))
            }
            findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(this, 2)

        } else {
            for (i in list22.indices) {
                list.add(VipBean(list44[i], list22[i], list33[i]))
            }
            findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        }
        adaopter.setNewData(list)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            9998 -> {
                finish()
            }
        }
    }

    /**
     * Id of the selected plan, sent as "id" to recharge_vip. Blank means no plan is selected, and
     * the buy button checks for that.
     */
    var ids = ""
    /**
     * Starts the balance and VIP-info requests before the adapters exist; the responses arrive
     * asynchronously through setData7 and setData.
     */
    override fun initView() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData7("/Api/User/get_diamond", params)
        getNet()
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }
        findViewById<TextView>(R.id.tv_title).text = "会员中心"
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv2).layoutManager = linearLayoutManager
        adaopter = VipAdapter(list)
        adaopter2 = VipAdapter2(list9)
        // Works like a toggle. With plans A (checked) and B, tapping B unchecks A, checks B and
        // sets ids to B's id; tapping B again unchecks it and blanks ids, while the price labels
        // keep B's values.
        adaopter2.setOnItemClickListener { adapter, view, position ->
            var item: Vip = adapter.getData()[position] as Vip

            // The tapped position is skipped here, so item.check still holds its state from before
            // the tap when the branch below reads it.
            for (i in 0 until list9.size) {
                if (i != position) list9[i].check = 0
            }
            if (item.check == 0) {
                list9[position].check = 1
                ids = list9[position].id
                findViewById<TextView>(R.id.price229).text = list9[position].money
                findViewById<TextView>(R.id.gb).text = list9[position].diamond_num + "果币"
                findViewById<TextView>(R.id.gl3).text = "果篮支付(可用" + gbnum + "果币)"
            } else {
                ids = ""
                list9[position].check = 0
            }
            adaopter2.notifyDataSetChanged()

        }
        adaopter2.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv2))
        adaopter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv))

    }

    /**
     * Refetches VIP info; the presenter's response arrives in setData, which rebuilds both lists
     * and resets the selection to the recommended plan.
     */
    fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_vip_info", params)

    }

    /**
     * Payment method: "1", "2" or "3", set by the zfb, wx and gl rows; the default "1" applies
     * when the user never taps a method.
     */
    var pay_type = "1"
    override fun initData() {
        // The dialog opens only when a plan is selected; the payment method is chosen inside it.
        findViewById<TextView>(R.id.buy).onClick {
            if (ids.isBlank()) {
                ToastUtils.myToast("请选择套餐")
            } else {
                var dialog = findViewById<ConstraintLayout>(R.id.dialog)
                dialog.visibility = View.VISIBLE
            }

        }
        // Posts recharge_vip with token, id and pay_type. The expected response differs by method:
        // an order string for "1", a WxPayBean for "2", and a JmBmBean list for "3", which
        // completes without leaving the app.
        findViewById<TextView>(R.id.pay).onClick {
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            params.put("id", ids)
            params.put("pay_type", pay_type)
            if (pay_type == "1") {
                OkGo.post<BaseResponse<String>>(StringUrlUtils.addString("/Api/User/recharge_vip"))
                        .tag(this@VipActivity)
                        .params(params)
                        .execute(object : JsonCallback<BaseResponse<String>>(this@VipActivity) {
                            override fun onSuccess(success: BaseResponse<String>?) {
                                // The order string in data is handed to the Alipay flow together
                                // with mHandler, which receives the outcome.
                                PaymentUtil.payAlipay(this@VipActivity, success?.data, mHandler)
                            }
                        })
            } else if (pay_type == "2") {
                OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString("/Api/User/recharge_vip"))
                        .tag(this@VipActivity)
                        .params(params)
                        .execute(object : JsonCallback<BaseResponse<WxPayBean>>(this@VipActivity) {
                            override fun onSuccess(success: BaseResponse<WxPayBean>?) {
                                val iwxapi = WXAPIFactory.createWXAPI(this@VipActivity, "YOUR_WECHAT_APP_ID", true)
                                // statePay is written as 9998 before the WeChat app is launched.
                                PreferenceUtils.putInt("statePay", 9998)
                                PaymentUtil.payWxPayment(iwxapi, success?.data)
                            }
                        })
            } else if (pay_type == "3") {
                OkGo.post<BaseResponse<ArrayList<JmBmBean>>>(StringUrlUtils.addString("/Api/User/recharge_vip"))
                        .tag(this@VipActivity)
                        .params(params)
                        .execute(object : JsonCallback1<BaseResponse<ArrayList<JmBmBean>>>(this@VipActivity) {
                            override fun onSuccess(success: BaseResponse<ArrayList<JmBmBean>>?) {
                                PreferenceUtils.putString("user_is_vip", "1")
                                val messageEvent = MessageEvent()
                                messageEvent.mesage = "支付成功"
                                EventBus.getDefault().post(messageEvent)
                                var dialog = findViewById<ConstraintLayout>(R.id.dialog)
                                dialog.visibility = View.GONE
                                ToastUtils.myToast("购买成功")
                                getNet()

                            }

                            // The exception's message is compared with the exact text "果币不足" to
                            // open MyDialog's KHYCZ prompt; any other message, including a null
                            // one that becomes "null" through toString, is shown as a toast.
                            override fun onError(response: Response<BaseResponse<ArrayList<JmBmBean>>>?) {
                                super.onError(response)
                                var string = response?.exception?.localizedMessage
                                if (string.equals("果币不足")) {
                                    val myDialg = MyDialog(this@VipActivity)
                                    myDialg.KHYCZ()
                                } else {
                                    var toast = Toast.makeText(this@VipActivity, string.toString(), Toast.LENGTH_SHORT)
                                    toast.show()

                                }
                            }
                        })
            }
        }
        // The three payment rows act as a hand-made radio group: each sets pay_type and swaps all
        // three icons, so adding a method means updating every handler.
        findViewById<LinearLayout>(R.id.zfb).onClick {
            pay_type = "1"
            findViewById<ImageView>(R.id.iamge1).setImageResource(R.mipmap.radio_x_s)
            findViewById<ImageView>(R.id.iamge2).setImageResource(R.mipmap.radio_x_n)
            findViewById<ImageView>(R.id.iamge3).setImageResource(R.mipmap.radio_x_n)

        }
        findViewById<LinearLayout>(R.id.wx).onClick {
            pay_type = "2"
            findViewById<ImageView>(R.id.iamge2).setImageResource(R.mipmap.radio_x_s)
            findViewById<ImageView>(R.id.iamge1).setImageResource(R.mipmap.radio_x_n)
            findViewById<ImageView>(R.id.iamge3).setImageResource(R.mipmap.radio_x_n)
        }
        findViewById<LinearLayout>(R.id.gl).onClick {
            pay_type = "3"
            findViewById<ImageView>(R.id.iamge3).setImageResource(R.mipmap.radio_x_s)
            findViewById<ImageView>(R.id.iamge2).setImageResource(R.mipmap.radio_x_n)
            findViewById<ImageView>(R.id.iamge1).setImageResource(R.mipmap.radio_x_n)

        }
        // Consumes taps on the dialog background so they don't reach views underneath
        findViewById<ConstraintLayout>(R.id.dialog).onClick {

        }
        // Closing hides the dialog but keeps ids and pay_type, so reopening it shows the earlier
        // choice.
        findViewById<ImageView>(R.id.close).onClick {
            var dialog = findViewById<ConstraintLayout>(R.id.dialog)
            dialog.visibility = View.GONE
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_vip
    }

    /**
     * The presenter is detached after the base teardown, so no view callbacks reach this activity
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
