/*
 * Shows a paged list of sign-up records for one show and lets the user open each record's media,
 * open the submitter's profile, delete a record or change its status. Page loads go through
 * RegistrationListPresenter.getData with the shared page counter p, and the presenter passes
 * results back into setData. Deletes go through getData2, and its callback setData2 reloads from
 * page 1. The status change posts directly with OkGo and also reloads page 1 on success.
 * Pull-to-refresh, load-more, deletes, status changes and onRestart all drive the same getNet
 * request.
 */
package com.dorromex.yiguo.ui.activity

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.RegistrationAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.JmBmBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback1
import com.dorromex.yiguo.mvp.contract.RegistrationListContract
import com.dorromex.yiguo.mvp.presenter.RegistrationListPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_registration_list.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class RegistrationListActivity : BaseActivity(),RegistrationListContract.View {
    /**
     * Runs after a delete request finishes. It resets paging and fetches page 1 again, so the
     * removed record drops out of the list.
     */
    override fun setData2(info: String) {
        p = 1
        getNet()
    }

    /**
     * Treats a page of fewer than 10 items as the last one. On page 1 the list is replaced rather
     * than appended. On a later page, an empty result rolls p back: if p is 3 and page 3 is empty,
     * p returns to 2 so the next load-more asks for page 3 again.
     */
    override fun setData(info: ArrayList<JmBmBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
            if (info.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adaper.setNewData(list)
    }

    override fun layoutId(): Int = R.layout.activity_registration_list


    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "节目报名列表"
    }

    /**
     * The presenter is built lazily, but the init block below forces it to be created and attached
     * while the activity is being constructed.
     */
    private val mPresenter by lazy { RegistrationListPresenter(this) }

    init {
        mPresenter.attachView(this)
    }
    lateinit var adaper: RegistrationAdapter
    var list :ArrayList<JmBmBean> = ArrayList()
    var show_id = ""


    override fun initData() {

        // The caller must pass a show_id extra, because a missing extra throws here before the
        // list is set up.
        show_id=intent.getStringExtra("show_id")!!
        rv.layoutManager = LinearLayoutManager(this)
        // The adapter wraps the same list instance that setData clears and refills, so
        // setNewData(list) always points the adapter at this one collection.
        adaper = RegistrationAdapter(list)
        adaper.bindToRecyclerView(rv)
        adaper.setEmptyView(R.layout.empty_layout11)
        adaper.setOnItemChildClickListener { adapter, view, i ->
            var item: JmBmBean = adapter.data[i] as JmBmBean
            when (view.id) {
                // A response of "3" marks a video record, and is_item picks which of two video
                // viewers opens it. Any other value opens the image viewer with the same record id
                // and URL.
                R.id.iamge ->
                    when (item.response) {
                        "3" ->

                            if (item.is_item == "0") {
                                this.startActivity<VideoSeeActivity>(
                                    "type" to "2",
                                        "record_id" to item.id,
                                        "video_url" to item.item)
                            }else{
                                this.startActivity<VideoSeeActivity2>(
                                        "type" to "2",
                                        "record_id" to item.id,
                                        "video_url" to item.item)
                            }
                        else -> {
                            this.startActivity<ImageSeeActivity>("record_id" to item.id, "is_item" to item.is_item, "iamge_url" to item.item)}
                    }

                R.id.photo_path ->
                    this.startActivity<UserInfoManActivity>("member_id" to item.member_id)

                // Deleting asks for confirmation first and then sends the request through the
                // presenter's second channel, which ends in setData2.
                R.id.left ->{
            DialogUtils.newInstance().Show(this@RegistrationListActivity,"是否确认删除?",object : DialogCallBack {
                override fun onConfirm() {
                    val p = HttpParams()
                    p.put("token", AccountUtils.getUserToken())
                    p.put("record_id", item.id)
                    mPresenter.getData2("/Api/Show/del_show_record",p)
                }
            })
                }
                R.id.qd -> {
                    // The status action only runs for records whose record_status is "0"; tapping
                    // it on other records does nothing.
                    if (item.record_status == "0") {
                        MyDialog(this).qdqx(object :DialogCallBack{
                            override fun onConfirm() {
                                val p = HttpParams()
                                p.put("token", AccountUtils.getUserToken())
                                p.put("record_id", item.id)

                                OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/Show/edit_show_record"))
                                        .tag(this@RegistrationListActivity)
                                        .params(p)
                                        .execute(object : JsonCallback1<BaseResponse<Void>>(this@RegistrationListActivity) {
                                            override fun onError(response: Response<BaseResponse<Void>>?) {
                                                super.onError(response)
                                                // An error whose message equals this fixed string
                                                // opens the recharge dialog. Any other error message
                                                // is shown as a short toast.
                                                if (response?.exception?.localizedMessage.equals("果币不足")) {
                                                    MyDialog(this@RegistrationListActivity).YuerGBBZCZ("取消充值")

                                                } else {
                                                    Toast.makeText(this@RegistrationListActivity, response?.exception?.localizedMessage.toString(), Toast.LENGTH_SHORT)
                                                            .show()
                                                }
                                            }

                                            override fun onSuccess(success: BaseResponse<Void>?) {
                                                // This names the activity explicitly so that p
                                                // refers to the activity's page counter and not to
                                                // the local HttpParams variable p.
                                                this@RegistrationListActivity.p = 1
                                                getNet()
                                            }

                                        })
                            }
                        })

                    }
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // The 2000 ms argument is a fallback that ends the refresh animation even if setData
            // never arrives. Load-more is enabled again because an earlier short or empty page may
            // have turned it off.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // A list with fewer than 10 items means page 1 was already the last page, so no
            // further page is requested.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p = 1
        getNet()
    }

    /**
     * This sends whatever p currently holds, so callers must set or change p before calling it.
     */
    fun getNet() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        params.put("show_id", show_id)
        mPresenter.getData("/Api/Show/get_show_record", params)

    }

    /**
     * Reloads page 1 when the user comes back from an activity launched here, so the list reflects
     * any changes made there.
     */
    override fun onRestart() {
        super.onRestart()
        p=1
        getNet()
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so that later results are not delivered to a destroyed view.
        mPresenter.detachView()
    }
}
