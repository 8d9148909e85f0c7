/*
 * Shows two on/off privacy switches and a count of burned photos, and edits them through the
 * presenter's HTTP calls. initData loads the current settings with getData, and the SettingBean
 * overload of setData draws the switches and stores their values. Clicks in start flip a value
 * first, note the pending action in type0 and send it with getData2. The String overload of
 * setData then redraws only that switch, while setError flips the value back. The presenter is
 * attached in the constructor and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.SettingBean
import com.dorromex.yiguo.mvp.contract.PrivacySettingsContract
import com.dorromex.yiguo.mvp.presenter.PrivacySettingsPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_privacy_settings.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PrivacySettingsActivity : BaseActivity(), PrivacySettingsContract.View {
    /**
     * Marks the request in flight: 0 for recovery, 1 for distance, 2 for video. Both result
     * callbacks branch on it, and a later click overwrites it.
     */
    var type0 = 0;
    private val mPresenter: PrivacySettingsPresenter by lazy { PrivacySettingsPresenter(this) }

    /**
     * Runs during construction, so this first access to the lazy property creates the presenter
     * here.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Kept as server strings; "1" means on for the two flags, and a record_number of "0" means
     * nothing to recover.
     */
    var record_number = "0"
    var is_distance = "1"
    var is_auth_video = "1"

    override fun layoutId() = R.layout.activity_privacy_settings

    /**
     * Undoes the flip made in start for the pending switch. For example, a click turns is_distance
     * from "1" to "0" and sends "0"; on failure it goes back to "1". The icon was never changed,
     * so nothing is redrawn, and recovery (type 0) has no flag to undo.
     */
    override fun setError() {
        when(type0){
            1 -> {
                if (is_distance == "1") {
                    is_distance = "0"
                } else {
                    is_distance = "1"
                }
            }
            2 ->{
                if (is_auth_video == "1") {
                    is_auth_video = "0"
                } else {
                    is_auth_video = "1"
                }
            }
        }

    }

    override fun setData(info: String) {
        ToastUtils.myToast(info)
        when (type0) {
            0 -> {
                people.text = "0人焚毁了你的照片"
            }
            1 ->{
                // is_distance already holds the value sent in the request, so the icon now matches
                // the saved setting.
                if (is_distance == "1") {
                    DrawableUtils.setTextImage(this@PrivacySettingsActivity, R.mipmap.onoff_on, ysshezhi, 2)
                } else {
                    DrawableUtils.setTextImage(this@PrivacySettingsActivity, R.mipmap.onoff_off, ysshezhi, 2)
                }
            }
            2 ->{
                if (is_auth_video == "1") {
                    DrawableUtils.setTextImage(this@PrivacySettingsActivity, R.mipmap.onoff_on, message, 2)
                } else {
                    DrawableUtils.setTextImage(this@PrivacySettingsActivity, R.mipmap.onoff_off, message, 2)
                }
            }
        }
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "隐私设置"
    }

    override fun initData() {
        loadSettingInfo()
    }

    private fun loadSettingInfo() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_set_info", params)
    }

    override fun start() {
        // Flipping before building params makes the request carry the new value.
        ysshezhi.onClick {
            type0 = 1
            if (is_distance == "1") {
                is_distance = "0"
            } else {
                is_distance = "1"
            }
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            params.put("is_distance", is_distance)
            mPresenter.getData2("/Api/User/edit_set", params)
        }
        message.onClick {
            type0 =2
            if (is_auth_video == "1") {
                is_auth_video = "0"
            } else {
                is_auth_video = "1"
            }
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            params.put("is_auth_video", is_auth_video)
            mPresenter.getData2("/Api/User/edit_set", params)
        }
        yjhf.onClick {
            // Skips the confirm dialog when the last loaded count is "0".
            if (record_number == "0") {
                ToastUtils.myToast("没有被焚毁的照片")
            } else {
                DialogUtils.newInstance().Show(this@PrivacySettingsActivity, "是否一键恢复阅读即焚", object : DialogCallBack {
                    override fun onConfirm() {
                        // Set only after confirming, so cancelling leaves the previous type0 in
                        // place.
                        type0 = 0
                        val params = HttpParams()
                        params.put("token", AccountUtils.getUserToken())
                        mPresenter.getData2("/Api/User/one_click_recovery", params)
                    }
                })
            }
        }
    }

    /**
     * Only "1" draws the on icon, and any other value draws off. The fields are then replaced so
     * later clicks flip from the server's state.
     */
    override fun setData(info: SettingBean) {
        if (info.is_distance == "1") {
            DrawableUtils.setTextImage(this@PrivacySettingsActivity, R.mipmap.onoff_on, ysshezhi, 2)
        } else {
            DrawableUtils.setTextImage(this@PrivacySettingsActivity, R.mipmap.onoff_off, ysshezhi, 2)
        }
        if (info.is_auth_video == "1") {
            DrawableUtils.setTextImage(this@PrivacySettingsActivity, R.mipmap.onoff_on, message, 2)
        } else {
            DrawableUtils.setTextImage(this@PrivacySettingsActivity, R.mipmap.onoff_off, message, 2)
        }
        is_distance = info.is_distance
        is_auth_video = info.is_auth_video
        record_number = info.record_number
        people.text = info.record_number + "人焚毁了你的照片"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after the activity is destroyed, so later results are not delivered to this
        // view.
        mPresenter.detachView()
    }

}
