/*
 * Shows the photo from the launching intent as a blurred image, and the back button closes the
 * screen. The presenter is attached when the activity is constructed and detached in onDestroy,
 * and its view callbacks do nothing here.
 */
package com.dorromex.yiguo.ui.activity

import android.view.MotionEvent
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity3
import com.dorromex.yiguo.bean.AboutTaBean
import com.dorromex.yiguo.mvp.contract.LookImageContract
import com.dorromex.yiguo.mvp.presenter.LookImagePresenter
import com.dorromex.yiguo.utils.XImage
import kotlinx.android.synthetic.main.activity_look_image2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

//申请查看
class LookImageActivity2 : BaseActivity3(), LookImageContract.View {
    /**
     * Being lazy, the presenter is first built by the init block below, so it exists before any
     * lifecycle callback runs.
     */
    private val mPresenter by lazy { LookImagePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    var apply_photo = ""
    var apply_id = ""
    var is_destroyed = "0"
    override fun layoutId(): Int {
        return R.layout.activity_look_image2
    }

    override fun initView() {
        // Both extras must be present, since a missing one makes the !! throw during initView.
        apply_photo = this.intent.getStringExtra("apply_photo")!!
        apply_id = this.intent.getStringExtra("apply_id")!!
        iv_left.onClick {
            finish()
        }
        XImage.loadImageBlur(iv_img, apply_photo)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {

    }

    override fun browse_photo(info: AboutTaBean) {

    }

    override fun setData(info: String) {

    }

    // Consume all touch events on this screen
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true;
    }
}
