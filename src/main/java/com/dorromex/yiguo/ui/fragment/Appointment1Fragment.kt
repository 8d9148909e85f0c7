/*
 * Shows a user's appointments in a paged list with pull-to-refresh and load-more, backed by
 * Appointment1Presenter. getNet sends the token and p to the list endpoint, and the presenter
 * answers through setData, which either replaces or extends the shared list that the adapter
 * displays. Row buttons open a confirm dialog and then call getData2 to cancel, delete or confirm
 * an appointment. The presenter answers those calls through setData2, which reloads the list from
 * p = 1. lazyLoad must run before any callback arrives, because it creates the adapter and the
 * dialog that setData uses.
 */
package com.dorromex.yiguo.ui.fragment

import android.app.ProgressDialog
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.AppointmentAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.AppointmentBean
import com.dorromex.yiguo.mvp.contract.Appointment1Contract
import com.dorromex.yiguo.mvp.presenter.Appointment1Presenter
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
import org.jetbrains.anko.internals.AnkoInternals

class Appointment1Fragment:BaseFragment(), Appointment1Contract.View {
    /**
     * Presenter callback for the cancel, delete and confirm requests: it shows the returned text,
     * then refetches from p = 1 so the rows reflect the change.
     */
    override fun setData2(info: String) {
        ToastUtils.myToast(info)
        setP(1)
        getNet()
    }

    /**
     * When p is 1 the batch replaces the list, and fewer than 10 rows (for example 7) turns
     * load-more off. Otherwise the batch is appended, and an empty batch steps p back by one so a
     * later load-more asks for the same value again.
     */
    override fun setData(info: ArrayList<AppointmentBean>) {
        dialog?.dismiss()
        if (p==1) {
            refreshLayout.finishRefresh()
            list.clear()
            if (info.size<10) {
                refreshLayout.setEnableLoadMore(false)
            }
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0) {
                p-=1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    /**
     * Spinner shown at the first load and dismissed when setData receives a result.
     */
    private var dialog: ProgressDialog?=null

    var actt: AppointmentActivity?=null

    lateinit var adapter: AppointmentAdapter

    /**
     * The adapter's backing list, which is cleared, appended to and passed back to setNewData.
     */
    var list= arrayListOf<AppointmentBean>()

    /**
     * Lazy, so that requireActivity is called only after the fragment is attached.
     */
    internal val mPresenter: Appointment1Presenter by lazy { Appointment1Presenter(requireActivity()) }


    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        dialog=ProgressDialog(requireActivity())
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("加载中...")

        // Read once here, so the right-button message uses the value stored when the view loaded.
        var sex= MMkvUtils.getMMkvData("sex","0")
        actt = activity as AppointmentActivity
        rv.layoutManager=LinearLayoutManager(requireActivity())
        adapter = AppointmentAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout2)
        adapter.setOnItemChildClickListener { adapter, view, i ->
            var bean = adapter.data[i] as AppointmentBean
            when(view.id){
                R.id.left->{//左按钮
                    // show_status "1" or "2" leads to cancelling, "3" to "5" to deleting, and any
                    // other value does nothing.
                    when(bean.show_status){
                        "1"->{

                          cancle(bean)
                        }

                        "2"->{

                            cancle(bean)
                        }

                        "3"->{

                            del(bean)
                        }

                        "4"->{

                            del(bean)
                        }

                        "5"->{

                            del(bean)
                        }
                    }
                }

                R.id.right->{//右按钮
                    // When sex is "1" the wording is about giving the gift, otherwise about
                    // receiving it.
                    var message=if (sex=="1")"确认后礼物将赠送给对方"   else   "确认后将收到礼物"
                    var ddd = DialogUtils.newInstance()
                    ddd.Show(requireActivity(),message,object :
                        DialogCallBack {
                        override fun onConfirm() {
                            var params = HttpParams()
                            params.put("token", AccountUtils.getUserToken())
                            params.put("asked_id", bean.id)
                            mPresenter.getData2("/Api/Appointment/confirm_appointment", params)
                        }
                    })
                }
                R.id.head->{//用户资料
                    AnkoInternals.internalStartActivity(requireActivity(), UserInfoManActivity::class.java, arrayOf("member_id" to bean.member_id))
                }

                R.id.ima_url->{//图片或视频
                    // A response of "3" is treated as video, and anything else opens the image
                    // viewer.
                    when(bean.response){
                        "3"->{//视频
                            if (bean.is_item_url=="0"){
                                // The flag is flipped only in the local list, so a second tap on
                                // the same row opens VideoSeeActivity2 with type "1" until the
                                // list reloads.
                                list[i].is_item_url="1"
                                AnkoInternals.internalStartActivity(requireActivity(), VideoSeeActivity::class.java, arrayOf("type" to "0","record_id" to bean.id,"video_url" to bean.item_url))
                            }else{
                                AnkoInternals.internalStartActivity(requireActivity(), VideoSeeActivity2::class.java, arrayOf("type" to "1","record_id" to bean.id,"video_url" to bean.item_url))
                            }
                        }else->{//图片
                            AnkoInternals.internalStartActivity(requireActivity(), ImageSeeActivity2::class.java, arrayOf("record_id" to bean.id,"type" to "0","is_item" to (bean.is_item_url),"iamge_url" to bean.item_url))
                        }
                    }
                }
            }
        }
        // Resets p to 1 and re-enables load-more. finishRefresh(2000) ends the indicator after two
        // seconds even if no response has arrived yet.
        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }

        refreshLayout.setOnLoadMoreListener {
            // If fewer than 10 rows are loaded, the first batch was already short, so no further
            // request is made.
            if (list.size<10) {
                refreshLayout.setEnableLoadMore(false)
            }else{
                p+=1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p=1
        getNet()
        dialog?.show()
    }



    private fun cancle(bean: AppointmentBean){
        var t = MMkvUtils.getMMkvData("sex", "0")
        // When sex is "1" the dialog shows the server-supplied tasked_cancel_diamond_text instead
        // of the fixed question.
        var message = if (t=="1") bean.tasked_cancel_diamond_text else "确定要取消吗?"//如果打赏方取消

        var ddd = DialogUtils.newInstance()
        ddd.Show55(requireActivity(),message,object : DialogCallBack {
            override fun onConfirm() {
                var params = HttpParams()
                params.put("token", AccountUtils.getUserToken())
                params.put("asked_id", bean.id)
                mPresenter.getData2("/Api/Appointment/cancel_appointment", params)
            }
        })
    }

    private fun del(bean: AppointmentBean){
        var ddd = DialogUtils.newInstance()
        ddd.Show(requireActivity(),"是否确认删除该约会信息?",object : DialogCallBack {
            override fun onConfirm() {
                var params = HttpParams()
                params.put("token", AccountUtils.getUserToken())
                params.put("asked_id", bean.id)
                mPresenter.getData2("/Api/Appointment/del_appointment", params)
            }
        })
    }

    /**
     * Sends the current p. The response comes back through setData, which decides whether to
     * replace or append.
     */
    private fun getNet(){
        var params= HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p",p)
        mPresenter.getData("/Api/Appointment/get_appointment_list",params)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Public entry that reloads from p = 1, for callers outside this fragment.
     */
    fun updata(){
        p=1
        getNet()
    }

    override fun getLayoutId(): Int = R.layout.fragment_appointment1

}
