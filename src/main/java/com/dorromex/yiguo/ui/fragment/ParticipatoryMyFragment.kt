/*
 * Shows a paged list of show registrations for the current user and lets them open, cancel or
 * delete each one. The presenter fetches a page through getNet and returns it in setData, which
 * fills the shared `list` that backs ReleaseAdapter2. setP and getP hold the page number that
 * getNet sends as "p", and refresh, load-more and every successful action reset or advance it
 * before reloading. Taps on parts of a row open a video, image or profile, toggle `is_del`, or
 * post a cancel or delete request and then reload from page 1.
 */
package com.dorromex.yiguo.ui.fragment

import android.app.ProgressDialog
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ReleaseAdapter2
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.CyBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ParticipatoryMyContract
import com.dorromex.yiguo.mvp.presenter.ParticipatoryMyPresenter
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VideoplayActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_participatory_my.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * Implements the contract's View so the presenter can push results back through setData and black.
 */
class ParticipatoryMyFragment : BaseFragment(), ParticipatoryMyContract.View {
    private var dialog: ProgressDialog? = null
    /**
     * Lazy, so the presenter is first created in initView, once an activity is attached; the same
     * instance is detached in onDestroy.
     */
    private val mPresenter: ParticipatoryMyPresenter by lazy {
        ParticipatoryMyPresenter(requireActivity())
    }

    lateinit var myDialog: MyDialog
    lateinit var adapter: ReleaseAdapter2
    var is_black=0
    /**
     * The adapter is built on this same list and setNewData receives it again, so editing entries
     * and notifying the adapter updates the rows directly.
     */
    var list = ArrayList<CyBean>()
    /**
     * A single-element list reused for the image viewer and cleared on every photo tap.
     */
    var list_image = ArrayList<String>()

    /**
     * Shows the returned message, then reloads from page 1 so the list is rebuilt.
     */
    override fun black(info: String) {
        ToastUtils.myToast(info)
        setP(1)
        getNet()
    }

override fun setData(info: ArrayList<CyBean>) {
    dialog?.dismiss()
    // Page 1 replaces the list instead of appending to it; a short first page means there is
    // nothing more, so 7 rows disables load-more.
    if(getP()==1) {
        refreshLayout.finishRefresh()
        list.clear()
        if (info.size < 10) {
            refreshLayout.setEnableLoadMore(false)
        }
    }else{
        refreshLayout.finishLoadMore()
        // An empty later page steps the counter back: if page 3 comes back empty, p returns to 2,
        // the last page that had rows.
        if(info.size==0){
            //防止从网络获取的数据为空时,页面+1
            setP(getP()-1)
            refreshLayout.setEnableLoadMore(false)
        }
    }

    //向list中注入数据
    list.addAll(info)

    //通知刷新
    adapter.setNewData(list)

}
    /**
     * Attached here so the presenter has its view before lazyLoad's first getNet.
     */
    override fun initView() {
        mPresenter.attachView(this)
    }
    override fun lazyLoad() {
        // Shown after the first request is sent and dismissed in setData.
        dialog = ProgressDialog(requireActivity())
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog!!.setMessage("加载中...")

        myDialog=MyDialog(requireActivity())
        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter=ReleaseAdapter2(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout4)
        // Read once and compared with each row's member_id when the avatar is tapped.
        val use_id = MMkvUtils.getMMkvData("use_id", "")
        /**
         * 设置adapter内控件的点击事件监听
         */
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // adapter.data is the same `list`, so index i points to the same entry in both.
                val bean = adapter.data[i] as CyBean


                 when (view.id) {
                    R.id.card -> {
                        // The thumbnail URL is the item URL with a processing query appended.
                        startActivity<VideoplayActivity>("video_url" to bean.item,"video_thumb" to bean.item+
                                "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
                    }
                     R.id.photo -> {
                         list_image.clear()
                         list_image.add(bean.item)
                         startActivity<LookBigImgActivity>("imgBeen" to list_image, "position" to 0)

                     }
                     R.id.avatar -> {
                         // Opens a profile only for other users, not for the one stored under
                         // "use_id".
                         if (use_id!=bean.member_id){
                             startActivity<UserInfoManActivity>("member_id" to bean.member_id)

                         }
                     }

                    R.id.parent -> {
                        // Tapping the row sets is_del back to 0, and morw toggles it between 0 and
                        // 1; notifyItemChanged(i) redraws just that row.
                        list.get(i).is_del = 0
                        adapter.notifyItemChanged(i);


                    }
                     R.id.morw -> {
                         if (bean.is_del==0){
                             list.get(i).is_del = 1

                         }else{
                             list.get(i).is_del = 0

                         }
                         adapter.notifyItemChanged(i);


                     }

                     R.id.del -> {
                         // Status "0" or "1" goes to the cancel endpoint and any other status to
                         // the delete endpoint; both ask for confirmation first and reload from
                         // page 1 on success, instead of removing the row locally.
                         if (bean.record_status=="0" || bean.record_status=="1"){
                             DialogUtils.newInstance().Show222(requireActivity(),"确定取消该节目吗","继续取消","放弃取消",object :
                                 DialogCallBack {
                                 override fun onConfirm() {
                                     //取消
                                     val params = HttpParams()
                                     params.put("token", AccountUtils.getUserToken())
                                     params.put("record_id", bean.record_id)
                                     // Tagged with the fragment so the request is tied to it.
                                     val request = OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/Show/cancel_registration"))
                                         .tag(this@ParticipatoryMyFragment)
                                         .params(params)
                                     request.execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                                         override fun onSuccess(success: BaseResponse<Void>?) {
                                             ToastUtils.myToast(success?.info)
                                             // Resetting to page 1 makes setData clear the list
                                             // before adding the new rows.
                                             setP(1)
                                             getNet()
                                         }
                                     })
                                 }

                             })
                         }else{
                             DialogUtils.newInstance().Show222(requireActivity(),"删除该节目节目将不再显示","继续删除","放弃删除",object :
                                 DialogCallBack {
                                 override fun onConfirm() {
                                     //删除
                                     val params = HttpParams()
                                     params.put("token", AccountUtils.getUserToken())
                                     params.put("record_id", bean.record_id)
                                     val request = OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/Show/del_registration"))
                                         .tag(this@ParticipatoryMyFragment)
                                         .params(params)
                                     request.execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                                         override fun onSuccess(success: BaseResponse<Void>?) {
                                             ToastUtils.myToast(success?.info)
                                             setP(1)
                                             getNet()
                                         }
                                     })
                                 }

                             })
                         }
                     }
                 }
            }

        })
        /***
         *下拉刷新
         */
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Resets the page and re-enables load-more, which setData or onLoadMore may have
            // turned off; finishRefresh(2000) ends the indicator after two seconds even if no
            // reply has come, and setData also finishes it.
            override fun onRefresh(it: RefreshLayout) {
                setP(1)
                getNet()
                refreshLayout.finishRefresh(2000)
                refreshLayout.setEnableLoadMore(true)
            }
        })

        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Fewer than 10 rows means the first page was short, so no request is sent; with
                // 20 rows and p=2, p becomes 3 and that page is fetched.
                if (list.size < 10) {
                    refreshLayout.setEnableLoadMore(false)
                } else {
                    setP(getP()+1)
                    getNet()
                }
                // Ends the load-more indicator after two seconds whichever branch ran.
                refreshLayout.finishLoadMore(2000)
            }
        })

        // Initial load, starting from page 1.
        setP(1)
        getNet()
        dialog?.show()

    }

     /**
     * 请求当前页的参与节目列表
     */
    internal fun getNet() {
        // Sends the token and current page; the rows come back through setData.
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", getP())
        mPresenter.getData("/Api/Show/get_attend_show_list",params)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detached so the presenter stops calling back into the destroyed view.
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_participatory_my
    }
}
