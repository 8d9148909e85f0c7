/*
 * Shows a paged, pull-to-refresh list of appointment records. Pages are requested through the
 * presenter and arrive in setData, which appends them to the list that also backs the adapter. Row
 * buttons open media viewers or a profile, or ask to confirm a cancel or delete request sent
 * through getData2. setData2 shows a message and reloads from page one. setData needs lazyLoad to
 * have run first, since lazyLoad creates the adapter and the progress dialog.
 */
package com.dorromex.yiguo.ui.fragment

import android.app.ProgressDialog
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.AppointmentAdapter2
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.AppointmentBean
import com.dorromex.yiguo.mvp.contract.Appointment2Contract
import com.dorromex.yiguo.mvp.presenter.Appointment2Presenter
import com.dorromex.yiguo.ui.activity.AppointmentActivity
import com.dorromex.yiguo.ui.activity.ImageSeeActivity2
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VideoSeeActivity
import com.dorromex.yiguo.ui.activity.VideoSeeActivity2
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.fragment_appointment1.*
import org.jetbrains.anko.support.v4.startActivity

class Appointment2Fragment : BaseFragment(),Appointment2Contract.View {
    /**
     * Created on first use with the host activity; initView attaches this fragment as its view and
     * onDestroy detaches it.
     */
    private val mPresenter by lazy { Appointment2Presenter(requireActivity()) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_appointment1
    }
    override fun initView() {
        mPresenter.attachView(this)
    }
    /**
     * Holds rows across pages; the adapter is built over and reset to this same list, so clearing
     * it clears what is shown.
     */
    var list=ArrayList<AppointmentBean>()
    /**
     * Page 1 replaces the rows and, if fewer than 10 came back, turns off load-more. A later page
     * that returns nothing moves the counter back, e.g. from 3 to 2, and turns off load-more.
     */
    override fun setData(info: ArrayList<AppointmentBean>) {
        // Closes the spinner shown after the first request in lazyLoad; it is null until lazyLoad
        // runs.
        dialog?.dismiss()
        if (getP()==1){
            refreshLayout.finishRefresh()
            list.clear()
            if (info.size<10){
                refreshLayout.setEnableLoadMore(false)
            }
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                setP(getP()-1)
                refreshLayout.setEnableLoadMore(false)
            }
        }

        list.addAll(info)
        adapter.setNewData(list)
    }
    /**
     * Shows the given message, then reloads the list from page one.
     */
    override fun setData2(info: String) {
        ToastUtils.myToast(info)
        setP(1)
        getNet()
    }
    private var dialog: ProgressDialog? = null
    var actt: AppointmentActivity? = null
    override fun lazyLoad() {
        dialog = ProgressDialog(requireActivity())
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("加载中...")

        // The cast throws if the host is not an AppointmentActivity; actt serves the qd button.
        actt= activity as AppointmentActivity
        rv.layoutManager= LinearLayoutManager(requireActivity())
        adapter= AppointmentAdapter2(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout3)
        // Dispatches on the tapped child view's id; other ids do nothing.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            val bean=adapter.data[i] as AppointmentBean
            when(view.id){
                R.id.image->{
                    // response "3" opens a video viewer. On the first tap (is_item_url "0") the
                    // local row is set to "1", so later taps on that row open VideoSeeActivity2
                    // instead.
                    if (bean.response=="3"){

                        if (bean.is_item_url == "0") {
                            list[i].is_item_url = "1"
                            startActivity<VideoSeeActivity>("type" to "1","record_id" to bean.id,"video_url" to bean.item_url)
                        } else {
                            startActivity<VideoSeeActivity2>("type" to "1","record_id" to bean.id,"video_url" to bean.item_url)
                        }
                    }else{
                        startActivity<ImageSeeActivity2>("record_id" to bean.id,"is_item" to bean.is_item_url,"type" to "1","iamge_url" to bean.item_url)
                    }
                }
                R.id.left->{
                    // show_status "1" or "2" asks to cancel, "3" to "5" asks to delete, and any
                    // other status ignores the tap.
                    when(bean.show_status){
                        "1","2"->{
                            cancle(bean)
                        }
                        "3","4","5"->{
                            del(bean)
                        }
                    }
                }
                R.id.head->{
                    startActivity<UserInfoManActivity>("member_id" to bean.member_id)
                }
                R.id.qd->{
                    actt?.yinyue(bean)
                }
            }
        }
        // Restarts at page one and re-enables load-more, which a short or empty page may have
        // turned off.
        refreshLayout.setOnRefreshListener {
            setP(1)
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }

        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows means page one was already short, so no further page is
            // requested.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                setP(getP()+1)
                getNet()
            }
            // Ends the loading footer after 2000 ms in either branch; setData also ends it when a
            // page arrives.
            refreshLayout.finishLoadMore(2000)
        }
        // First load of page one; the spinner shows right after the request is issued and closes
        // in setData.
        setP(1)
        getNet()
        dialog?.show()
    }
    private fun cancle(bean: AppointmentBean){
        // When the stored "sex" is "1" (it defaults to "0" if unset) and the status is not "1",
        // the prompt is the row's tasked_cancel_diamond_text; otherwise a fixed prompt is used.
        var ss =if (MMkvUtils.getMMkvData("sex","0")=="1"&&bean.show_status!="1") bean.tasked_cancel_diamond_text else "确定要取消吗?"
        DialogUtils.newInstance().Show55(requireActivity(), ss, object : DialogCallBack {
            override fun onConfirm() {
                var httpParams = HttpParams()
                httpParams.put("token", AccountUtils.getUserToken())
                httpParams.put("asked_id", bean.id)
                // Cancel and delete both send the token and the row id as asked_id; only the
                // endpoint differs.
                mPresenter.getData2("/Api/Appointment/cancel_appointment", httpParams)
            }
        })
    }
    private fun del(bean: AppointmentBean){
        DialogUtils.newInstance().Show(requireActivity(), "是否确认删除该约会信息?", object : DialogCallBack {
            override fun onConfirm() {
                var httpParams=HttpParams()
                httpParams.put("token", AccountUtils.getUserToken())
                httpParams.put("asked_id",bean.id)
                mPresenter.getData2("/Api/Appointment/del_appointment",httpParams)
            }
        })

    }

    lateinit var adapter: AppointmentAdapter2

    /**
     * Requests the page returned by getP; the rows arrive through setData.
     */
    private fun getNet(){
        var httpParams=HttpParams()
        httpParams.put("token",AccountUtils.getUserToken())
        httpParams.put("p",getP())
        mPresenter.getData("/Api/Appointment/get_reverse_appointment_list",httpParams)
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * Resets to page one and reloads; any exception thrown along the way is caught and dropped.
     */
    fun updata(){
        try {
            setP(1)
            getNet()
        }catch (e:Exception){

        }
    }
}
