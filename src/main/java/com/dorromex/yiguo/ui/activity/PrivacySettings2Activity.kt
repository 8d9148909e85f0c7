/*
 * Shows and edits the user's privacy settings: a distance switch, an auth-video switch, an apply
 * switch, an album switch with a price picker, and a one-click restore of burned photos. Settings
 * are loaded once in initData, and the reply fills the switches, the count text and the price
 * grid. Each switch click records which setting it is in type0, flips its flag first and posts an
 * edit_set request. The presenter then calls setData(String) on success, which redraws that
 * switch, or setError, which flips the flag back. The custom-price box is debounced through a
 * Handler, and type_zdy tracks whether a typed price or a preset price is the one in effect.
 */
package com.dorromex.yiguo.ui.activity

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.GBAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.AlbumPrice
import com.dorromex.yiguo.bean.SettingBean
import com.dorromex.yiguo.mvp.contract.PrivacySettings2Contract
import com.dorromex.yiguo.mvp.presenter.PrivacySettings2Presenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Holds the switch state itself as "1"/"0" strings and acts as the contract view that the
 * presenter reports back to.
 */
class PrivacySettings2Activity : BaseActivity(),PrivacySettings2Contract.View{
    /**
     * The init block below reads this, so the presenter is created and attached while the activity
     * is being constructed, before any lifecycle callback.
     */
    private val mPresenter by lazy { PrivacySettings2Presenter(this) }
    /**
     * Assigned in initData before loadSetInfo runs, so it exists when setData(SettingBean) calls
     * setNewData on it.
     */
    lateinit var adapter: GBAdapter//动态声明
    /**
     * Replaced by the server's list in setData; the click handlers read this field, so they always
     * work on the list the adapter was last given.
     */
    var list = ArrayList<AlbumPrice>()
    /**
     * Each flag starts as "1" until the settings reply overwrites it; only an exact "1" counts as
     * on, and any other value is treated as off.
     */
    var is_distance = "1"
    var is_auth_video = "1"
    var is_apply = "1"
    var is_album = "1"
    var record_number = "0"
    /**
     * Tells the callbacks which request is in flight: 0 is recovery, 1 distance, 2 auth video, 3
     * apply and 5 album; no handler sets 4.
     */
    var type0 = 0
    init {
        mPresenter.attachView(this)
    }
    /**
     * Undoes the flip the click handler made before sending, for example is_distance "1"→"0" back
     * to "1". The icon needs no redraw because it only changes on success. Case 0 has nothing to
     * undo.
     */
    override fun setError() {
        when(type0){
            1->{
                if (is_distance=="1"){
                    is_distance="0"
                }else{
                    is_distance="1"
                }
            }
            2->{
                if (is_auth_video=="1"){
                    is_auth_video="0"
                }else{
                    is_auth_video="1"
                }
            }
            3->{
                if (is_apply=="1"){
                    is_apply="0"
                }else{
                    is_apply="1"
                }
            }
            5->{
                if (is_album=="1"){
                    is_album="0"
                }else{
                    is_album="1"
                }
            }
        }
    }

    /**
     * Toasts the server message, then redraws only the control named by type0 from the flag as it
     * is now.
     */
    override fun setData(info: String) {
        ToastUtils.myToast(info)
        when(type0){
            0->{
                var mFindViewById = findViewById<TextView>(R.id.people)
                // After a confirmed recovery the count text is set straight to zero without
                // reloading.
                mFindViewById.text = "0人焚毁了你的照片"
            }
            1->{
                if (is_distance=="1"){
                    var mFindViewById = findViewById<TextView>(R.id.ysshezhi)
                    DrawableUtils.setTextImage(this, R.mipmap.onoff_on, mFindViewById, 2)
                }else{
                    var mFindViewById = findViewById<TextView>(R.id.ysshezhi)
                    DrawableUtils.setTextImage(this, R.mipmap.onoff_off, mFindViewById, 2)
                }
            }
            2->{
                if (is_auth_video=="1"){
                    var mFindViewById = findViewById<TextView>(R.id.message)
                    DrawableUtils.setTextImage(this, R.mipmap.onoff_on, mFindViewById, 2)
                }else{
                    var mFindViewById = findViewById<TextView>(R.id.message)
                    DrawableUtils.setTextImage(this, R.mipmap.onoff_off, mFindViewById, 2)
                }
            }
            3->{
                if (is_apply=="1"){
                    var mFindViewById = findViewById<TextView>(R.id.zl)
                    DrawableUtils.setTextImage(this, R.mipmap.onoff_on, mFindViewById, 2)
                }else{
                    var mFindViewById = findViewById<TextView>(R.id.zl)
                    DrawableUtils.setTextImage(this, R.mipmap.onoff_off, mFindViewById, 2)
                }
            }
            // The album switch also shows or hides the price panel xc2.
            5->{
                if (is_album=="1"){
                    var mFindViewById = findViewById<LinearLayout>(R.id.xc2)
                    mFindViewById.visibility = View.VISIBLE
                    var mFindViewById2 = findViewById<TextView>(R.id.xc)
                    DrawableUtils.setTextImage(this, R.mipmap.onoff_on, mFindViewById2, 2)
                }else{
                    var mFindViewById = findViewById<LinearLayout>(R.id.xc2)
                    mFindViewById.visibility = View.GONE
                    var mFindViewById2 = findViewById<TextView>(R.id.xc)
                    DrawableUtils.setTextImage(this, R.mipmap.onoff_off, mFindViewById2, 2)
                }
            }
        }

    }

    /**
     * Reply to get_set_info: draws every switch from the server values and copies them into the
     * fields, so later clicks flip from the server's state.
     */
    override fun setData(info: SettingBean) {
        if (info.is_distance=="1"){
            var mFindViewById = findViewById<TextView>(R.id.ysshezhi)
            DrawableUtils.setTextImage(this, R.mipmap.onoff_on, mFindViewById, 2)
        }else{
            var mFindViewById = findViewById<TextView>(R.id.ysshezhi)
            DrawableUtils.setTextImage(this, R.mipmap.onoff_off, mFindViewById, 2)
        }
        if (info.is_auth_video=="1"){
            var mFindViewById = findViewById<TextView>(R.id.message)
            DrawableUtils.setTextImage(this, R.mipmap.onoff_on, mFindViewById, 2)
        }else{
            var mFindViewById = findViewById<TextView>(R.id.message)
            DrawableUtils.setTextImage(this, R.mipmap.onoff_off, mFindViewById, 2)
        }
        if (info.is_apply=="1"){
            var mFindViewById = findViewById<TextView>(R.id.zl)
            DrawableUtils.setTextImage(this, R.mipmap.onoff_on, mFindViewById, 2)
        }else{
            var mFindViewById = findViewById<TextView>(R.id.zl)
            DrawableUtils.setTextImage(this, R.mipmap.onoff_off, mFindViewById, 2)
        }
        list = info.album_price_list
        if (info.is_album=="1"){
            var mFindViewById = findViewById<LinearLayout>(R.id.xc2)
            mFindViewById.visibility = View.VISIBLE
            // The saved price goes into the box only when it was a custom one; otherwise the box
            // stays empty and the preset's is_select shows the choice.
            if (info.is_custom=="1"){
                var mFindViewById = findViewById<EditText>(R.id.zdy)
                // On the first load this runs before the watcher below is attached, so filling the
                // box does not schedule a price submission.
                mFindViewById.setText(info.album_price)
            }else{
                var mFindViewById = findViewById<EditText>(R.id.zdy)
                mFindViewById.setText("")
            }
            var mFindViewById2 = findViewById<TextView>(R.id.xc)
            DrawableUtils.setTextImage(this, R.mipmap.onoff_on, mFindViewById2, 2)
        }else{
            var mFindViewById = findViewById<LinearLayout>(R.id.xc2)
            mFindViewById.visibility = View.GONE
            var mFindViewById2 = findViewById<TextView>(R.id.xc)
            DrawableUtils.setTextImage(this, R.mipmap.onoff_off, mFindViewById2, 2)
        }

        is_distance = info.is_distance
        is_apply = info.is_apply
        is_auth_video = info.is_auth_video
        is_album = info.is_album
        record_number = info.record_number
        var mFindViewById = findViewById<TextView>(R.id.people)
        mFindViewById.text = info.record_number + "人焚毁了你的照片"
        // The grid is rebound to the new list here, after list was reassigned above.
        adapter.setNewData(list)
        // The one flag keeps a repeated settings reply from attaching a second watcher to the same
        // box.
        if (one==0){
            findViewById<EditText>(R.id.zdy).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // 输入停止800毫秒后再提交自定义价格
                    if (type_zdy==0){
                        list.forEach {
                            it.is_select="0"
                        }
                        adapter.notifyDataSetChanged()
                        type_zdy=1
                    }

                    // Removing and reposting the same Runnable means typing "1" then "5" within
                    // 800 ms sends only one request, for "15".
                    mHandler.removeCallbacks(mRunnable)
                    mHandler.postDelayed(mRunnable,800)
                }

            })
            one=1
        }

    }
    /**
     * 0 until the price watcher is attached, then 1.
     */
    var one=0
    /**
     * Wires the back arrow to finish and sets the header title.
     */
    override fun initView() {
        var mFindViewById = findViewById<ImageView>(R.id.iv_left)
        mFindViewById.onClick {
            finish()
        }
        var mFindViewById2 = findViewById<TextView>(R.id.tv_title)
        mFindViewById2.text = "隐私设置"
    }
    /**
     * 0 means no typed price is in effect, 1 a typed price is waiting for the debounce, and 6 a
     * price has been sent.
     */
    var type_zdy = 0
    override fun initData() {
        var mFindViewById = findViewById<RecyclerView>(R.id.rv)
        // Preset prices are laid out three per row.
        mFindViewById.layoutManager = GridLayoutManager(this, 3)
        adapter = GBAdapter(list)
        adapter?.bindToRecyclerView(findViewById(R.id.rv))
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                list.forEach {
                    it.is_select="0"
                }
                // The preset is highlighted locally before the request is sent.
                list[position].is_select="1"
                var mParams = HttpParams()
                mParams.put("token", AccountUtils.getUserToken())
                mParams.put("album_price", list[position].price)
                mPresenter.getData2("/Api/User/edit_set", mParams)
                // A typed price, still pending (1) or already sent (6), gives way to the preset.
                // After a preset (also 6) the box is empty already, so clearing it changes nothing.
                if (type_zdy!=0){
                    var mFindViewById = findViewById<EditText>(R.id.zdy)
                    // setText("") fires the watcher while type_zdy is still non-zero, so the
                    // watcher does not clear the preset just chosen. The debounced handler then
                    // finds the box blank and sends nothing. Resetting type_zdy before this line
                    // would clear that highlight.
                    mFindViewById.setText("")
                    type_zdy=0
                }
                type_zdy=6
                adapter.notifyDataSetChanged()
            }
        })
        // Runs last, so the adapter and its click listener exist before the reply arrives.
        loadSetInfo()
    }

    override fun onResume() {
        super.onResume()
        // Requests personal_center through getData22 on every return to the foreground, not just
        // on the first start.
        getNet()
    }
    private fun getNet() {
        var mParams = HttpParams()
        mParams.put("token", AccountUtils.getUserToken())
        mPresenter.getData22("/Api/User/personal_center", mParams)
    }
    private fun loadSetInfo() {
        var mParams = HttpParams()
        mParams.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_set_info", mParams)
    }
    /**
     * The only message code the handler acts on.
     */
    val EDIT_OK = 1
    /**
     * Created during construction on the main thread, so handleMessage runs there and can read the
     * EditText.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (EDIT_OK==msg.what) {
                val mFindViewByIdMz = findViewById<EditText>(R.id.zdy)
                val mzStr = mFindViewByIdMz.text.toString()
                // A blank box, as after choosing a preset, sends nothing and leaves type_zdy
                // unchanged.
                if(!mzStr.isNullOrBlank()) {
                    type_zdy=6
                    var mParams = HttpParams()
                    mParams.put("token", AccountUtils.getUserToken())
                    mParams.put("album_price", mzStr)
                    mPresenter.getData2("/Api/User/edit_set", mParams)
                }
            }
        }
    }

    /**
     * This Runnable is the unit the watcher cancels and reposts; when it finally runs it only
     * sends EDIT_OK.
     */
    private val mRunnable = Runnable { mHandler.sendEmptyMessage(EDIT_OK) }

    override fun start() {
        var mFindViewById = findViewById<TextView>(R.id.xc)
        mFindViewById.onClick {
            // Only a stored user_is_state of "1" or "3" may toggle the album; any other value,
            // including a missing one, shows the check overlay and sends nothing.
            var mStringExtra = PreferenceUtils.getString("user_is_state")
            if (!mStringExtra.equals("1") && !mStringExtra.equals("3")) {
                var mFindViewById = findViewById<ConstraintLayout>(R.id.check)
                mFindViewById.visibility = View.VISIBLE
            }else{
                // Same order as every switch: set type0, flip the flag, then post edit_set with
                // the new value so the callbacks know what to redraw or revert.
                type0=5
                if (is_album=="1"){
                    is_album="0"
                }else{
                    is_album="1"
                }
                var mParams = HttpParams()
                mParams.put("token", AccountUtils.getUserToken())
                mParams.put("is_album", is_album)
                mPresenter.getData2("/Api/User/edit_set", mParams)
            }

        }
        var mFindViewById2 = findViewById<ConstraintLayout>(R.id.check)
        // The overlay itself, cl and gb all just hide it; only tv_yes also opens
        // AuthenticationOneActivity.
        mFindViewById2.onClick {
            var mFindViewById = findViewById<ConstraintLayout>(R.id.check)
            mFindViewById.visibility = View.GONE
        }
        var mFindViewById3 = findViewById<LinearLayout>(R.id.cl)
        mFindViewById3.onClick {
            var mFindViewById = findViewById<ConstraintLayout>(R.id.check)
            mFindViewById.visibility = View.GONE
        }
        var mFindViewById4 = findViewById<TextView>(R.id.tv_yes)
        mFindViewById4.onClick {
            var mFindViewById = findViewById<ConstraintLayout>(R.id.check)
            mFindViewById.visibility = View.GONE
            startActivity<AuthenticationOneActivity>()
        }
        var mFindViewById5 = findViewById<ImageView>(R.id.gb)
        mFindViewById5.onClick {
            var mFindViewById = findViewById<ConstraintLayout>(R.id.check)
            mFindViewById.visibility = View.GONE
        }
        var mFindViewById6 = findViewById<TextView>(R.id.ysshezhi)
        mFindViewById6.onClick {
            type0=1
            if (is_distance=="1"){
                is_distance="0"
            }else{
                is_distance="1"
            }
            var mParams = HttpParams()
            mParams.put("token", AccountUtils.getUserToken())
            mParams.put("is_distance", is_distance)
            mPresenter.getData2("/Api/User/edit_set", mParams)
        }
        var mFindViewById7 = findViewById<TextView>(R.id.zl)
        mFindViewById7.onClick {
            type0=3
            if (is_apply=="1"){
                is_apply="0"
            }else{
                is_apply="1"
            }
            var mParams = HttpParams()
            mParams.put("token", AccountUtils.getUserToken())
            mParams.put("is_apply", is_apply)
            mPresenter.getData2("/Api/User/edit_set", mParams)
        }
        var mFindViewById8 = findViewById<TextView>(R.id.message)
        mFindViewById8.onClick {
            type0=2
            if (is_auth_video=="1"){
                is_auth_video="0"
            }else{
                is_auth_video="1"
            }
            var mParams = HttpParams()
            mParams.put("token", AccountUtils.getUserToken())
            mParams.put("is_auth_video", is_auth_video)
            mPresenter.getData2("/Api/User/edit_set", mParams)
        }
        var mFindViewById9 = findViewById<TextView>(R.id.yjhf)
        mFindViewById9.onClick {
            // Compares the count string exactly, so "0" gives a toast and no dialog; any other
            // value asks for confirmation.
            if (record_number=="0"){
                ToastUtils.myToast("没有被焚毁的照片")
            }else{
                DialogUtils.newInstance().Show(this@PrivacySettings2Activity, "是否一键恢复阅读即焚", object : DialogCallBack{
                    override fun onConfirm() {
                        // The recovery request is sent only after the user confirms, with type0 0
                        // so that success resets the count text.
                        type0=0
                        var mParams = HttpParams()
                        mParams.put("token", AccountUtils.getUserToken())
                        mPresenter.getData2("/Api/User/one_click_recovery", mParams)
                    }
                })

            }

        }
    }
    override fun layoutId(): Int {
        return R.layout.activity_privacy_settings2
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard(this)
        // Drops a pending debounce so a price submission does not run after the screen is gone;
        // the presenter is then detached.
        mHandler.removeCallbacks(mRunnable)
        mPresenter.detachView()
    }
}
