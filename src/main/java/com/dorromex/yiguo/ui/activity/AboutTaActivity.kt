/*
 * Runs the screen where the user sends an appointment to another member, picking one of three
 * answer types, an optional gift and a message. initView reads the member and VIP extras, wires
 * the type tabs, gift grid, counter and submit button, and asks the presenter for gifts, which
 * come back through setData. onResume fetches pricing and the coin balance, which arrive in
 * get_appointment_data. The type tabs, gift clicks and pricing callback all share type, gift_id,
 * basedPrice and sumPrice, and these decide the submit label and the balance check. A successful
 * create_appointment callback shows the returned message and closes the screen.
 */
package com.dorromex.yiguo.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.GridLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.AboutTaAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.AboutTaBean
import com.dorromex.yiguo.bean.GiftBean
import com.dorromex.yiguo.mvp.contract.AboutTaContract
import com.dorromex.yiguo.mvp.presenter.AboutTaPresenter
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.widget.MyDialog

import kotlinx.android.synthetic.main.activity_about_ta.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AboutTaActivity : BaseActivity(), AboutTaContract.View {
    private val mPresenter: AboutTaPresenter by lazy { AboutTaPresenter(this) }
    private val adapter: AboutTaAdapter by lazy { AboutTaAdapter() }

    /**
     * Attaches the view while the activity is being constructed, so the presenter exists before
     * any lifecycle callback calls it.
     */
    init {
        mPresenter.attachView(this)
    }

    var is_vip = ""
    override fun setData(info: List<GiftBean>) {
        adapter.setNewData(info)
    }

    var member_id = ""
    override fun initView() {

        // The launching intent must carry both extras, because getStringExtra returns null for a
        // missing key and the !! then throws.
        is_vip = intent.getStringExtra("is_vip")!!

        member_id = intent.getStringExtra("member_id")!!
        tv_title.text = "约TA"
        val typeface = Typeface.createFromAsset(assets, "fonts/DIN-BOLD-2.TTF")
        adapter.setTypeFace(typeface)
        iv_left.onClick {
            hideKeyboard(this@AboutTaActivity)
            finish()
        }
        tv_1.onClick {
            tv_sub.text = "约会应答（需要TA上传相册照片）"
            type = 1
            tv_1.setBackgroundResource(R.drawable.about_bg)
            tv_2.setBackgroundResource(R.drawable.about_bg2)
            tv_3.setBackgroundResource(R.drawable.about_bg2)
            tv_1.setTextColor(Color.parseColor("#ffffff"))
            tv_2.setTextColor(Color.parseColor("#333333"))
            tv_3.setTextColor(Color.parseColor("#333333"))

            // Clearing the flags, passing the new type to the adapter and redrawing keeps the grid
            // from showing a gift checked under a type it may not support.
            adapter.data.forEach {
                it?.ischeck = false
            }
            adapter.setType2(type)
            adapter.notifyDataSetChanged()

            // Switching type clears every checked gift, with its gift_id and sumPrice.
            gift_id = ""
            sumPrice = 0
            if (basedPrice == 0) {
                tv_yes.text = "约TA"
            } else {
                tv_yes.text = "" + basedPrice + "果币约TA"
            }
        }
        tv_2.onClick {
            tv_sub.text = "约会应答（需要TA打开相机现拍）"
            type = 2
            tv_1.setBackgroundResource(R.drawable.about_bg2)
            tv_2.setBackgroundResource(R.drawable.about_bg)
            tv_3.setBackgroundResource(R.drawable.about_bg2)
            tv_1.setTextColor(Color.parseColor("#333333"))
            tv_2.setTextColor(Color.parseColor("#ffffff"))
            tv_3.setTextColor(Color.parseColor("#333333"))

            adapter.data.forEach {
                it?.ischeck = false
            }
            adapter.setType2(type)
            adapter.notifyDataSetChanged()

            gift_id = ""
            sumPrice = 0
            if (basedPrice == 0) {
                tv_yes.text = "约TA"
            } else {
                tv_yes.text = basedPrice.toString() + "果币约TA"
            }
        }
        tv_3.onClick {
            tv_sub.text = "约会应答（需要TA打开相机现拍）"
            type = 3
            tv_1.setBackgroundResource(R.drawable.about_bg2)
            tv_2.setBackgroundResource(R.drawable.about_bg2)
            tv_3.setBackgroundResource(R.drawable.about_bg)
            tv_1.setTextColor(Color.parseColor("#333333"))
            tv_2.setTextColor(Color.parseColor("#333333"))
            tv_3.setTextColor(Color.parseColor("#ffffff"))

            adapter.data.forEach {
                it?.ischeck = false
            }
            adapter.setType2(type)
            adapter.notifyDataSetChanged()

            gift_id = ""
            sumPrice = 0
            if (basedPrice == 0) {
                tv_yes.text = "约TA"
            } else {
                tv_yes.text = basedPrice.toString() + "果币约TA"
            }
        }
        // The submit button sends the member, type, gift id (empty when none is chosen) and
        // message text to the presenter.
        tv_yes.onClick {
            // Paid invite without enough coins
            if (!tv_yes.text.startsWith("约")&&diamond_num.toInt() < sumPrice) {
                MyDialog(this@AboutTaActivity).YuerGz2()
                return@onClick
            }
            mPresenter.create_appointment(member_id, type, gift_id, et_content.text.toString())
        }
        // The gifts are laid out in a grid of four columns.
        rv.layoutManager = GridLayoutManager(this, 4)
        rv.adapter = adapter
        adapter.setType2(type)
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Shows the current length against 50. The limit on input itself is not set here.
                tv_count.text = "" + et_content.text.toString().length + "/50"
            }

        })
        // Requests the gift list, which the presenter returns through setData.
        mPresenter.getData()
    }

    /**
     * Starts at 1 to match the first tab, whose styling is the selected one.
     */
    var type = 1
    var gift_id = ""
    /**
     * The coin balance is kept as text and holds "0" until pricing arrives, so the toInt in the
     * submit check can still parse it before then.
     */
    var diamond_num = "0"
    override fun initData() {
        // Each tap first resets the whole selection and then selects at most one gift. Tapping a
        // gift that is already checked selects it again rather than clearing it. For example,
        // basedPrice 20 and a gift whose diamond_num is "10" give a sumPrice of 30 and the label
        // "30果币约TA".
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEach {
                it?.ischeck = false
            }
            gift_id = ""
            sumPrice = 0
            if (basedPrice == 0) {
                tv_yes.text = "约TA"
            } else {
                tv_yes.text = basedPrice.toString() + "果币约TA"
            }
            // A gift is selectable only if its flag for the current type is "1"; otherwise every
            // item stays unchecked, and gift_id and sumPrice stay cleared.
            if (type == 1) {
                if (adapter.data.get(position)?.photo_album.equals("1")) {
                    adapter.data.get(position)?.ischeck = true
                    gift_id = adapter.data.get(position).id
                    sumPrice = basedPrice + adapter.data.get(position).diamond_num.toInt()
                    tv_yes.text = sumPrice.toString() + "果币约TA"
                }
            } else if (type == 2) {
                if (adapter.data.get(position)?.take_photo.equals("1")) {
                    adapter.data.get(position)?.ischeck = true
                    gift_id = adapter.data.get(position).id
                    sumPrice = basedPrice + adapter.data.get(position).diamond_num.toInt()
                    tv_yes.text = sumPrice.toString() + "果币约TA"
                }
            } else if (type == 3) {
                if (adapter.data.get(position)?.take_video.equals("1")) {
                    adapter.data.get(position)?.ischeck = true
                    gift_id = adapter.data.get(position).id
                    sumPrice = basedPrice + adapter.data.get(position).diamond_num.toInt()
                    tv_yes.text = sumPrice.toString() + "果币约TA"
                }
            }
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Pricing and balance are fetched again on every resume, not only once in initView.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.get_appointment_data()
    }

    /**
     * Runs after the presenter reports success, with the message to show.
     */
    override fun create_appointment(info: String) {
        ToastUtils.myToast(info)
        hideKeyboard(this)
        finish()
    }

    /**
     * basedPrice is the base charge from the server; sumPrice is the base charge plus the chosen
     * gift, and stays 0 while no gift is selected.
     */
    var basedPrice = 0
    var sumPrice = 0
    override fun get_appointment_data(bean: AboutTaBean) {
        basedPrice = bean.show_diamond.toInt()
        // A VIP label shows no price, so the submit check is skipped until a tab switch or gift
        // tap writes a priced label.
        if (is_vip.equals("1")){
            tv_yes.text = "约TA"
        }else{
            // If a gift is still selected, the label keeps its combined total instead of falling
            // back to the base price.
            if (sumPrice == 0) {
                tv_yes.text = "" + basedPrice.toString() + "果币约TA"
            } else {
                tv_yes.text = sumPrice.toString() + "果币约TA"
            }
        }
        diamond_num = bean.diamond_num
        tv_instructions.text = bean.tip_text
        // Submitting is possible only when the server's is_tip is "1".
        tv_yes.isEnabled = bean.is_tip.equals("1")
        tv_day.text = "若对方" + bean.show_time + "天未回应，系统将自动退回礼物果币"
    }

    override fun layoutId(): Int {
        return R.layout.activity_about_ta
    }


    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so that late responses do not reach a destroyed view.
        mPresenter.detachView()

    }


}
