/*
 * Shows a blurred still frame of a video whose URL comes from the launching intent, under a fixed
 * title and a back button that finishes the activity. initData also copies the required record_id
 * and type extras into fields. The presenter is attached in the constructor and detached in
 * onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity4
import com.dorromex.yiguo.mvp.contract.VideoSeeContract
import com.dorromex.yiguo.mvp.presenter.VideoSeePresenter
import com.dorromex.yiguo.utils.XImage
import kotlinx.android.synthetic.main.activity_video_see2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class VideoSeeActivity2 : BaseActivity4(), VideoSeeContract.View {

    override fun start() {
    }

    override fun setData(info: String) {
    }

    private val mPresenter by lazy { VideoSeePresenter(this) }
    var state_video=0
    /**
     * Runs during construction, so the lazy presenter is created here rather than on first use.
     */
    init {
        mPresenter.attachView(this)

    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }

        tv_title.text = "视频"
    }

    // OSS snapshot parameters appended to a video URL to get a preview frame
    var hz="?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
    var record_id = ""
    var type = "2"
    override fun initData() {
        val video_url = intent.getStringExtra("video_url")
        var record_id2 = intent.getStringExtra("record_id")
        // A missing record_id or type extra throws here, which ends initData before the image is
        // loaded.
        if(record_id2==null)throw KotlinNullPointerException()
        record_id = record_id2!!
        var type2 = intent.getStringExtra("type")
        if(type2==null)throw KotlinNullPointerException()
        type = type2!!
        // A URL that already carries the snapshot options is loaded as it is; otherwise hz is
        // appended, so "v.mp4" becomes "v.mp4" followed by hz.
        if(video_url!=null && video_url.contains("t_1000,m_fast")){
            XImage.loadImageBlur(iv_img!!,video_url)
        }else{
            XImage.loadImageBlur(iv_img!!,video_url+hz)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        if(state_video==0){
        }
        mPresenter?.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_video_see2
    }
}
