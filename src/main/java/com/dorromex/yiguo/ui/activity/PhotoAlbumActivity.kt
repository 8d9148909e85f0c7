/*
 * Shows one member's photo album as a four-column grid and routes taps to photo screens. The
 * presenter is attached when the activity is constructed, asked for data on every onResume using
 * the member id read in initView, and pushes results back through setData into the adapter. It is
 * detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import androidx.recyclerview.widget.GridLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ImageUserPhotoAlbumAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.mvp.contract.PhotoAlbumContract
import com.dorromex.yiguo.mvp.presenter.PhotoAlbumPresenter
import com.dorromex.yiguo.utils.PreferenceUtils

import kotlinx.android.synthetic.main.activity_photo_album.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class PhotoAlbumActivity : BaseActivity(), PhotoAlbumContract.View {

    private val mPresenter by lazy { PhotoAlbumPresenter(this) }
    private val adapter by lazy { ImageUserPhotoAlbumAdapter() }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Stays empty until initView reads it from the intent, which happens before onResume first
     * fetches.
     */
    var member_id :String = ""


    override fun initView() {
        // Requires a "member_id" extra; the !! throws if it is missing.
        member_id = intent.getStringExtra("member_id")!!
        tv_title.text = "相册"
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = GridLayoutManager(this,4)
        rv.adapter = adapter
        // A whole-item tap opens LookPhotoActivity with the grid position, so the third photo
        // passes index 2.
        adapter.setOnItemClickListener { adapter, view, i ->
                startActivity<LookPhotoActivity>("member_id" to member_id, "index" to i)
        }
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            when (view.id) {
                R.id.mImageView,
                R.id.iv_photo -> {
                    // A match with the stored logged-in id means the album is the user's own, so
                    // the position goes to ImageExhibitionActivity2 as "num".
                    if(member_id == PreferenceUtils.getString("user_member_id")){
                        //我的相册
                        startActivity<ImageExhibitionActivity2>("num" to i)
                    }else{

                        startActivity<LookPhotoActivity2>("member_id" to member_id, "index" to i)
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the screen becomes visible, including after returning from a photo
        // screen.
        mPresenter.getData(member_id)
    }


    override fun  setData(info: List<UserInfoBean.AlbumListBean>) {
        // Replaces the whole list rather than appending.
        adapter.setNewData(info)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    override fun  initData() {

    }

    override fun  layoutId() = R.layout.activity_photo_album

    override fun  start() {
    }
}
