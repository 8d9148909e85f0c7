/*
 * Shows the members the user follows in a RecyclerView, paged through MyfollowPresenter inside a
 * pull-to-refresh layout. Refresh sets p to 1 and load-more increments it, each passing p to
 * getData. The presenter answers through setData, which either replaces or extends list and
 * rebinds the adapter. Tapping a follow icon stores the row in index and, after confirmation, asks
 * the presenter to unfollow; the follow callback then removes that row. The presenter is attached
 * in initView and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MyfollowAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.MyFollowBean
import com.dorromex.yiguo.mvp.contract.MyfollowContract
import com.dorromex.yiguo.mvp.presenter.MyfollowPresenter
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_myfollow2.*
import org.jetbrains.anko.startActivity

class MyfollowFragment : BaseFragment(), MyfollowContract.View {

    val mPresenter: MyfollowPresenter by lazy { MyfollowPresenter(requireActivity()) }
    val adapter: MyfollowAdapter by lazy { MyfollowAdapter() }
    /**
     * Accumulates every page received so far and is passed whole to the adapter after each
     * response.
     */
    var list = ArrayList<MyFollowBean>()
    /**
     * Position of the last follow icon tapped, read later by follow() to choose the row to remove.
     */
    var index: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_myfollow2

    override fun initView() {
        mPresenter.attachView(this)
        iv_empty?.setImageResource(R.mipmap.icon_kong2)
        tv_empty_1?.text = "暂无关注"
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        adapter?.emptyView = emptyView
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                p=1
                mPresenter.getData(p)
                refreshLayout.finishRefresh(2000)
                refreshLayout.setEnableLoadMore(true);
            }
        })
        refreshLayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Fewer than ten rows loaded means no further page is expected, so load-more is
                // switched off instead of requesting; e.g. 7 rows disables it, while 10 rows
                // requests p+1.
                if (list.size<10){
                    refreshLayout.setEnableLoadMore(false);
                }else{
                    p+=1
                    mPresenter.getData(p)

                }
                refreshLayout.finishLoadMore(2000)
            }
        })
        refreshLayout.autoRefresh()//加载数据
        mPresenter.getData(p)
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    R.id.iv_photo -> {
                        val bean = this@MyfollowFragment.adapter.data[i] as MyFollowBean
                        //跳转到会员主页
                        requireActivity().startActivity<UserInfoManActivity>("member_id" to bean.member_id)
                    }
                    R.id.iv_follow -> {
                        index=i
                        var dialogUtils = DialogUtils.newInstance()
                        dialogUtils.Show222(requireActivity(),"是否确认取消关注?", "确定", "取消", object : DialogCallBack {
                            override fun onConfirm() {
                                val bean = this@MyfollowFragment.adapter.data[i] as MyFollowBean
                                val member_id = bean.member_id
                                mPresenter.follow(member_id)
                            }
                        })
                    }
                }
            }
        })
    }

    override fun lazyLoad() {
    }

    override fun setData(info: List<MyFollowBean>) {
        // p equal to 1 means a fresh load, so earlier rows are dropped; otherwise the new page is
        // appended.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list?.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page steps p back so the next request reuses that number, and further
            // load-more is stopped.
            if (info?.size==0){
                p-=1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list?.addAll(info)
        adapter?.setNewData(list)
    }

    override fun follow(info: String) {
        ToastUtils.myToast(info)
        // Removes the row at index, the last tapped position, once the presenter reports the
        // unfollow result.
        adapter?.data?.removeAt(index)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * Reloads from the first page; setData then clears list before adding the response.
     */
    fun updata(){
        p=1
        mPresenter.getData(p)
    }
}
