/*
 * Shows a paged list of registration records for one show, fetched through the presenter with the
 * page number kept by the base class's getP and setP. The activity owns the list that the adapter
 * displays, and setData either replaces it or appends to it depending on the current page. Row
 * buttons send delete or status requests through getData2. The reply reaches setData2, which shows
 * a toast and reloads from page 1. Pull-to-refresh, load-more and onRestart drive the same getNet
 * request.
 */
package com.dorromex.yiguo.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.RegistrationAdapter2
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.JmBmBean
import com.dorromex.yiguo.mvp.contract.RegistrationListContract
import com.dorromex.yiguo.mvp.presenter.RegistrationListPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_registration_list.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RegistrationListActivity2 : BaseActivity(), RegistrationListContract.View {


    private val mPresenter by lazy { RegistrationListPresenter(this) }

    /**
     * Shared with the adapter: it is cleared when page 1 arrives and appended to for later pages.
     */
    var list: ArrayList<JmBmBean>

    lateinit var adaper: RegistrationAdapter2
    /**
     * Called with the reply to a delete or edit request; it resets to page 1 so the list reflects
     * the change.
     */
    override fun setData2(info: String) {
        toast(info)
        setP(1)
        getNet()
    }




    /**
     * An empty later page moves the page back by one (for example from 3 to 2) and turns off
     * load-more, so the page number matches what was actually loaded.
     */
    override fun setData(info: ArrayList<JmBmBean>) {
        if (getP() == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {

            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                setP(getP() - 1)
                refreshLayout.setEnableLoadMore(false)
            }

        }
        list.addAll(info)
        adaper.setNewData(list)

    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "节目报名列表"
    }

    var show_id: String
    override fun initData() {
        // The !! throws if the intent carries no show_id.
        show_id = intent.getStringExtra("show_id")!!
        rv.layoutManager = LinearLayoutManager(this)
        adaper = RegistrationAdapter2(list)
        adaper.setOnItemChildClickListener { adapter, view, position ->
            var result = adapter.data[position] as JmBmBean
            when (view.id) {
                R.id.left -> {
                    val mDialog = DialogUtils.newInstance()
                    mDialog.Show(this@RegistrationListActivity2, "是否确认删除?", object : DialogCallBack {
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", AccountUtils.getUserToken())
                            params.put("record_id", result.id)
                            mPresenter.getData2("/Api/Show/del_show_record", params)


                        }
                    })

                }
                R.id.qd -> {

                    // The edit request is only sent while record_status is "0"; any other status
                    // makes the button do nothing.
                    if (result.record_status == "0") {
                        val params = HttpParams()
                        params.put("token", AccountUtils.getUserToken())
                        params.put("record_id", result.id)
                        mPresenter.getData2("/Api/Show/edit_show_record", params)
                    }

                }
                R.id.mm -> {

                    // A response of "3" opens the video viewer only when is_item is "0"; any other
                    // response opens the image viewer.
                    if (result.response == "3") {
                        if (result.is_item == "0") {
                            startActivity<VideoSeeActivity>("record_id" to result.id, "type" to "2", "video_url" to result.item)
                        }
                    } else {
                        startActivity<ImageSeeActivity>("record_id" to result.id, "is_item" to result.is_item, "iamge_url" to result.item)

                    }


                }
                R.id.head_image -> {
                    startActivity<UserInfoManActivity>("member_id" to result.member_id)
                }
            }

        }

        adaper.bindToRecyclerView(rv)
        adaper.setEmptyView(R.layout.empty_layout11)

        refreshLayout.setOnRefreshListener {
            setP(1)
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)

        }
        refreshLayout.setOnLoadMoreListener { it ->
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                setP(getP() + 1)
                getNet()
            }


            // Ends the load-more animation after 2000 ms, whether or not a request was made.
            refreshLayout.finishLoadMore(2000)
        }





        setP(1)
        getNet()

    }

    /**
     * Reads the current page and show_id each time it is called, so callers set the page first.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", getP())
        params.put("show_id", show_id)
        mPresenter.getData("/Api/Show/get_show_record", params)
    }

    /**
     * Reloads page 1 when the user returns from another screen.
     */
    override fun onRestart() {
        super.onRestart()
        setP(1)
        getNet()
    }
    override fun layoutId(): Int = R.layout.activity_registration_list

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Runs at construction, so the view is attached and the fields exist before any lifecycle
     * callback.
     */
    init {
        mPresenter.attachView(this)
        list = ArrayList()
        show_id = ""
    }
}
